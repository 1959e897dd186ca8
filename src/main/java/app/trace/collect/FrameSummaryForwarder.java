/*
 * Hands a MapInfo unchanged to CommonDeliver for delivery.
 */
package app.trace.collect;

import app.apm.MapInfo;
import app.qos.CommonDeliver;

public class FrameSummaryForwarder
{
    public static void forwardFrameSummary(MapInfo map)
    {
        CommonDeliver.deliver(map);
    }
}
