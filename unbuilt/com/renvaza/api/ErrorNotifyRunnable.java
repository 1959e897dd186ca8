/*
 * Reports error code 301 to the manager's base listener, if one is set, when run.
 */
package com.renvaza.api;

class ErrorNotifyRunnable
	implements Runnable
{
	final RTCGroupCallManager manager;

	ErrorNotifyRunnable(RTCGroupCallManager manager)
	{
		this.manager = manager;
	}

	public void run()
	{
		if (this.manager.baseListener != null)
			this.manager.baseListener.onError(301);
	}
}
