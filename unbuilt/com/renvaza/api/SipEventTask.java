/*
 * Runnable that dispatches one SIP event from the peer to the manager's listener. Events from any
 * id other than peerId are logged and dropped; otherwise the type selects a remote-handle notice,
 * a parsed call failure or a log line.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.error.SipFailureReason;

class SipEventTask implements Runnable {

    final SipEventListener sipEventListener;
    final Object[] args;

    SipEventTask(SipEventListener sipEventListener, Object[] args) {
        this.sipEventListener = sipEventListener;
        this.args = args;
    }

    @Override
    public void run() {
        // Without a listener the event is dropped before the sender is even checked.
        if (sipEventListener.sipManager.listener == null) {
            return;
        }
        // args must hold at least three Strings: type, sender id and payload. Fewer elements throw
        // ArrayIndexOutOfBoundsException, and a null sender throws at equals.
        String type = (String) args[0];
        String from = (String) args[1];
        String data = (String) args[2];
        if (!from.equals(sipEventListener.sipManager.peerId)) {
            LogUtil.e("VideoConf", "RTCPeerCallGroupSipManager",
                    "Filter this sip event : " + type + ", wrong peer id : " + from);
            return;
        }
        LogUtil.d("VideoConf", "RTCPeerCallGroupSipManager", "Got a sip event : " + type + ", from : " + from);
        switch (type) {
            case "remotehandle":
                // mIsAcceptRemoteHandle makes the notice one-shot: it is cleared after the first
                // delivery, so later remotehandle events are ignored until it is set true again.
                if (sipEventListener.sipManager.mIsAcceptRemoteHandle) {
                    sipEventListener.sipManager.listener.onRemoteHandle();
                    sipEventListener.sipManager.mIsAcceptRemoteHandle = false;
                }
                return;
            case "callfailure":
                sipEventListener.sipManager.listener.onPeerCallRequestFailure(SipFailureReason.parse(data));
                return;
            case "negotiatevcodec":
                LogUtil.w("VideoConf", "RTCPeerCallGroupSipManager", "Not Support now.");
                return;
            default:
                return;
        }
    }
}
