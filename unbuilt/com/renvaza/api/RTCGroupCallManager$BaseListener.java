/*
 * Defines the callbacks a group call manager sends its client: room connection and disconnection,
 * users joining or leaving, stream publishing and subscribing, first frames, audio devices,
 * recording, video mode switches, errors and the mobile-data prompt.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;
import com.intel.webrtc.base.ConnectionStats;

import java.util.Set;

public abstract interface RTCGroupCallManager$BaseListener
{
	public abstract void onAudioDeviceChanged(Set<AudioDevice> availableAudioDevices, AudioDevice selectedAudioDevice);

	public abstract void onCameraClosed(boolean closed);

	public abstract void onConnectionStatus(ConnectionStats stats, boolean local);

	/**
	 * Codes raised in the shown code include 201 for a failed room creation, 202 from the room
	 * handler and 301 from ErrorNotifyRunnable.
	 */
	public abstract void onError(int errorCode);

	public abstract void onFirstFrameAvailable(int type);

	public abstract void onFirstFrameRendered(int type);

	public abstract void onGroupCallUserJoined(String uid);

	public abstract void onGroupCallUserLeft(String uid);

	public abstract void onGroupCallUserWillRejoin(String uid);

	/**
	 * The client replies through the callback's onAccept or onDeny, and the waiting invite, join
	 * or accept goes ahead only after onAccept.
	 */
	public abstract void onGroupCallUsingMobileData(int code, UserCallback callback);

	public abstract void onLocalStreamPublished(String streamId);

	public abstract void onOutputStreamAdded();

	public abstract void onOutputStreamRemoved();

	public abstract void onRecordStarted(String recorderId);

	public abstract void onRecordStoped(String recorderId);

	public abstract void onRemoteStreamSubscribed(String streamId, int type);

	public abstract void onRoomConnected();

	public abstract void onRoomDisconnected(boolean byUser, boolean willReconnect);

	public abstract void onRoomEmpty();

	public abstract void onServerVadEvent(String uid, boolean speaking);

	public abstract void onStreamChanged(String streamId, int type);

	public abstract void onSwitchToForwardMode();

	public abstract void onSwitchToMixedMode();

	public abstract void onSwitchToScreenMode();

	public abstract void onSwitchToSelfMode();

	public abstract void onSyncDataReceived(String data);
}
