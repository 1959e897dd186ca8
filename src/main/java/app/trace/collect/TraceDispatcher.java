/*
 * Tries the startup, web page and RN page collectors in turn and stops at the first that claims
 * the trace; an unclaimed trace is logged and reported as a page start under its own value.
 */
package app.trace.collect;

import app.log.Logger;
import app.qos.PageStartReporter;
import cache.TimestampedValue;

public class TraceDispatcher
{
    public static void dispatchTrace(TimestampedValue trace)
    {
        if (StartupCollector.handleStartup(trace))
            return;
        if (WebPageCollector.handleWebPage(trace))
            return;
        if (RnPageCollector.handleRnPage(trace))
            return;

        Logger.logFatal(String.format("[trace_collector]: %s, %d ms", trace.getValue(), trace.getTimestamp()));

        PageStartReporter.reportPageStart(trace.getValue(), trace.getTimestamp());
    }
}
