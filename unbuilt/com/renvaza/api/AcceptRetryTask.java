/*
 * Runs once per timer tick while an incoming call accept waits for the network, and counts failed
 * checks in the manager's shared mNetRetryCount.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

class AcceptRetryTask extends TimerTask
{
	final AcceptRetryRunnable parent;
	final Timer timer;

	AcceptRetryTask(AcceptRetryRunnable parent, Timer timer)
	{
		this.parent = parent;
		this.timer = timer;
	}

	public void run()
	{
		if (!this.parent.manager.checkNetType())
		{
			// With the 500 ms period, the failing ticks at 0 to 2000 ms raise the count to 5; the
			// sixth failing tick, at about 2500 ms, gives up.
			if (this.parent.manager.mNetRetryCount < 5)
			{
				this.parent.manager.mNetRetryCount++;
				LogUtil.d("VideoConf", "RTCGroupCallManager", "User choose accept but no net, retry count = " + this.parent.manager.mNetRetryCount);
				return;
			}
			// Both exits reset the shared count and cancel the timer, so a later accept starts
			// again from zero.
			this.parent.manager.mNetRetryCount = 0;
			this.timer.cancel();
			this.parent.manager.reportNetworkError();
			LogUtil.d("VideoConf", "RTCGroupCallManager", "User choose accept but no net, limit retry");
			return;
		}
		this.parent.manager.mNetRetryCount = 0;
		this.timer.cancel();
		this.parent.manager.acceptWithNet(this.parent.inviterUid, this.parent.extraMessage, this.parent.acceptWithVideo);
	}
}
