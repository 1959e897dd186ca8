/*
 * One tick of the reconnect timer, run on the UI thread. An initiator with mEnableCountTimes set
 * resends a reconnect message on each tick and counts it. Once the count passes 20, or on any tick
 * when that condition is false, the timer is cancelled, the count is reset, mConnectFail is set
 * and error 102 is reported.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RTCPeerCallGroupSipManager$ReconnectTimer$1 implements Runnable {
    RTCPeerCallGroupSipManager$ReconnectTimer$1(RTCPeerCallGroupSipManager$ReconnectTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // The limit is checked before sending. Starting from a count of 0, the initiator sends 21
        // reconnect messages (counts 0 to 20) and gives up on the 22nd tick.
        if(this.timer.manager.mReconnectTimerCount > 20) {
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", "mReconnectTimerCount time out,exit.");
            this.timer.manager.mReconnectTimer.cancel();
            this.timer.manager.mReconnectTimer = null;
            this.timer.manager.mReconnectTimerCount = 0;
            this.timer.manager.mConnectFail = true;
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", "Error : " + RTCError.parseErrorCode(102));
            if(this.timer.manager.listener != null) {
                this.timer.manager.listener.onError(102);
            }
        } else {
            // For the answering side, or when counting is off, a tick means the awaited reconnect
            // message never came, so the call fails on the first tick.
            if(this.timer.manager.initiator && this.timer.manager.mEnableCountTimes) {
                LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "No answer, send reconnect msg again.");
                JSONObject reconnectMessage = new JSONObject();

                try {
                    reconnectMessage.put("type", "reconnect");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                this.timer.manager.sendLocalMessage(this.timer.manager.peerId, reconnectMessage.toString(), false);
                this.timer.manager.mReconnectTimerCount++;
            } else {
                LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", "wait reconnect msg timeout.");
                this.timer.manager.mReconnectTimer.cancel();
                this.timer.manager.mReconnectTimer = null;
                this.timer.manager.mReconnectTimerCount = 0;
                this.timer.manager.mConnectFail = true;
                LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager", "Error : " + RTCError.parseErrorCode(102));
                if(this.timer.manager.listener != null) {
                    this.timer.manager.listener.onError(102);
                }
            }
        }

    }
    final RTCPeerCallGroupSipManager$ReconnectTimer timer;
}
