/*
 * Handles the user's choice about continuing on mobile data. Accepting stores the choice, saves it
 * as permanent only if requested, and sends a reconnect request; denying clears the choice and
 * saves the refusal.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class MobileDataCallback implements UserCallback {

    final RTCPeerCallGroupSipManager sipManager;

    MobileDataCallback(RTCPeerCallGroupSipManager sipManager) {
        this.sipManager = sipManager;
    }

    @Override
    public void onAccept(boolean isPermanent) {
        sipManager.mAcceptMobileNet = true;
        // The flag was just set true, so the saved value equals isPermanent.
        NetTypeUtils.savePermanentMobileDataInfo(sipManager.context,
                isPermanent && sipManager.mAcceptMobileNet);
        sipManager.sendReconnectRequest();
    }

    @Override
    public void onDeny() {
        sipManager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(sipManager.context, sipManager.mAcceptMobileNet);
    }
}
