/*
 * Sends each theatre button click as a click event with a fixed rseat name. All the methods go
 * through send, which changes only the rseat.
 */
package com.velreren.game.live.stat;

import app.analytics.EventSender;

/** The theatre's button clicks, each sent as a click ping-back (t=20) of block "theatre". */
public class ClickStats {
    private static final ClickStats INSTANCE = new ClickStats();
    private static final String BLOCK = "theatre";

    public static ClickStats getInstance() {
        return INSTANCE;
    }

    public void onRtmpInvalidConfirm() {
        send("rtmp_invalid_confirm");
    }

    public void onHeadsetConfirm() {
        send("headset_confirm");
    }

    public void onRetryClick() {
        send("record_retry");
    }

    public void onExitRecordClick() {
        send("record_exit");
    }

    private void send(String rseat) {
        // The third and fifth arguments are always null, so clicks carry no extra parameters.
        EventSender.instance.send2("20", BLOCK, null, rseat, null);
    }
}
