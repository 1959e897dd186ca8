package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import java.util.Collections;
import java.util.List;

/**
 * The chain of objects that keeps a leaking object alive, from the GC root down.
 */
public final class LeakTrace {
    public final List<String> elements;

    public LeakTrace(List<String> elements) {
        this.elements = Collections.unmodifiableList(elements);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                builder.append("\n");
            }
            builder.append(i == 0 ? "* GC ROOT " : "* references ").append(elements.get(i));
        }
        return builder.toString();
    }
}
