package com.renvaza.api;

import com.renvaza.bean.SessionIDEntity;
import com.renvaza.common.log4j.LogUtil;

/**
 * 更新SessionId的回调
 */
class RTCPeerCallManager$UpdateSessionIdCallback implements RTCActionCallback<SessionIDEntity>
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$UpdateSessionIdCallback(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void onSuccess(SessionIDEntity result)
    {
        // Same handling as the reserved-session callback: the newest server reply replaces the
        // stored id and type.
        outer.mReservedSessionId = result.getSessionId();
        outer.roomType = result.getSessionType();

        LogUtil.d("VideoConf", "RTCPeerCallManager",
                "Update sessionID = " + outer.mReservedSessionId + " sessionType = " + outer.roomType);

        // Listeners receive updates through the same method used for the first session id.
        if (outer.extraListener != null)
        {
            outer.extraListener.onGotSessionId(outer.mReservedSessionId, outer.roomType);
        }
    }

    @Override
    public void onFailure(String error)
    {
        LogUtil.e("VideoConf", "RTCPeerCallManager", "Update session ID failed: " + error);
    }
}
