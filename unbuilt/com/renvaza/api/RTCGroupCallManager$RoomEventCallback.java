/*
 * Stages of entering a room; the invite callbacks act only on onPublishSuccess.
 */
package com.renvaza.api;

abstract interface RTCGroupCallManager$RoomEventCallback
{
	public abstract void onJoinSuccess();

	public abstract void onPublishSuccess();

	public abstract void onSubscribeSuccess();
}
