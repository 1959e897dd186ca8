package com.iqiyi.hcim.manager;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Remembers the last signals published, so that one the server sends again is published once.
 */
public final class SignalDeduplicator {
    private static final int CAPACITY = 200;
    private static final Set<String> seen = new LinkedHashSet<>();

    private SignalDeduplicator() {
    }

    /** True when the signal was seen before; else it is remembered and false. */
    public static synchronized boolean isDuplicate(Context context, String signalId) {
        if (!seen.add(signalId)) {
            return true;
        }
        if (seen.size() > CAPACITY) {
            Iterator<String> oldest = seen.iterator();
            oldest.next();
            oldest.remove();
        }
        return false;
    }
}
