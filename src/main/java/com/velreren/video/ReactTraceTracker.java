package com.velreren.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the trail of React modules that were entered and left, newest last, for crash reports.
 */
public final class ReactTraceTracker {
    private static final int MAX = 50;
    private static final List<String> TRAIL = new ArrayList<>();

    private ReactTraceTracker() {
    }

    public static void enter(String module) {
        trace("enter " + module);
    }

    public static void leave(String module) {
        trace("leave " + module);
    }

    public static synchronized void trace(String tag) {
        if (TRAIL.size() >= MAX) {
            TRAIL.remove(0);
        }
        TRAIL.add(tag);
    }

    public static synchronized List<String> getTrail() {
        return new ArrayList<>(TRAIL);
    }
}
