/*
 * Moves the raw arguments of each SIP event onto the manager's UI thread, where SipEventRunnable
 * decodes them.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class SipEventListener
	implements Listener
{
	final RTCGroupCallManager manager;

	SipEventListener(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void call(Object[] args)
	{
		this.manager.runOnUiThread(new SipEventRunnable(this, args));
	}
}
