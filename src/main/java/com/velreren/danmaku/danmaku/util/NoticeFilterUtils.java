package com.velreren.danmaku.danmaku.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the viewer turned notice danmaku off (kept in the danmaku settings).
 */
public class NoticeFilterUtils {
    private static final String PREFS = "danmaku_settings";
    private static final String KEY_FILTER_NOTICE = "filter_notice";

    public static boolean shouldFilterNotice(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_FILTER_NOTICE, false);
    }
}
