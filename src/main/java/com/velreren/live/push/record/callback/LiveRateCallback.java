package com.velreren.live.push.record.callback;

/** Told each time the push's rates are measured: the bit rate sent and the frame rate sent. */
public interface LiveRateCallback {
    void onRateChanged(long current, long total);
}
