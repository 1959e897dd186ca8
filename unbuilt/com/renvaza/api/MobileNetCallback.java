/*
 * Handles the user's answer to a mobile-data prompt. Accepting saves whether the choice is
 * permanent and joins the room with no callback; denying saves false, sets bUserDenyUseMobile and
 * joins with a callback that leaves as soon as the join succeeds.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class MobileNetCallback implements UserCallback {
    final RTCGroupCallManager manager;

    MobileNetCallback(RTCGroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccept(boolean isPermanentAccept) {
        manager.mAcceptMobileNet = true;
        NetTypeUtils.savePermanentMobileDataInfo(manager.context, isPermanentAccept);
        manager.joinRoom(null);
    }

    @Override
    public void onDeny() {
        manager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(manager.context, false);
        manager.bUserDenyUseMobile = true;
        manager.joinRoom(new LeaveRoomOnJoinCallback(this));
    }
}
