/*
 * Forwards the first argument of an emitted network event, cast to Boolean, to
 * processAfterNetWorkChanged.
 */
package com.renvaza.api;

import com.renvaza.common.emit.Emitter.Listener;

class NetStateListener
	implements Listener
{
	final RTCGroupCallManager manager;

	NetStateListener(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void call(Object[] args)
	{
		this.manager.processAfterNetWorkChanged((Boolean)args[0]);
	}
}
