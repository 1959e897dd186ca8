/*
 * Unpacks a string event's name, type, value, unit, app name and app tag into a single debug trace
 * delivery.
 */
package app.trace.collect;

import app.apm.StringEventInfo;
import app.qos.OLDebugTraceDeliver;

public class MemorySampleForwarder
{
    public static void forwardMemorySample(StringEventInfo evt)
    {
        OLDebugTraceDeliver.deliver(evt.getName(), evt.getType(), evt.getValue(), evt.getUnit(), evt.getAppName(), evt.getAppTag());
    }
}
