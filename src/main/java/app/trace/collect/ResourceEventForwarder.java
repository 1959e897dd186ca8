/*
 * Hands crash information unchanged, without a null check, to MemoryQosReporter's memory report.
 */
package app.trace.collect;

import app.apm.CrashInfo;
import app.qos.MemoryQosReporter;

public class ResourceEventForwarder
{
    public static void forwardResourceEvent(CrashInfo crashInfo)
    {
        MemoryQosReporter.reportMemory(crashInfo);
    }
}
