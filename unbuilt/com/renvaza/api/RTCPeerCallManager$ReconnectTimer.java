package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimerTask;

/**
 * Timer task for one reconnect attempt. Each tick either sends another "reconnect" message to the
 * peer or ends the attempt with error 102.
 */
class RTCPeerCallManager$ReconnectTimer extends TimerTask {
        final RTCPeerCallManager manager;

    RTCPeerCallManager$ReconnectTimer(RTCPeerCallManager manager) {

        this.manager = manager;
    }

            public void run() {
                // The timer fires on its own thread, so the work is posted to the UI thread and
                // manager fields are only changed there.
                manager.runOnUiThread(new Runnable() {
                    public void run() {
                        // The count rises once per resend, so the attempt ends on the tick after
                        // the 21st resend (counts 0 to 20).
                        if (manager.mReconnectTimerCount > 20) {
                            LogUtil.e("VideoConf", "RTCPeerCallManager", "mReconnectTimerCount time out,exit.");
                            // Cancel and clear the timer so no more ticks arrive. Reset the count
                            // so the next attempt starts from zero.
                            manager.mReconnectTimer.cancel();
                            manager.mReconnectTimer = null;
                            manager.mReconnectTimerCount = 0;
                            manager.mConnectFail = true;
                            LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + RTCError.parseErrorCode(102));
                            if (manager.baseListener != null) {
                                manager.baseListener.onError(102);
                            }
                        } else {
                            // Only an initiator with counting enabled resends. Otherwise the first
                            // tick counts as a timeout waiting for the peer's reconnect message.
                            if (!manager.initiator || !manager.mEnableCountTimes) {
                                LogUtil.e("VideoConf", "RTCPeerCallManager", "wait reconnect msg timeout.");
                                manager.mReconnectTimer.cancel();
                                manager.mReconnectTimer = null;
                                manager.mReconnectTimerCount = 0;
                                manager.mConnectFail = true;
                                LogUtil.e("VideoConf", "RTCPeerCallManager", "Error : " + RTCError.parseErrorCode(102));
                                if (manager.baseListener != null) {
                                    manager.baseListener.onError(102);
                                }
                            }else{
                                LogUtil.d("VideoConf", "RTCPeerCallManager", "No answer, send reconnect msg again.");
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("type", "reconnect");
                                } catch (JSONException e) {
                                    // A literal key and string value are not expected to fail, so
                                    // the checked exception is rethrown unchecked.
                                    throw new RuntimeException(e);
                                }
                                manager.sendLocalMessage(manager.peerId, jsonObj.toString(), false);
                                // Counted only after a send, which keeps the limit tied to
                                // messages actually sent.
                                manager. mReconnectTimerCount++;
                            }
                        }
                    }
                });
            }
        }
