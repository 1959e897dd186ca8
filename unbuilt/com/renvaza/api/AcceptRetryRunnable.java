package com.renvaza.api;

import java.util.Timer;

class AcceptRetryRunnable implements Runnable
{
	final RTCGroupCallManager manager;
	final String inviterUid;
	final String extraMessage;
	final boolean acceptWithVideo;

	AcceptRetryRunnable(RTCGroupCallManager manager, String inviterUid, String extraMessage, boolean acceptWithVideo)
	{
		this.manager = manager;
		this.inviterUid = inviterUid;
		this.extraMessage = extraMessage;
		this.acceptWithVideo = acceptWithVideo;
	}

	/**
	 * Each call starts its own Timer, so two runs poll and may accept twice.
	 */
	public void run()
	{
		// Check the network every 500 ms until it is available or the retries run out.
		Timer timer = new Timer();
		// First check runs at once; with five retries the user waits about 2.5 s before the
		// network error.
		timer.schedule(new AcceptRetryTask(this, timer), 0L, 500L);
	}
}
