package com.renvaza.api;

import com.renvaza.common.emit.Emitter$Listener;
import com.renvaza.common.log4j.LogUtil;

/**
 * sip监听器
 */
class RTCPeerCallManager$SipEventListener implements Emitter$Listener
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$SipEventListener(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void call(Object... args)
    {
        // Without a listener no event has anyone to notify, so the whole event is dropped.
        if (outer.baseListener == null)
        {
            return;
        }
        String sipEvent = (String) args[0];
        String eventFrom = (String) args[1];
        String eventPeerName = (String) args[2];
        // Events from any peer other than the current one are dropped so a stale call cannot
        // change this call.
        if (!eventFrom.equals(outer.peerId))
        {
            LogUtil.e("VideoConf",
                    "RTCPeerCallManager",
                    "Filter this sip event : " + sipEvent + ", wrong peer id : " + eventFrom);
            return;
        }

        LogUtil.d("VideoConf",
                "RTCPeerCallManager",
                "Got a sip event : " + sipEvent + ", from : " + eventFrom);

        // Answer, proceeding, ringing and ack run on the calling thread; listener notifications go
        // to the UI thread.
        switch (sipEvent)
        {
            case "video-answer":
            case "audio-answer":
                // Caller handle answer
                outer.handleRevAnswer();
                break;
            case "reject":
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$RejectedTask(this));
                break;
            case "cancel":
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$CanceledTask(this));
                break;
            case "hangup": // 通话中，挂断
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$HangupTask(this));
                break;
            case "busy": // 被叫忙
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$BusyTask(this));
                break;
            case "remotehandle":
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$RemoteHandleTask(this));
                break;
            case "proceeding":
                outer.handleRevProceeding();
                break;
            case "ringing":
                outer.handleRevRinging();
                break;
            case "answerack":
                outer.handleRevAnswerAck();
                break;
            case "requestlandscape":
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$RequestLandscapeTask(this));
                break;
            // Known event, but it is only logged; unknown events fall through silently.
            case "negotiatevcodec":
                LogUtil.w("VideoConf", "RTCPeerCallManager", "Not Support now.");
                break;
            case "callfailure": // 呼叫失败
                outer.runOnUiThread(new RTCPeerCallManager$SipEventListener$RequestFailureTask(this, eventPeerName));
                break;
        }
    }
}
