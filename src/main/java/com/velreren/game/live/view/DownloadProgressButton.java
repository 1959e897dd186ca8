package com.velreren.game.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A download button that shows its progress: in the downloading state the filled part of its
 * background grows with the progress (0 to 100) and the label reads the text and the percentage.
 */
public class DownloadProgressButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NORMAL;
    private float progress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#FFE0E0E0"));
        progressPaint.setColor(Color.parseColor("#FF00C267"));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** The label becomes text followed by the percentage; progress is kept within 0..100. */
    public void setProgressText(String text, float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        setText(text + (int) this.progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_DOWNLOADING) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
