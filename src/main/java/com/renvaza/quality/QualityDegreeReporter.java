package com.renvaza.quality;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells which users' values in a room changed: given each user's latest value (from the room's
 * voice activity event), it returns only the users whose value differs from the one it last saw.
 */
public class QualityDegreeReporter {
    private static final QualityDegreeReporter INSTANCE = new QualityDegreeReporter();
    private final Map<String, Integer> last = new HashMap<>();

    private QualityDegreeReporter() {
    }

    public static QualityDegreeReporter getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, Integer> process(Map<String, Integer> values) {
        Map<String, Integer> changed = new HashMap<>();
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            Integer previous = last.put(entry.getKey(), entry.getValue());
            if (previous == null || !previous.equals(entry.getValue())) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        return changed;
    }

    /** Forgets the room's users (a new call starts afresh). */
    public synchronized void clear() {
        last.clear();
    }

    public synchronized void release() {
        last.clear();
    }
}
