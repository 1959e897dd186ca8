package com.velreren.game.live.recorder;

/** What a recording screen is told of its push, as RecordStatusHandler reads the recorder. */
public interface RecordEventListener {
    /** The push's room was lost: record again from this point (in µs). */
    void onRecordRestart(int preEndPtsUs);

    void onRecordFailed();

    void onConnectFailed();

    /** The stream reached the server (true) or could not (false). */
    void onRtmpStatus(boolean connected);
}
