/*
 * A TextView base for chat message rows that styles itself during construction: each constructor
 * calls the matching TextView constructor and then initView, which reads the text colour and
 * shadow flag from the MessageStyle field.
 */
package com.velreren.game.live.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public abstract class BaseMessageView extends TextView {

    private MessageStyle style;

    public BaseMessageView(Context context) {
        super(context);
        initView();
    }

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(style.getTextColor());
        setGravity(Gravity.CENTER_VERTICAL);

        // The shadow is solid black with radius 2 and is offset 2 pixels right and 2 pixels down.
        if (style.hasShadow()) {
            setShadowLayer(2, 2, 2, Color.BLACK);
        }
    }
}
