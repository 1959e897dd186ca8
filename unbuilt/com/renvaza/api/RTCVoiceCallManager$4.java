/*
 * Reacts to a network availability change using the manager's flags. When the network returns
 * while mWaitNetRecover is set, it calls networkCheckBeforeConnect only if the manager is
 * DISCONNECTED. When the network drops and mReconnectDependOnNetChange is set, it calls
 * leaveRoom(false).
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$4 implements Runnable {
    final RTCVoiceCallManager manager;
    
    final boolean available;
    
    RTCVoiceCallManager$4(RTCVoiceCallManager manager, boolean available) {
        this.manager = manager;
        this.available = available;
    }
    
    @Override
    public void run() {
        LogUtil.d("VideoConf", "RTCVoiceCallManager","onReceiveNetChanged available=" + this.available);
        if (this.available) {
            if (this.manager.mWaitNetRecover) {
                if (this.manager.mConnectStatus == RTCVoiceCallManager$ConnectStatus.DISCONNECTED) {
                    this.manager.networkCheckBeforeConnect();
                }
                // Cleared even when no connect was attempted, so a later recovery does nothing
                // unless the flag is set again.
                this.manager.mWaitNetRecover = false;
            }
        } else if (this.manager.mReconnectDependOnNetChange) {
            this.manager.leaveRoom(false);
        }
    }
}
