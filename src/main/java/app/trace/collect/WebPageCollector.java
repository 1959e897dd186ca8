/*
 * Claims traces starting with "webview#*#" and reports them as page starts with a URL and a
 * trailing field taken from the value.
 */
package app.trace.collect;

import app.log.Logger;
import app.qos.PageStartReporter;
import cache.TimestampedValue;

public class WebPageCollector
{
    public static boolean handleWebPage(TimestampedValue trace)
    {
        String actionName = trace.getValue();

        if (actionName != null && actionName.startsWith(WEBVIEW_TASK_PREFIX))
        {
            Logger.logFatal(String.format("[web page start time]: %d ms", trace.getTimestamp()));

            // text between the first and last separator, then the text after the last one
            int urlStart = actionName.indexOf(SEPARATOR);
            int urlEnd = actionName.lastIndexOf(SEPARATOR);
            try
            {
                PageStartReporter.reportPageStartWithUrl(actionName.substring(urlStart + SEPARATOR.length(), urlEnd), actionName.substring(urlEnd + SEPARATOR.length()), trace.getTimestamp());
            } catch (Throwable t)
            {
            }
            return true;
        }

        return false;
    }

    private static final String WEBVIEW_TASK_PREFIX = "webview#*#";
    private static final String SEPARATOR = "#*#";
}
