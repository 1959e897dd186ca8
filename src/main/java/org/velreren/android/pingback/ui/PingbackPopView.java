/*
 * A draggable floating panel split into two stacked text areas, each showing a rolling log with
 * the newest text first. It reads the screen size and moves itself through ButtonPolishText's
 * static window manager and layout params, so it must be shown with those params for dragging to
 * work. A touch-down records where inside the view the finger landed. Each move event repositions
 * the window so that point stays under the finger. A quick tap with little movement empties both
 * logs.
 */
package org.velreren.android.pingback.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.danmaku.utils.UIUtils;

import java.lang.reflect.Field;

public class PingbackPopView extends LinearLayout {
    /**
     * Subtracted from raw Y on every touch so the window's Y is measured below the status bar.
     */
    private final int statusBarHeight;
    TextView topView;
    TextView bottomView;
    int screenWidth;
    int screenHeight;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;
    private long downTime;
    private long upTime;


    /**
     * These hold the full text shown in each half; setText prepends to them and the tap handler
     * clears them.
     */
    StringBuilder topBuffer = new StringBuilder();
    StringBuilder bottomBuffer = new StringBuilder();


    public PingbackPopView(Context context) {
        this(context, null);
    }

    public PingbackPopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PingbackPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = ButtonPolishText.windowManager.getDefaultDisplay().getWidth();
        screenHeight = ButtonPolishText.windowManager.getDefaultDisplay().getHeight();
        statusBarHeight = getStatusBarHeight(context);
        topView = new TextView(context);
        bottomView = new TextView(context);
        topView.setTextSize(UIUtils.dip2px(context, 3.5f));
        bottomView.setTextSize(UIUtils.dip2px(context, 3f));
        topView.setTextColor(Color.WHITE);
        bottomView.setTextColor(Color.WHITE);

        this.setOrientation(LinearLayout.VERTICAL);

        // Both children are MATCH_PARENT with weight 1, so in the vertical layout they split the
        // height equally.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-1, -1);
        layout.weight = 1;
        // Alpha bb keeps both halves partly see-through, and the two colors tell top from bottom.
        topView.setBackgroundColor(0xbb003300);
        bottomView.setBackgroundColor(0xbb000033);
        addView(topView, layout);

        addView(bottomView, layout);


    }

    //得到当前状态栏的高度
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = -1;
        try {
            // Looks up the internal dimen id by reflection, then resolves it to pixels for this
            // context. Any failure prints the trace and the method returns -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * Set once a move arrives and reset on every down.
     */
    private boolean moved = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);

        return true;
    }

    private float rawX;
    private float rawY;

    private void handleTouchEvent(MotionEvent event) {
        this.rawX = event.getRawX();
        // Example: with a 60 px status bar, a raw Y of 500 becomes 440.
        this.rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view; updatePosition subtracts it so the grabbed
                // point does not jump to the window's corner.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();

                moved = true;
                break;

            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                upTime = System.currentTimeMillis();
                // 短按且几乎没有移动时清屏
                if (
                        ((upTime - downTime) < 500)
                                && (Math.abs(downRawX - upRawX) < 20)
                                && (Math.abs(downRawY - upRawY) < 20)) {
                    topBuffer.setLength(0);
                    bottomBuffer.setLength(0);
                    // The placeholder stays visible until the next setText replaces it.
                    topView.setText("清屏");
                    bottomView.setText("清屏");

                }
                break;
            default:
                break;

        }
    }

    private float touchOffsetX;
    private float touchOffsetY;


    private void updatePosition() {
        // Example: raw (400,500), a 60 px status bar and an offset of (30,40) put the window at x
        // 370 and y 400.
        ButtonPolishText.layoutParams.x = (int) (rawX - touchOffsetX);
        ButtonPolishText.layoutParams.y = (int) (rawY - touchOffsetY);
        ButtonPolishText.windowManager.updateViewLayout(this, ButtonPolishText.layoutParams);
    }


    public void setText(String text, boolean isTopView) {
        if (isTopView) {


            // Newest text goes to the front, so the start of the buffer is always the latest
            // output.
            topBuffer.insert(0, text);
            // Trimming starts only past 2048 characters and cuts back to the first 1024, keeping
            // the newest. Example: 2100 characters become 1024, so the next trim waits for roughly
            // another 1024 characters.
            if (topBuffer.length() > 1024 * 2) {
                topBuffer.setLength(1024);
            }

            topView.setText(topBuffer.toString());

        } else {
            // The bottom log follows the same prepend-and-trim rule.
            bottomBuffer.insert(0, text);
            if (bottomBuffer.length() > 1024 * 2) {
                bottomBuffer.setLength(1024);
            }
            bottomView.setText(bottomBuffer.toString());
        }

    }


}
