/*
 * Logs every stats snapshot and delivers it as an fps trace only when its values look plausible.
 */
package app.trace.collect;

import app.log.Logger;
import app.qos.FpsTraceDeliver;
import app.upload.report.StatsSnapshot;

public class FpsTraceReporter
{
    public static void reportFps(StatsSnapshot snapshot)
    {
        int frames = snapshot.getFps();
        Logger.logFatal(String.format("[fps_trace_collector]: %s, %d fps (%d/%d), %f skip(%d), refresh %d",
                snapshot.getStreamId(), frames,
                snapshot.getFrames(), snapshot.getWindowMillis(),
                snapshot.getDropRate(), snapshot.getDropped(),
                snapshot.getBytes()));

        // Delivery needs an fps from 1 to 62 and a positive window and frame count; a snapshot at
        // 0 or 90 fps is logged but not sent.
        if (frames > 0 && frames <= 62 &&
                snapshot.getWindowMillis() > 0 && snapshot.getFrames() > 0)
            FpsTraceDeliver.deliver(snapshot.getStreamId(), snapshot.getWindowMillis(), snapshot.getFrames(),
                    snapshot.getDropped(), frames, snapshot.getMediaUrl(), snapshot.getErrorCode());
    }
}
