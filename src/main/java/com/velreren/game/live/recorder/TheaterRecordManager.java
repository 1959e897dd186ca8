package com.velreren.game.live.recorder;

import com.velreren.game.live.theater.record.rtc.RTCRecordManager;
import com.velreren.live.push.record.callback.LiveRateCallback;
import com.velreren.live.push.stats.listener.RecordStatisticsListener;
import com.velreren.live.push.statistics.RecordStatusThresholds;

/**
 * The theatre's push: the thresholds that its status view rates the push by, and the rates that
 * the RTC recorder measures, told to the one LiveRateCallback set.
 */
public class TheaterRecordManager implements RecordStatisticsListener {
    private static final TheaterRecordManager INSTANCE = new TheaterRecordManager();

    private LiveRateCallback liveRateCallback;

    public static TheaterRecordManager getInstance() {
        return INSTANCE;
    }

    /** The rates the push aims at: the RTC recorder's bit rate and frame rate caps. */
    public RecordStatusThresholds getLiveStatusThreshHold() {
        return new RecordStatusThresholds(RTCRecordManager.BIT_RATE_MAX, RTCRecordManager.FRAME_RATE_MAX, true);
    }

    /** Replaces the callback told of the measured rates. */
    public void setLiveRateCallback(LiveRateCallback callback) {
        liveRateCallback = callback;
    }

    /** Starts taking the RTC recorder's measurements. */
    public void init() {
        RTCRecordManager.getInstance().addStatisticsListener(this);
    }

    /** Stops taking the measurements and forgets the callback. */
    public void release() {
        RTCRecordManager.getInstance().removeStatisticsListener(this);
        liveRateCallback = null;
    }

    @Override
    public void onStatisticsUpdated(long bitsRate, long fps) {
        LiveRateCallback callback = liveRateCallback;
        if (callback != null) {
            callback.onRateChanged(bitsRate, fps);
        }
    }
}
