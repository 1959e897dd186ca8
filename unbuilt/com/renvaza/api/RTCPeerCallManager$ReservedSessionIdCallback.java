package com.renvaza.api;

import com.renvaza.bean.SessionIDEntity;
import com.renvaza.common.log4j.LogUtil;

/**
 * 创建mReservedSessionId的回调
 */
class RTCPeerCallManager$ReservedSessionIdCallback implements RTCActionCallback<SessionIDEntity>
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$ReservedSessionIdCallback(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void onSuccess(SessionIDEntity result)
    {
        // Overwrites any earlier reserved session id and room type with the server's values.
        outer.mReservedSessionId = result.getSessionId();
        outer.roomType = result.getSessionType();

        LogUtil.d("VideoConf",
                "RTCPeerCallManager",
                "Receive reserved sessionID = " + outer.mReservedSessionId + " sessionType = " + outer.roomType);

        // Listener is optional; without it the id is stored but nobody is told.
        if (outer.extraListener != null)
        {
            outer.extraListener.onGotSessionId(outer.mReservedSessionId, outer.roomType);
        }
    }

    @Override
    public void onFailure(String error)
    {
        // On failure the previous session id and room type stay in place.
        LogUtil.e("VideoConf", "RTCPeerCallManager", "Get session ID failed: " + error);
    }
}
