/*
 * Shortens a string to maxLength - 1 user-perceived characters plus "...", stepping with a
 * BreakIterator so multi-unit characters stay whole.
 */
package com.velreren.live.push.utils;

import android.text.TextUtils;

import java.text.BreakIterator;
import java.util.Locale;

public class StringUtils {

    public static String ellipsizeHalfWidth(String src, int maxLength) {
        // Null or empty input returns "", and input no longer than maxLength is returned
        // unchanged.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (src.length() <= maxLength) {
            return src;
        }
        BreakIterator boundary = BreakIterator.getCharacterInstance(Locale.getDefault());
        boundary.setText(src);
        int widthcount = maxLength;
        // 已遍历的字符数量
        int increase = 0;
        // 初始起点字符
        int start = boundary.first();
        // 最后显示字符的位置
        int last = 0;
        // For "abcdef" with maxLength 3, the loop runs three times with last set to 0, 1 and 2,
        // giving "ab...".
        while (start != BreakIterator.DONE && increase <= (widthcount - 1)) {
            last = boundary.current();
            start = boundary.next();
            increase++;
        }
        // 截取
        return src.substring(0, last > src.length() ? src.length() : last) + "...";
    }
}
