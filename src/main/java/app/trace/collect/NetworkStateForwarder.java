/*
 * Sends an upload record to MemStatsDeliver and does nothing when the record is null.
 */
package app.trace.collect;

import app.qos.MemStatsDeliver;
import app.upload.report.UploadRecord;

public class NetworkStateForwarder
{
    public static void forwardNetworkState(UploadRecord data)
    {
        if (data != null)
            MemStatsDeliver.deliver(data);
    }
}
