/*
 * Handles the mobile-data prompt for an invite aimed at specific devices: on accept it records
 * consent and resumes inviteInternal with the saved device JSON, and on deny it only records the
 * refusal.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

import java.util.List;

class InviteDevicesAcceptCallback
	implements UserCallback
{
	final RTCGroupCallManager manager;
	final List uidList;
	final boolean roomCreator;
	final String finalJsonDevices;

	InviteDevicesAcceptCallback(RTCGroupCallManager manager, List uidList, boolean roomCreator, String finalJsonDevices)
	{
		this.manager = manager;
		this.uidList = uidList;
		this.roomCreator = roomCreator;
		this.finalJsonDevices = finalJsonDevices;
	}

	public void onAccept(boolean remember)
	{
		this.manager.mAcceptMobileNet = true;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, remember);
		// Pass-through is always false on this path, while the plain invite callback passes its
		// own flag.
		this.manager.inviteInternal(this.uidList, this.roomCreator, false, this.finalJsonDevices);
	}

	public void onDeny()
	{
		this.manager.mAcceptMobileNet = false;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
	}
}
