package org.velreren.context.utils;

import android.content.Intent;

public class IntentSourceUtils {
    /** Who opened the screen: the intent's "launch_source" extra, else "". */
    public static String getLaunchSource(Intent intent) {
        String source = intent == null ? null : intent.getStringExtra("launch_source");
        return source == null ? "" : source;
    }
}
