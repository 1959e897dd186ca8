/*
 * Passes business trace lists and their summary lists straight to their matching delivery classes,
 * with no checks or changes in between.
 */
package app.trace.collect;

import app.apm.BizTraceList;
import app.apm.BizTraceSummaryList;
import app.qos.BizTraceDeliver;
import app.qos.BizTraceSumDeliver;

public class ActivityTimingForwarder
{
    public static void forwardTimingA(BizTraceList timing)
    {
        BizTraceDeliver.deliver(timing);
    }
    public static void forwardTimingB(BizTraceSummaryList timing)
    {
        BizTraceSumDeliver.deliver(timing);
    }
}
