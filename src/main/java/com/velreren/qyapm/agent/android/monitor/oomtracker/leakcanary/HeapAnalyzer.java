package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a reference path found in a heap dump into a leak trace.
 */
public final class HeapAnalyzer {
    private final ExcludedRefs excludedRefs;

    public HeapAnalyzer(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    /** The classes from the GC root's target down to the leaking object. */
    public LeakTrace buildLeakTrace(LeakNode leakingNode) {
        List<String> elements = new ArrayList<>();
        for (LeakNode step = leakingNode; step != null; step = step.parent) {
            String name = step.node.className != null ? step.node.className : "object";
            elements.add(0, name + "@" + Long.toHexString(step.node.getId()));
        }
        return new LeakTrace(elements);
    }
}
