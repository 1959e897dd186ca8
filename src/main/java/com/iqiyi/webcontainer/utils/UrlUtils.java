/*
 * Appends the app's common parameters to a link using the application context, so callers need no
 * Context of their own.
 */
package com.iqiyi.webcontainer.utils;

import org.velreren.context.QyContext;

public class UrlUtils {
    public static String appendCommonParams(String url) {
        return WebParamsUtils.appendParams(QyContext.getAppContext(), url);
    }
}
