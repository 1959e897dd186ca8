package com.iqiyi.webcontainer.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.video.router.router.ActivityRouter;

public class WebViewUtils {
    /** Pages that ask for the container's script by a "qyAddJs=1" query. */
    public static boolean shouldAddJs(String url) {
        return url != null && url.contains("qyAddJs=1");
    }

    /** The same page, whatever its fragment. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return stripFragment(a).equals(stripFragment(b));
    }

    private static String stripFragment(String url) {
        int hash = url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Loads a web link in the panel; other links (app pages) go to the router. */
    public static void dispatchUrl(QYWebviewCorePanel panel, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            panel.loadUrl(url);
        } else {
            ActivityRouter.getInstance().start(panel.getContext(), url);
        }
    }
}
