package org.velreren.context.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Who opened a screen by a link: the referring app, and the link's start parameters. */
public class ReferrerUtils {
    public static String getLaunchSource(Intent intent) {
        String source = IntentSourceUtils.getLaunchSource(intent);
        if (source.isEmpty() && intent != null && intent.getData() != null) {
            String from = intent.getData().getQueryParameter("from");
            source = from == null ? "" : from;
        }
        return source;
    }

    /** The link's ftype, subtype and link id ("" where absent). */
    public static String[] parseStartParams(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String[] params = {"", "", ""};
        if (data != null && data.isHierarchical()) {
            String[] keys = {"ftype", "subtype", "link_id"};
            for (int i = 0; i < keys.length; i++) {
                String value = data.getQueryParameter(keys[i]);
                params[i] = value == null ? "" : value;
            }
        }
        return params;
    }

    /** The app (or page) that sent the intent. */
    public static String getReferrer(Activity activity) {
        Uri referrer = activity == null ? null : activity.getReferrer();
        return referrer == null ? "" : referrer.toString();
    }

    /** The package of the app that sent the intent. */
    public static String getAppRefer(Activity activity) {
        Uri referrer = activity == null ? null : activity.getReferrer();
        if (referrer == null) {
            return "";
        }
        return "android-app".equals(referrer.getScheme()) && referrer.getHost() != null ? referrer.getHost() : referrer.toString();
    }
}
