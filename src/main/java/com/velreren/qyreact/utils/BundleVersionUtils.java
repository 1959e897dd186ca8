package com.velreren.qyreact.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** The version of a React bundle, read from its header, and the id of this run of the app. */
public final class BundleVersionUtils {
    private static final String CE = UUID.randomUUID().toString().replace("-", "");

    private BundleVersionUtils() {
    }

    /** The bundle's header version as text; "" when there is no bundle or its header is unreadable. */
    public static String getBundleVersion(Context context, String bundlePath) {
        if (context == null || TextUtils.isEmpty(bundlePath)) {
            return "";
        }
        BundleInfo info = BundleInfo.loadInfo(context, bundlePath);
        return info == null ? "" : String.valueOf(info.getVersion());
    }

    /** The id of this run of the app ("ce"): made once a process, the same for every page. */
    public static String getCe() {
        return CE;
    }
}
