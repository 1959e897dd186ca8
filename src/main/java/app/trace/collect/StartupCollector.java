/*
 * Claims every trace whose value contains the startup marker and keeps one static flag across
 * calls that can silence later plain startup reports.
 */
package app.trace.collect;

import app.log.Logger;
import app.qos.PageStartReporter;
import cache.TimestampedValue;

public class StartupCollector
{
    public static boolean handleStartup(TimestampedValue trace)
    {
        String actionName = trace.getValue();

        if (actionName != null && actionName.contains("Application#Startup"))
        {
            // For example, Startup at 100 ms is reported; StartupError at 20 ms is dropped;
            // StartupError at 50 ms sets the flag, after which Startup is dropped and StartupError
            // is reported under the fixed startup name.
            if (startupErrorSeen || !actionName.equals("Application#StartupError"))
            {
                if (startupErrorSeen && actionName.equals("Application#Startup"))
                    return true;

                Logger.logFatal(String.format("[startup_collector]: %d ms", trace.getTimestamp()));

                PageStartReporter.reportPageStart("Application#Startup", trace.getTimestamp());
            }
            else if (trace.getTimestamp() > startupThresholdMs)
            {
                // a startup error above the threshold suppresses later startup reports
                startupErrorSeen = true;
            }
            return true;
        }

        return false;
    }

    private static boolean startupErrorSeen = false;
    private static long startupThresholdMs = 30;
}
