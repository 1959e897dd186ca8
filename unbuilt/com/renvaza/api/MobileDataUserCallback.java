/*
 * Carries the user's mobile-data answer back to the manager: accepting stores consent and finishes
 * acceptInternal with the arguments held by the parent runnable, while denying stores a refusal
 * and drops the accept.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class MobileDataUserCallback
	implements UserCallback
{
	final MobileDataAcceptRunnable parent;

	MobileDataUserCallback(MobileDataAcceptRunnable parent)
	{
		this.parent = parent;
	}

	public void onAccept(boolean remember)
	{
		this.parent.manager.mAcceptMobileNet = true;
		NetTypeUtils.savePermanentMobileDataInfo(this.parent.manager.context, remember);
		this.parent.manager.acceptInternal(this.parent.inviterUid, this.parent.extraMessage, this.parent.acceptWithVideo);
	}

	public void onDeny()
	{
		this.parent.manager.mAcceptMobileNet = false;
		NetTypeUtils.savePermanentMobileDataInfo(this.parent.manager.context, false);
	}
}
