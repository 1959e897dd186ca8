package com.velreren.game.live.recorder;

/**
 * What the push's state tells the live screen.
 */
public interface RecordEventCallback {
    /** The server refused the push address; restart tells whether a push was running. */
    void onRtmpInvalid(boolean restart);

    /** Retries ran out: the push can't reach the server. */
    void onConnectFailed();

    void onRecordSuccess();

    /** The push broke; count is the number of this try. */
    void onRestart(int count);
}
