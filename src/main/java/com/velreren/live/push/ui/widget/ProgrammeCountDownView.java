/*
 * A countdown view showing hours, minutes and seconds across three CountDownItemView fields. The
 * first refresh while idle starts an Android CountDownTimer with a one-second interval. Every tick
 * then calls the optional callback and re-renders through refresh. The hasStart flag keeps those
 * re-entrant refresh calls from starting another timer, and start, stop and destroy cancel the
 * timer and clear the flag.
 */
package com.velreren.live.push.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velreren.live.push.ui.R;

public class ProgrammeCountDownView extends FrameLayout {
    CountDownTimer timer;
    private CountDownItemView countDownHour;
    private CountDownItemView countDownMinute;
    private CountDownItemView countDownSecond;
    private CountDownItemView[] itemArray;
    private long startTime;

    private boolean hasStart;

    ITickCallback callback;

    public interface ITickCallback {
        void onTick(long time);

        void onFinish();
    }

    public ProgrammeCountDownView(Context context) {
        super(context);
        init();
    }

    public ProgrammeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Splits whole seconds into zero-padded "HH:MM:SS"; for example 3725 gives hour 1, remainder
     * 125, minute 2, second 5, so the result is "01:02:05".
     */
    private String getFormatTime(int time){
        int hour = time / 3600;
        int m = time - hour * 3600;
        int minute = m / 60;
        int second = m - minute * 60;

        String h = "" + hour;
        if(hour < 10){
            h = "0" + h ;
        }
        String mm = "" + minute;
        if(minute < 10){
            mm = "0" + mm;
        }
        String s = "" + second;
        if(second < 10){
            s = "0" + s;
        }
        return h + ":" + mm + ":" + s;

    }

    private void init() {
        //加载布局
        inflate(getContext(), R.layout.pu_layout_programme_count_down_view, this);
        //绑定控件
        countDownHour = findViewById(R.id.count_down_hour);
        countDownMinute = findViewById(R.id.count_down_minute);
        countDownSecond = findViewById(R.id.count_down_second);

        // The order hour, minute, second matches the order of the fields produced by splitting the
        // formatted time in refresh.
        itemArray = new CountDownItemView[]{countDownHour, countDownMinute, countDownSecond};
    }

    public void refresh(long timeMs) {
        // When idle, timeMs is taken as the whole countdown length. Tick-driven calls arrive with
        // hasStart already true, so they only redraw.
        if (!hasStart) {
            startTime = timeMs;
            startCountDown(timeMs);
        }
        // Integer division truncates, so 1999 ms shows 00:00:01.
        String time = getFormatTime((int) (timeMs / 1000));
        String[] timeStrings = time.split(":");
        if(timeStrings.length == 3){
            for (int i = 0; i < timeStrings.length; i++) {
                CountDownItemView itemView = itemArray[i];
                //刷新每个数字
                itemView.refresh(timeStrings[i]);
            }
        }
    }

    public void setCallback(ITickCallback callback) {
        this.callback = callback;
    }

    /**
     * The user callback runs before the digits are redrawn on each tick.
     */
    private void startCountDown(long timeMsInFuture) {
        hasStart = true;
        timer = new CountDownTimer(timeMsInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(callback != null){
                    callback.onTick(millisUntilFinished);
                }
                refresh(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if(callback != null){
                    callback.onFinish();
                }
                // refresh(0) runs while hasStart is still true. Clearing the flag first would make
                // this call start a new zero-length timer.
                refresh(0);
                hasStart = false;
            }
        };
        timer.start();
    }

    /**
     * Cancels any running countdown and clears the flag, so refresh starts a fresh timer of the
     * given length.
     */
    public void start(long time) {
        if (hasStart) {
            if (timer != null) {
                timer.cancel();
            }
            hasStart = false;
        }
        refresh(time);
    }


    /**
     * Keeps the timer reference, unlike destroy, so a later stop or destroy can still cancel it
     * again.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        hasStart = false;
    }


    /**
     * Drops the timer reference. The flag is reset only when a timer existed.
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            hasStart = false;
        }
    }
}
