/*
 * Routes business trace maps, singly or as lists, to background executors according to APM
 * switches. Nothing is sent unless APM is initialised and enabled; then the network-monitor switch
 * decides whether a BizTraceTask goes to the biztrace executor, and the file-upload switch
 * separately decides whether a BizTraceSummaryTask goes to the summary executor. The executors are
 * static, shared by all instances, and set up by the first constructor call.
 */
package app.trace2;

import com.velreren.qyapm.agent.android.QyApm;

import java.util.HashMap;
import java.util.List;

import app.pelretec.PelreTec;
import app.tracetasks.BizTraceSummaryTask;
import app.tracetasks.BizTraceTask;
import app.tracetasks.TraceExecutor;
import app.tracing.BizTraceHandler;

/**
 * Dispatches business traces to the biz trace and summary executors,
 * depending on the APM switches.
 */
public class TraceReporter implements BizTraceHandler {

    /**
     * commonExecutor also serves as the flag showing that all three executors were obtained.
     */
    private static TraceExecutor commonExecutor;
    private static TraceExecutor biztraceExecutor;
    private static TraceExecutor summaryExecutor;

    public TraceReporter() {
        // Executors are shared by all instances and created once
        if (commonExecutor == null) {
            commonExecutor = TraceExecutor.obtain("common");
            biztraceExecutor = TraceExecutor.obtain("biztrace");
            summaryExecutor = TraceExecutor.obtain("summary");
        }
    }

    @Override
    public void reportTrace(HashMap<String, Object> trace) {
        if (!(QyApm.isInitialized() && QyApm.isEnabled())) {
            PelreTec.logBizDebug("apm switch not open");
            return;
        }

        if (QyApm.isNetworkMonitorEnabled()) {
            biztraceExecutor.execute(new BizTraceTask(trace));
        } else {
            PelreTec.logBizDebug("apm biz trace monitor switch : " + (QyApm.isNetworkMonitorEnabled()));
        }

        // The summary is still attempted when the biz trace task was skipped, since it depends
        // only on the file-upload switch.
        reportSummary(trace);
    }

    @Override
    public void reportTraceList(List<HashMap<String, Object>> traces) {
        if (!(QyApm.isInitialized() && QyApm.isEnabled())) {
            PelreTec.logBizDebug("apm switch not open");
            return;
        }

        if (QyApm.isNetworkMonitorEnabled()) {
            biztraceExecutor.execute(new BizTraceTask(traces));
        } else {
            PelreTec.logBizDebug("apm biz trace monitor switch : " + (QyApm.isNetworkMonitorEnabled()));
        }

        reportSummaryList(traces);
    }

    public void reportSummary(HashMap<String, Object> trace) {
        // Called directly, this skips the APM initialised-and-enabled check made in reportTrace.
        if (!QyApm.isFileUploadEnabled()) {
            PelreTec.logBizDebug("apm biz trace summary not open");
            return;
        }

        summaryExecutor.execute(new BizTraceSummaryTask(trace));
    }

    public void reportSummaryList(List<HashMap<String, Object>> traces) {
        if (!QyApm.isFileUploadEnabled()) {
            PelreTec.logBizDebug("apm biz trace summary not open");
            return;
        }

        summaryExecutor.execute(new BizTraceSummaryTask(traces));
    }
}
