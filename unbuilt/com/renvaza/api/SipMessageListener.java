/*
 * Passes the sender and text of an emitted SIP message to processReceivedSipMessage.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class SipMessageListener
	implements Listener
{
	final RTCGroupCallManager manager;

	SipMessageListener(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void call(Object[] args)
	{
		// Any exception from the casts, missing arguments or the processing is printed and not
		// rethrown to the emitter.
		try
		{
			String from = (String)args[0];
			String message = (String)args[1];
			this.manager.processReceivedSipMessage(from, message);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
