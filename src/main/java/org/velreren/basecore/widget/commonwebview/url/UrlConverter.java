package org.velreren.basecore.widget.commonwebview.url;

/** Turns a page's plain-http link into https (see AppConstants.shouldConvertUrl). */
public class UrlConverter {
    public static String convert(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
