/*
 * After a newly created room is joined, sends the invites stored in the creating callback once the
 * local stream is published.
 */
package com.renvaza.api;

class RoomCreatedEventCallback
	implements RTCGroupCallManager$RoomEventCallback
{
	final RoomCreateCallback parent;

	RoomCreatedEventCallback(RoomCreateCallback parent)
	{
		this.parent = parent;
	}

	public void onJoinSuccess()
	{
	}

	public void onPublishSuccess()
	{
		this.parent.manager.sendInviteMessage(this.parent.uidList, this.parent.passThrough, this.parent.deviceFilter);
	}

	public void onSubscribeSuccess()
	{
	}
}
