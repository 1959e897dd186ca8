/*
 * Periodic task that snapshots a target thread's state and stack into a text dump and turns it
 * into a JSON block report. Each onTick writes the process name, priority, thread id, state and
 * one "at" line per stack frame. It then passes that text to ResetFlags.buildBlockInfo and tags
 * the result with btype 1. The report field is replaced on every tick.
 */
package app.belvaren;

import android.content.Context;

import app.config.BelvaRenConfig;
import app.trace.CollectionUtils;
import app.trace.ResetFlags;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BlockDetector extends PeriodicTask {

    private Thread thread;
    private String processName;
    private Context context;
    private BelvaRenConfig config;
    private int priority;
    private JSONObject report;
    private static final LinkedHashMap<Long, String> threadDumps = new LinkedHashMap();
    String versionName;

    public BlockDetector(Context context, String processName, Thread thread, BelvaRenConfig config, SamplingStrategy strategy) {
        // Uses priority 100 and interval 0, which PeriodicTask turns into a 300 ms interval.
        this(context, processName, thread, 100, 0L, config, strategy);
    }

    @Override
    protected void onTick() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nCmd line: " + this.processName + "\n");
        sb.append("\"main\" prio=").append(this.thread.getPriority());
        sb.append(" tid=").append(this.thread.getId());
        sb.append(" " + this.thread.getState()).append("\n");

        for (StackTraceElement element : this.thread.getStackTrace()) {
            sb.append("at ");
            sb.append(element.toString());
            sb.append("\n");
        }

        sb.append("\n");
        this.report = ResetFlags.buildBlockInfo(this.context, sb.toString(), this.processName, this.config, 5);

        try {
            // A JSONException is only printed, so the report keeps its other fields without btype.
            this.report.put("btype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BlockDetector(Context context, String processName, Thread thread, int priority, long intervalMillis, BelvaRenConfig config, SamplingStrategy strategy) {
        super(intervalMillis);
        this.context = context;
        this.processName = processName;
        this.thread = thread;
        this.priority = priority;
        this.config = config;
        // Replaces the AlwaysSampleStrategy that the PeriodicTask constructor installs.
        this.strategy = strategy;
        this.versionName = CollectionUtils.getStorageDir(context);
    }
}
