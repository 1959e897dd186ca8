/*
 * Asks the base listener, with code 102, whether to accept the call over mobile data, passing a
 * callback that keeps the inviter, message and video flag for later.
 */
package com.renvaza.api;

class MobileDataAcceptRunnable implements Runnable
{
	final RTCGroupCallManager manager;
	final String inviterUid;
	final String extraMessage;
	final boolean acceptWithVideo;

	MobileDataAcceptRunnable(RTCGroupCallManager manager, String inviterUid, String extraMessage, boolean acceptWithVideo)
	{
		this.manager = manager;
		this.inviterUid = inviterUid;
		this.extraMessage = extraMessage;
		this.acceptWithVideo = acceptWithVideo;
	}

	public void run()
	{
		if (this.manager.baseListener != null)
			this.manager.baseListener.onGroupCallUsingMobileData(102, new MobileDataUserCallback(this));
	}
}
