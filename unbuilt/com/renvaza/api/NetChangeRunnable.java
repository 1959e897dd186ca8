/*
 * Applies one network availability change to the manager's shared reconnect flags.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class NetChangeRunnable
	implements Runnable
{
	final RTCGroupCallManager manager;
	final boolean available;

	NetChangeRunnable(RTCGroupCallManager manager, boolean available)
	{
		this.manager = manager;
		this.available = available;
	}

	public void run()
	{
		LogUtil.i("VideoConf", "RTCGroupCallManager", "onReceiveNetChanged available=" + this.available);
		if (this.available)
		{
			// Regained network matters only if a reconnect was waiting; the connect check runs
			// only from DISCONNECTED, and the wait flag is cleared either way.
			if (this.manager.mWaitNetRecover)
			{
				if (this.manager.mConnectStatus == RTCGroupCallManager$ConnectStatus.DISCONNECTED)
					this.manager.networkCheckBeforeConnect();
				this.manager.mWaitNetRecover = false;
			}
			return;
		}
		// Lost network leaves the room only when mReconnectDependOnNetChange is set.
		if (this.manager.mReconnectDependOnNetChange)
			this.manager.leaveRoom(false);
	}
}
