/*
 * Claims traces whose value starts with "rn#", logs them and reports them as page starts without a
 * URL.
 */
package app.trace.collect;

import app.log.Logger;
import app.qos.PageStartReporter;
import cache.TimestampedValue;

public class RnPageCollector
{
    /**
     * Returns true when it handled the trace so the dispatcher stops there; a null value or any
     * other prefix returns false.
     */
    public static boolean handleRnPage(TimestampedValue trace)
    {
        String actionName = trace.getValue();

        if (actionName != null && actionName.startsWith(RN_TASK_PREFIX))
        {
            Logger.logFatal(String.format("[rn page start time]: %d ms", trace.getTimestamp()));

            // report the text after the prefix, or "rn" when there is none
            PageStartReporter.reportPageStartNoUrl(actionName.length() > RN_TASK_PREFIX.length() ? actionName.substring(RN_TASK_PREFIX.length()) : "rn", trace.getTimestamp());
            return true;
        }

        return false;
    }

    private static final String RN_TASK_PREFIX = "rn#";
}
