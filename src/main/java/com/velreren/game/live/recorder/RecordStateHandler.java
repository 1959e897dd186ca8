package com.velreren.game.live.recorder;

import com.velreren.qyrecorder.StreamListener;

/**
 * Turns the pusher's reports into what the live screen does: a refused address ends the live, a
 * broken push is tried again up to MAX_RETRIES times, then the screen asks the anchor.
 */
public class RecordStateHandler implements RecorderListener.Callback {
    static final int MAX_RETRIES = 3;

    private RecordEventCallback callback;
    private int retries;
    private boolean started;

    public RecordStateHandler(RecordEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPushStarted() {
        retries = 0;
        started = true;
        if (callback != null) {
            callback.onRecordSuccess();
        }
    }

    @Override
    public void onPushFailed(int error) {
        if (callback == null) {
            return;
        }
        if (error == StreamListener.ERROR_INVALID_URL) {
            callback.onRtmpInvalid(started);
        } else if (retries < MAX_RETRIES) {
            retries++;
            callback.onRestart(retries);
        } else {
            retries = 0;
            callback.onConnectFailed();
        }
    }

    public void release() {
        callback = null;
    }
}
