package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

/**
 * 移除mReservedSessionId的回调
 */
class RTCPeerCallManager$RemoveSessionIdCallback implements RTCActionCallback<Void>
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$RemoveSessionIdCallback(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    /**
     * Outcome is only logged; no manager state changes on either path.
     */
    @Override
    public void onSuccess(Void result)
    {
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Remove sessionID success");
    }

    @Override
    public void onFailure(String error)
    {
        // Failure is not retried and the reserved session id is left untouched.
        LogUtil.e("VideoConf", "RTCPeerCallManager", "Remove sessionID failure");
    }
}
