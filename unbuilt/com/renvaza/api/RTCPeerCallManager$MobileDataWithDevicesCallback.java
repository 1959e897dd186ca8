package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.utils.NetTypeUtils;

class RTCPeerCallManager$MobileDataWithDevicesCallback implements UserCallback
{
    final RTCPeerCallManager outer;
    final String jsonDevices;

    RTCPeerCallManager$MobileDataWithDevicesCallback(RTCPeerCallManager outer, String jsonDevices)
    {
        this.outer = outer;
        this.jsonDevices = jsonDevices;
    }

    @Override
    public void onAccept(boolean permanent)
    {
        // Stores the choice, then retries the invite; an empty device string becomes null.
        outer.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(outer.context, permanent);
        outer.inviteInternal(TextUtils.isEmpty(jsonDevices) ? null : jsonDevices);
    }

    @Override
    public void onDeny()
    {
        // Denial also clears the saved permanent choice, and the invite is not sent.
        outer.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(outer.context, false);
    }
}
