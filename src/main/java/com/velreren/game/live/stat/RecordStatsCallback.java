/*
 * Turns each report of the theatre's RTC recorder into an event of type 21 under block
 * theatre_record. Each report names a fixed event. Only the two failures also carry a code and
 * message.
 */
package com.velreren.game.live.stat;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventSender;
import com.velreren.game.live.recorder.callback.RecorderStatusCallback;

/** Sends a ping-back for each thing that the theatre's RTC recorder reports. */
public class RecordStatsCallback implements RecorderStatusCallback {
    @Override
    public void onRecordStarted() {
        send("record_started", null, null);
    }

    @Override
    public void onStreamPublished() {
        send("stream_published", null, null);
    }

    @Override
    public void onRoomConnected() {
        send("room_connected", null, null);
    }

    @Override
    public void onRoomDisconnected() {
        send("room_disconnected", null, null);
    }

    @Override
    public void onConnectFailed(String code, String message) {
        send("connect_failed", code, message);
    }

    @Override
    public void onNetworkError(String code, String message) {
        send("network_error", code, message);
    }

    private void send(String event, String code, String message) {
        Map<String, String> params = null;
        // Events without a code or message go out with no parameters at all. If either one is
        // there, both keys are sent, and the missing one is an empty string.
        if (code != null || message != null) {
            params = new HashMap<>();
            params.put("errcode", code == null ? "" : code);
            params.put("errmsg", message == null ? "" : message);
        }
        EventSender.instance.send2("21", "theatre_record", event, null, params);
    }
}
