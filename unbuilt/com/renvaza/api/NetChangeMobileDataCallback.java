/*
 * Same accept and deny handling as MobileDataCallback, reached through the NetChangeListener that
 * created it. Accepting sets and saves the mobile data choice and sends a reconnect request;
 * denying clears the choice and saves the refusal.
 */
package com.renvaza.api;

import com.renvaza.common.utils.NetTypeUtils;

class NetChangeMobileDataCallback implements UserCallback {

    final NetChangeListener netListener;

    NetChangeMobileDataCallback(NetChangeListener netListener) {
        this.netListener = netListener;
    }

    @Override
    public void onAccept(boolean isPermanent) {
        netListener.sipManager.mAcceptMobileNet = true;
        // The flag was just set true, so the saved value equals isPermanent.
        NetTypeUtils.savePermanentMobileDataInfo(netListener.sipManager.context,
                isPermanent && netListener.sipManager.mAcceptMobileNet);
        netListener.sipManager.sendReconnectRequest();
    }

    @Override
    public void onDeny() {
        netListener.sipManager.mAcceptMobileNet = false;
        NetTypeUtils.savePermanentMobileDataInfo(netListener.sipManager.context, netListener.sipManager.mAcceptMobileNet);
    }
}
