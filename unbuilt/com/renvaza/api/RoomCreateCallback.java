/*
 * Receives the result of a room creation request. On success it stores the room id and then either
 * invites at once when mInviteOnly is set, or joins the room and lets RoomCreatedEventCallback
 * send the invites after publishing. On failure it posts error 201 to the UI thread and reports
 * the failure with call timing, network and user details.
 */
package com.renvaza.api;

import android.content.Context;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class RoomCreateCallback
	implements RTCConferenceManager.UIResponseCallback<String>
{
	final RTCGroupCallManager manager;
	final List uidList;
	final boolean passThrough;
	final String deviceFilter;

	RoomCreateCallback(RTCGroupCallManager manager, List uidList, boolean passThrough, String deviceFilter)
	{
		this.manager = manager;
		this.uidList = uidList;
		this.passThrough = passThrough;
		this.deviceFilter = deviceFilter;
	}

	public void uiCallback(Context context, String roomId)
	{
		LogUtil.d("VideoConf", "RTCGroupCallManager", "Created roomId = " + roomId);
		this.manager.mRoomId = roomId;
		if (!this.manager.mInviteOnly)
		{
			// Invitations go out only once the local stream is published.
			this.manager.joinRoom(new RoomCreatedEventCallback(this));
			return;
		}
		this.manager.sendInviteMessage(this.uidList, this.passThrough, this.deviceFilter);
	}

	public void uiCallbackError(Context context, String errorCode, String errorMessage)
	{
		LogUtil.e("VideoConf", "RTCGroupCallManager", "Created room failed.");
		this.manager.runOnUiThread(new RoomCreateErrorRunnable(this));
		// The failure report uses the same code, 201, as the error passed to the listener.
		this.manager.groupPingBack.reportCallFailure(NetTypeUtils.GetNetType(context), this.manager.callStartedTimeMs, this.manager.callConnectingTimeMs, this.manager.mMyId, NetTypeUtils.getNetDetail(context), "201");
	}
}
