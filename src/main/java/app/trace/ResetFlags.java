package app.trace;

import android.content.Context;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.BelvaRenConfig;

/**
 * The sampling decision of the monitors: a process samples with a chance of rate in limit.
 */
public final class ResetFlags {
    private static final Random RANDOM = new Random();

    private ResetFlags() {
    }

    /**
     * Reads a sample config such as "1/10000" or "1,10000": the rate, then the limit.
     */
    public static int[] parseSampleConfig(String config) {
        String[] parts = config.trim().split("[^0-9]+");
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    public static boolean shouldSample(int rate, int limit) {
        return limit > 0 && RANDOM.nextInt(limit) < rate;
    }

    /**
     * The report of a block: the sampled stack of the process, of the given kind, with the app,
     * version and package that it came from and when.
     */
    public static JSONObject buildBlockInfo(Context context, String stack, String processName,
            BelvaRenConfig config, int kind) {
        JSONObject report = new JSONObject();
        try {
            report.put("kind", kind);
            report.put("proc", processName);
            report.put("pkg", context.getPackageName());
            report.put("appkey", config == null ? "" : config.getAppKey());
            report.put("appv", config == null ? "" : config.getAppVersion());
            report.put("time", System.currentTimeMillis());
            report.put("stack", stack);
        } catch (JSONException ignored) {
            // put only fails on a non-finite number, and none is put here.
        }
        return report;
    }
}
