/*
 * Logs error 202 with its parsed description and passes the code to the base listener of the room
 * handler's manager, if one is set.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCGroupCallRoomErrorRunnable
	implements Runnable
{
	final RTCGroupCallManager$RoomHandler handler;

	RTCGroupCallRoomErrorRunnable(RTCGroupCallManager$RoomHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		LogUtil.e("VideoConf", "RTCGroupCallManager", "Error : " + RTCError.parseErrorCode(202));
		if (this.handler.manager.baseListener != null)
			this.handler.manager.baseListener.onError(202);
	}
}
