/*
 * Logs error 201 with its parsed text and, if a base listener is set, reports the code to it.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RoomCreateErrorRunnable
	implements Runnable
{
	final RoomCreateCallback parent;

	RoomCreateErrorRunnable(RoomCreateCallback parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(201));
		if (this.parent.manager.baseListener != null)
			this.parent.manager.baseListener.onError(201);
	}
}
