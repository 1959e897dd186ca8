/*
 * Holds back invitations until the local stream is published, then sends them with the recipients,
 * pass-through flag and device filter captured at construction.
 */
package com.renvaza.api;

import java.util.List;

class InviteOnPublishCallback
	implements RTCGroupCallManager$RoomEventCallback
{
	final RTCGroupCallManager manager;
	final List uidList;
	final boolean passThrough;
	final String deviceFilter;

	InviteOnPublishCallback(RTCGroupCallManager manager, List uidList, boolean passThrough, String deviceFilter)
	{
		this.manager = manager;
		this.uidList = uidList;
		this.passThrough = passThrough;
		this.deviceFilter = deviceFilter;
	}

	/**
	 * Joining and subscribing need no action here; only publishing sends the invite.
	 */
	public void onJoinSuccess()
	{
	}

	public void onPublishSuccess()
	{
		this.manager.sendInviteMessage(this.uidList, this.passThrough, this.deviceFilter);
	}

	public void onSubscribeSuccess()
	{
	}
}
