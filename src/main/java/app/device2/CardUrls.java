/*
 * Classifies request URLs: a card version 3 URL carries the query parameter card_v equal to 3.0,
 * and a plugin fusion URL contains a fixed path fragment.
 */
package app.device2;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils2;

public class CardUrls {

    public static boolean isCardV3Uri(Uri uri) {
        // Opaque URIs such as mailto: have no query to read, so they are rejected first.
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        return "3.0".equals(uri.getQueryParameter("card_v"));
    }

    public static boolean isCardV3Url(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return isCardV3Uri(uri);
    }

    public static boolean isPluginFusionUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("/fusion/3.0/plugin");
    }
}
