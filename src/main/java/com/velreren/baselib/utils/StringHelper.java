package com.velreren.baselib.utils;

import android.graphics.Paint;
import android.text.TextUtils;

/** Text checks and measures of the base widgets. */
public class StringHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The width in pixels of text drawn at fontSize pixels. */
    public static float measureTextWidth(String text, int fontSize) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        return paint.measureText(text);
    }
}
