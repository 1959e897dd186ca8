/*
 * Settles the mobile-data prompt before joining: accept records the user's consent and the
 * remember choice, then calls joinInternal; deny records the refusal and does not join.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class JoinAcceptCallback
	implements UserCallback
{
	final RTCGroupCallManager manager;

	JoinAcceptCallback(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void onAccept(boolean remember)
	{
		this.manager.mAcceptMobileNet = true;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, remember);
		this.manager.joinInternal();
	}

	public void onDeny()
	{
		this.manager.mAcceptMobileNet = false;
		NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
	}
}
