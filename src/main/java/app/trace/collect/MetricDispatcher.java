/*
 * Routes one collected object to the handler that matches its runtime type, so producers need only
 * this single entry point. Null input and objects of any unlisted type are dropped without notice.
 */
package app.trace.collect;

import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

import app.apm.BizTraceList;
import app.apm.BizTraceSummaryList;
import app.apm.CrashInfo;
import app.apm.HttpModelList;
import app.apm.MapInfo;
import app.apm.StringEventInfo;
import app.context.ContextHolder;
import app.upload.report.StatsSnapshot;
import app.upload.report.UploadRecord;
import cache.TimestampedValue;

public class MetricDispatcher
{
    public static void dispatch(Object obj)
    {
        if (obj == null)
            return;

        // The checks run in order and the first matching type wins, so an object that is an
        // instance of two listed types goes to the earlier branch.
        if (obj instanceof TimestampedValue)
            TraceDispatcher.dispatchTrace((TimestampedValue) obj);
        else if (obj instanceof HttpModelList)
            FrameTimeForwarder.forwardFrameTime((HttpModelList) obj);
        else if (obj instanceof StatsSnapshot)
            FpsTraceReporter.reportFps((StatsSnapshot) obj);
        else if (obj instanceof StringEventInfo)
            MemorySampleForwarder.forwardMemorySample((StringEventInfo) obj);
        else if (obj instanceof ContextHolder)
            DexCrcChecker.checkDexFiles((ContextHolder) obj);
        else if (obj instanceof UploadRecord)
            NetworkStateForwarder.forwardNetworkState((UploadRecord) obj);
        else if (obj instanceof CrashInfo)
            ResourceEventForwarder.forwardResourceEvent((CrashInfo) obj);
        else if (obj instanceof HttpSummaryModel)
            HttpSummaryForwarder.forwardHttpSummary((HttpSummaryModel) obj);
        else if (obj instanceof BizTraceList)
            ActivityTimingForwarder.forwardTimingA((BizTraceList) obj);
        else if (obj instanceof BizTraceSummaryList)
            ActivityTimingForwarder.forwardTimingB((BizTraceSummaryList) obj);
        else if (obj instanceof MapInfo)
            FrameSummaryForwarder.forwardFrameSummary((MapInfo) obj);
    }
}
