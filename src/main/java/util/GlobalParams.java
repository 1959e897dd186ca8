package util;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

/** Parameters that every pingback of the process carries, unless it has its own value. */
public final class GlobalParams {
    private static volatile Map<String, String> params = new HashMap<>();

    private GlobalParams() {
    }

    /** Replaces the global parameters; null clears them. */
    public static void set(Map<String, String> values) {
        params = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    public static void addTo(Pingback pingback) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pingback.addParamIfNotContains(entry.getKey(), entry.getValue());
        }
    }
}
