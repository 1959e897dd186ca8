package com.velreren.game.live.utils;

import android.os.CountDownTimer;

/**
 * Counts down to a moment, ticking at a fixed interval on the main thread. Unlike
 * CountDownTimer, a cancel is told to the timer too (onCancel).
 */
public abstract class SmsCountDownTimer {
    private final long interval;
    private final CountDownTimer timer;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        this.interval = countDownInterval;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                SmsCountDownTimer.this.onTick(millisUntilFinished, (int) interval);
            }

            @Override
            public void onFinish() {
                SmsCountDownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisInFuture, int countDownInterval);

    public abstract void onFinish();

    public abstract void onCancel();

    public final void start() {
        timer.start();
    }

    public final void cancel() {
        timer.cancel();
        onCancel();
    }
}
