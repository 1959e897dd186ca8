/*
 * Adds call signalling results to the base callbacks for the full client: accepted, rejected,
 * cancelled, busy, failed requests, remote handling, custom messages and the user's own bye.
 */
package com.renvaza.api;

public abstract interface RTCGroupCallManager$Listener extends RTCGroupCallManager$BaseListener
{
	public abstract void onCustomMessageReceived(String from, String message);

	public abstract void onGroupCallAccepted(String uid, String extraMessage);

	public abstract void onGroupCallBusy(String uid);

	public abstract void onGroupCallCancel(String uid, String extraMessage);

	public abstract void onGroupCallRejected(String uid, String extraMessage);

	public abstract void onGroupCallRemoteHandle();

	public abstract void onGroupCallRequestFailure(String uid, int reason);

	public abstract void onGroupCallUserByeSelf();
}
