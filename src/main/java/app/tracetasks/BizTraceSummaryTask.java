package app.tracetasks;

import com.velreren.qyapm.agent.android.model.BizTraceSummaryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.apm2.BizTraceSummaryStorage;
import norrolia.TraceKeys;

/**
 * Adds each trace's total time to the summary of its business id (count, total, min, max and
 * average) kept in BizTraceSummaryStorage.
 */
public class BizTraceSummaryTask implements Runnable {

    private final List<HashMap<String, Object>> traces;

    public BizTraceSummaryTask(HashMap<String, Object> trace) {
        traces = new ArrayList<>();
        traces.add(trace);
    }

    public BizTraceSummaryTask(List<HashMap<String, Object>> traces) {
        this.traces = traces;
    }

    @Override
    public void run() {
        BizTraceSummaryStorage storage = BizTraceSummaryStorage.getInstance();
        if (!storage.isEnabled() || traces == null) {
            return;
        }
        for (HashMap<String, Object> trace : traces) {
            if (trace == null) {
                continue;
            }
            String name = String.valueOf(trace.get(TraceKeys.KEY_BIZ_ID));
            Object sub = trace.get(TraceKeys.KEY_SUB_BIZ_ID);
            if (sub != null && !"".equals(sub)) {
                name = name + "_" + sub;
            }
            long time = toLong(trace.get(TraceKeys.KEY_TOTAL_INTERVAL));
            BizTraceSummaryModel model = storage.getSummary(name);
            if (model == null) {
                model = new BizTraceSummaryModel();
                model.setName(name);
                model.setMinTime(time);
            }
            model.setCount(model.getCount() + 1);
            model.setTotalTime(model.getTotalTime() + time);
            model.setMaxTime(Math.max(model.getMaxTime(), time));
            model.setMinTime(Math.min(model.getMinTime(), time));
            model.setAvgTime(model.getTotalTime() / model.getCount());
            storage.saveSummary(name, model);
        }
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
