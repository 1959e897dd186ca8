/*
 * Runs a once-per-second countdown on a Handler. Message 1 decrements the remaining seconds,
 * reports the tick and reposts itself one second later; at zero it reports completion and resets
 * to 60. Message 2 stops early: it resets the count, drops the pending tick and reports
 * completion. The listener is held weakly, so once it is collected the ticking stops without a
 * finish call.
 */
package login.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownHandler extends Handler {
    private WeakReference<CountdownListener> listenerRef;
    private int countdownSeconds = 60;

    public interface CountdownListener {
        /**
         * Receives the seconds left after the decrement.
         */
        void onCountdownTick(int millisUntilFinished);
        void onCountdownFinished();
    }

    public CountdownHandler(CountdownListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public void setCountdown(int seconds) {
        // Takes effect on the next message 1. For example, setCountdown(3) followed by message 1
        // gives ticks 2, 1 and 0, then the finish call one second after the 0 tick.
        this.countdownSeconds = seconds;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 倒计时开始
                if (countdownSeconds > 0) {
                    if (listenerRef.get() != null) {
                        countdownSeconds--;
                        listenerRef.get().onCountdownTick(countdownSeconds);
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onCountdownFinished();
                    }
                    countdownSeconds = 60; // 重置倒计时
                }
                break;
            case 2: // 停止倒计时
                countdownSeconds = 60; // 重置倒计时
                removeMessages(1);
                if (listenerRef.get() != null) {
                    listenerRef.get().onCountdownFinished();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
