package app.tracetasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.apm2.BizTraceStorage;

/**
 * Stores business traces and sends the stored ones when BizTraceStorage says it is time.
 */
public class BizTraceTask implements Runnable {

    private final List<HashMap<String, Object>> traces;

    public BizTraceTask(HashMap<String, Object> trace) {
        traces = new ArrayList<>();
        traces.add(trace);
    }

    public BizTraceTask(List<HashMap<String, Object>> traces) {
        this.traces = traces;
    }

    @Override
    public void run() {
        BizTraceStorage storage = BizTraceStorage.getInstance();
        if (!storage.isEnabled() || traces == null) {
            return;
        }
        for (HashMap<String, Object> trace : traces) {
            storage.save(UUID.randomUUID().toString(), trace);
        }
        storage.sendIfNeeded();
    }
}
