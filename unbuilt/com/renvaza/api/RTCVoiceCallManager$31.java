/*
 * Answers the user's mobile data choice by storing it in mAcceptMobileNet and persisting it
 * through NetTypeUtils; only onAccept goes on to joinInternal.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class RTCVoiceCallManager$31 implements UserCallback {
    final RTCVoiceCallManager manager;

    RTCVoiceCallManager$31(RTCVoiceCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccept(boolean isAll) {
        this.manager.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, isAll);
        this.manager.joinInternal();
    }

    @Override
    public void onDeny() {
        this.manager.mAcceptMobileNet = false;
        // On deny, false is persisted whatever the user chose, so isAll is only saved when the
        // user accepts.
        NetTypeUtils.savePermanentMobileDataInfo(this.manager.context, false);
    }
}
