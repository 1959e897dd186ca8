/*
 * Answer to the mobile-data prompt shown before answering a call. Accept sets mAcceptMobileNet,
 * saves the savePermanent argument and calls answerInternal with the stored extra message. Deny
 * clears the flag, saves false and does not answer.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class RTCPeerCallGroupSipManager$7 implements UserCallback {
    RTCPeerCallGroupSipManager$7(RTCPeerCallGroupSipManager manager, String extraMessage) {
        this.manager = manager;
        this.extraMessage = extraMessage;
    }

    @Override
    public void onAccept(boolean savePermanent) {
        this.manager.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, savePermanent);
        this.manager.answerInternal(this.extraMessage);
    }

    @Override
    public void onDeny() {
        this.manager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
    }
    final RTCPeerCallGroupSipManager manager;
    final String extraMessage;
}
