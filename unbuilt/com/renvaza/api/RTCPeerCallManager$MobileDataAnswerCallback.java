package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class RTCPeerCallManager$MobileDataAnswerCallback implements UserCallback
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$MobileDataAnswerCallback(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    /**
     * Once mobile data is accepted, the pending answer continues from here.
     */
    @Override
    public void onAccept(boolean permanent)
    {
        outer.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(outer.context, permanent);
        outer.answerInternal();

    }

    @Override
    public void onDeny()
    {
        // Denying leaves the call unanswered and clears the saved permanent choice.
        outer.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(outer.context, false);
    }
}
