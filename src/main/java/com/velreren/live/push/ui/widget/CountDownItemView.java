/*
 * Shows a two-character string as two separate digit views inflated from a layout, serving as one
 * field of a countdown display.
 */
package com.velreren.live.push.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.live.push.ui.R;

public class CountDownItemView extends FrameLayout {
    private TextView numberFirst;
    private TextView numberSecond;

    public CountDownItemView(Context context) {
        super(context);
        init();
    }

    public CountDownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //加载布局
        inflate(getContext(), R.layout.pu_layout_count_down_item_view, this);
        //绑定控件
        numberFirst = findViewById(R.id.number_first);
        numberSecond = findViewById(R.id.number_second);
    }

    /**
     * An empty or null value shows "00", and longer strings keep only their first two characters,
     * so "123" shows "12". Callers pass zero-padded values so that a second character exists.
     */
    public void refresh(String time){
        if (TextUtils.isEmpty(time)) {
            time = "00";
        }
        if (time.length() > 2) {
            time = time.substring(0, 2);
        }

        String firstDigit = time.substring(0, 1);
        String secondDigit = time.substring(1,2);
        numberFirst.setText(firstDigit);
        numberSecond.setText(secondDigit);
    }
}
