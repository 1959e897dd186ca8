package com.velreren.live.push.stats.listener;

/** Receives the push's measured send rate: bits per second and frames per second. */
public interface RecordStatisticsListener {
    void onStatisticsUpdated(long bitsRate, long fps);
}
