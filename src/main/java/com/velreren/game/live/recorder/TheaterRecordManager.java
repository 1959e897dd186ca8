package com.velreren.game.live.recorder;

import com.velreren.game.live.recorder.callback.SimpleRecorderStatusCallback;
import com.velreren.game.live.theater.record.rtc.RTCRecordManager;
import com.velreren.live.push.record.callback.LiveRateCallback;
import com.velreren.live.push.stats.listener.RecordStatisticsListener;
import com.velreren.live.push.statistics.RecordStatusThresholds;

/**
 * The theatre's push: the thresholds that its status view rates the push by, the rates that the
 * RTC recorder measures, told to the one LiveRateCallback set, whether the push runs, and whether
 * the anchor may open bets on this live.
 */
public class TheaterRecordManager implements RecordStatisticsListener {
    private static final TheaterRecordManager INSTANCE = new TheaterRecordManager();

    private LiveRateCallback liveRateCallback;
    private volatile boolean recording;
    private volatile boolean canBet;
    private long lastBitsRate;
    private long lastFps;

    /** The push runs from the moment the recorder publishes its stream. */
    private final SimpleRecorderStatusCallback recordStatus = new SimpleRecorderStatusCallback() {
        @Override
        public void onStreamPublished() {
            recording = true;
        }
    };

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
        RTCRecordManager.getInstance().addRecorderStatusCallback(recordStatus);
    }

    /** Stops taking the measurements and forgets the callback. */
    public void release() {
        RTCRecordManager.getInstance().removeStatisticsListener(this);
        RTCRecordManager.getInstance().removeRecorderStatusCallback(recordStatus);
        liveRateCallback = null;
        recording = false;
        canBet = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** Whether the live's bet permission lets the anchor run bets. */
    public boolean isBetting() {
        return canBet;
    }

    public void setCanBet(boolean canBet) {
        this.canBet = canBet;
    }

    /** What the push last measured, for the live's end report. */
    public String getRecordInfo() {
        return "bitrate=" + lastBitsRate + ",fps=" + lastFps + ",recording=" + recording;
    }

    @Override
    public void onStatisticsUpdated(long bitsRate, long fps) {
        lastBitsRate = bitsRate;
        lastFps = fps;
        LiveRateCallback callback = liveRateCallback;
        if (callback != null) {
            callback.onRateChanged(bitsRate, fps);
        }
    }
}
