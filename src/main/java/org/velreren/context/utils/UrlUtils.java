/*
 * Rewrites a link's query so that one key holds exactly one given value.
 */
package org.velreren.context.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {
    /** The link with key=value in its query, in place of any value it had. */
    public static String appendParam(String url, String key, String value) {
        // An empty url or key returns the input unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is cleared and rebuilt without every occurrence of key, so "a?x=1&k=2&k=5"
        // with k=3 gives "a?x=1&k=3". A null value becomes "k=".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }
}
