package com.velreren.qyreact.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Reads what a React page's data url carries for debugging. */
public final class ReactUrlUtils {

    private ReactUrlUtils() {
    }

    /** The url's "debug" query value, or null when it has none or is no url. */
    public static String extractDebugInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("debug");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
