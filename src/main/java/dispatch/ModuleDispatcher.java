/*
 * Lazily creates one shared dispatcher whose delegate is a TraceReporter fixed at creation. It
 * forwards a single trace map to the delegate's reportTrace, or a list of maps to its
 * reportTraceList, and callers reach it only through getInstance.
 */
package dispatch;

import java.util.HashMap;
import java.util.List;
import app.tracing.BizTraceHandler;
import app.trace2.TraceReporter;

/**
 * Manager responsible for dispatching traces to a delegate.
 * Provides methods to forward single traces or batches of traces.
 */
public class ModuleDispatcher {
    private static ModuleDispatcher instance;

    private BizTraceHandler delegate;

    private ModuleDispatcher() {
    }

    /**
     * The two checks around the class lock mean that threads racing on first use create a single
     * dispatcher.
     */
    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ModuleDispatcher.class) {
                if (instance == null) {
                    instance = new ModuleDispatcher();
                    instance.setDelegate(new TraceReporter());
                }
            }
        }
        return instance;
    }

    private void setDelegate(BizTraceHandler delegate) {
        this.delegate = delegate;
    }

    public void dispatchMap(HashMap<String, Object> trace) {
        // With no delegate set, the trace is dropped without any error.
        if (this.delegate != null) {
            this.delegate.reportTrace(trace);
        }
    }

    public void dispatchList(List<HashMap<String, Object>> traces) {
        if (this.delegate != null) {
            this.delegate.reportTraceList(traces);
        }

    }
}
