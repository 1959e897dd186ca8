package com.qualafen.crashreporter.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import app.trace.TraceLog;

/** What every crash report carries beside the tombstone. */
public final class ReportHelper {
    private ReportHelper() {
    }

    /** Adds the crash reporter's trace (TraceLog's latest lines) as "TraceLog", unless the data has one. */
    public static void putExtraInfo(JSONObject extra) {
        try {
            final String trace = TraceLog.mainBuffer.toString();
            if (!TextUtils.isEmpty(trace) && !extra.has("TraceLog")) {
                extra.put("TraceLog", trace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
