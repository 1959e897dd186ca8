/*
 * Shows a non-cancelable dialog holding one centered line of text, and runs a one-second
 * CountDownTimer from each show until the dialog is dismissed. show reads duration and prefix when
 * it builds the timer, so set them before calling show.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A waiting dialog that shows its prefix text and the seconds left, counting down from the
 * duration while it is shown; it closes itself when the time is up.
 */
public class CountdownDialog extends Dialog {

    private final TextView textView;
    private int duration;
    private String prefix = "";
    private CountDownTimer timer;

    public CountdownDialog(Context context) {
        super(context);
        setCancelable(false);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Converts 24dp to pixels; for example, a density of 2.0 gives 48px padding on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
    }

    public void setDuration(int seconds) {
        this.duration = seconds;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    @Override
    public void show() {
        super.show();
        // Stops any timer left from an earlier show, so two timers never write to the same text.
        cancelTimer();
        showSeconds(duration);
        timer = new CountDownTimer(duration * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2,400 ms left shows 3 rather than 2, which matches the first label
                // set from duration.
                showSeconds((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                showSeconds(0);
                // dismiss also cancels the timer, which has already finished at this point.
                dismiss();
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        cancelTimer();
        super.dismiss();
    }

    private void showSeconds(int seconds) {
        textView.setText(prefix + " " + seconds + "s");
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
