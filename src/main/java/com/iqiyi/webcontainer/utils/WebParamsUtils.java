/*
 * Adds three query parameters to a link. Each is added only when its value is non-empty and the
 * link does not already carry a parameter of that name.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.velreren.context.QyContext;

/** Adds the app's common parameters (client version, device id, platform) to a page's link. */
public class WebParamsUtils {
    public static String appendParams(Context context, String url) {
        // An empty link or a null context returns the input unchanged.
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        appendIfAbsent(uri, builder, "app_version", QyContext.getClientVersion(context));
        appendIfAbsent(uri, builder, "qyid", QyContext.getQiyiId(context));
        appendIfAbsent(uri, builder, "platform", QyContext.getPlatformCode(context));
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
        // The check runs against the original uri, so a parameter already in the link is never
        // duplicated or overwritten. isHierarchical is tested first because getQueryParameter
        // throws on opaque links such as mailto:, which are left as they are.
        if (!TextUtils.isEmpty(value) && uri.isHierarchical() && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
