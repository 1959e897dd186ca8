package com.velreren.game.live.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text with a part of it in another colour. */
public class TextSpanUtils {

    /** [text] with the characters from [start] (inclusive) to [end] (exclusive) in [color]. */
    public static CharSequence highlight(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The same as highlight, under the name that the theatre's player status uses. */
    public static CharSequence colorSpan(String text, int color, int start, int end) {
        return highlight(text, color, start, end);
    }
}
