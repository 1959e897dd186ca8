/*
 * Decodes the name, sender and reason of a SIP event from the emitted arguments and routes it to
 * the full listener: remotehandle notifies only while bAcceptRemoteHandler is set, callfailure
 * reports the parsed reason code, and any other event is ignored.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.sip.SipFailureReason;

class SipEventRunnable
	implements Runnable
{
	final SipEventListener parent;
	final Object[] args;

	SipEventRunnable(SipEventListener parent, Object[] args)
	{
		this.parent = parent;
		this.args = args;
	}

	public void run()
	{
		String event = (String)this.args[0];
		String from = (String)this.args[1];
		String reason = (String)this.args[2];
		LogUtil.d("VideoConf", "RTCGroupCallManager", "Got a sip event : " + event + ", from : " + from);
		// Without a full listener every event is dropped, including remotehandle, and
		// bAcceptRemoteHandler stays as it was.
		if (this.parent.manager.listener != null)
		{
			switch (event)
			{
			case "remotehandle":
				// Only the first remote handle notification is passed on.
				if (this.parent.manager.bAcceptRemoteHandler)
				{
					this.parent.manager.listener.onGroupCallRemoteHandle();
					this.parent.manager.bAcceptRemoteHandler = false;
					break;
				}
				LogUtil.w("VideoConf", "RTCGroupCallManager", "Already got a remote handler/Already process the call, ignore.");
				break;
			case "callfailure":
				this.parent.manager.listener.onGroupCallRequestFailure(from, SipFailureReason.parseCode(reason));
				break;
			default:
				break;
			}
		}
	}
}
