/*
 * Answers the mobile-data prompt for an outgoing invite: accepting records consent and resumes
 * inviteInternal with the saved recipients and flags, while denying records a refusal and leaves
 * the invite unsent.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class InviteAcceptCallback
	implements UserCallback
{
	final RTCGroupCallManager manager;
	final List uidList;
	final boolean roomCreator;
	final boolean passThrough;

	InviteAcceptCallback(RTCGroupCallManager manager, List uidList, boolean roomCreator, boolean passThrough)
	{
		this.manager = manager;
		this.uidList = uidList;
		this.roomCreator = roomCreator;
		this.passThrough = passThrough;
	}

	public void onAccept(boolean remember)
	{
		this.manager.mAcceptMobileNet = true;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, remember);
		// The device string is empty here, unlike the device-targeted invite callback.
		this.manager.inviteInternal(this.uidList, this.roomCreator, this.passThrough, "");
	}

	public void onDeny()
	{
		this.manager.mAcceptMobileNet = false;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
	}
}
