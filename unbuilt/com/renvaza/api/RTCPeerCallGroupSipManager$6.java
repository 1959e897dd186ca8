/*
 * Answer to the mobile-data prompt shown before an outgoing invite. On accept it sets
 * mAcceptMobileNet, saves the accept argument and runs inviteInternal with the device JSON,
 * passing null when that string is empty. On deny it clears the flag, saves false and sends no
 * invite.
 */
package com.renvaza.api;

import android.text.TextUtils;

import com.renvaza.common.utils.NetTypeUtils;

class RTCPeerCallGroupSipManager$6 implements UserCallback {
    RTCPeerCallGroupSipManager$6(RTCPeerCallGroupSipManager manager, String finalJsonDevices) {
        this.manager = manager;
        this.finalJsonDevices = finalJsonDevices;
    }

    @Override
    public void onAccept(boolean accept) {
        this.manager.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, accept);
        this.manager.inviteInternal(TextUtils.isEmpty(this.finalJsonDevices) ? null : this.finalJsonDevices);
    }

    @Override
    public void onDeny() {
        this.manager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
    }
    final RTCPeerCallGroupSipManager manager;
    final String finalJsonDevices;
}
