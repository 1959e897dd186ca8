/*
 * Holds a read-only set of class names that a leak-path search skips. Names are gathered through
 * Builder and checked with excludes().
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The classes whose objects a leak trace may not pass through (references known to be harmless).
 */
public final class ExcludedRefs {
    final Set<String> classNames;

    private ExcludedRefs(Set<String> classNames) {
        this.classNames = Collections.unmodifiableSet(classNames);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A null name is never excluded.
     */
    boolean excludes(String className) {
        return className != null && classNames.contains(className);
    }

    public static final class Builder {
        private final Set<String> classNames = new LinkedHashSet<>();

        /**
         * Duplicate names are kept once, in first-added order.
         */
        public Builder clazz(String className) {
            classNames.add(className);
            return this;
        }

        /**
         * The result wraps this builder's own set as a read-only view, so names added to the
         * builder later appear in it too.
         */
        public ExcludedRefs build() {
            return new ExcludedRefs(classNames);
        }
    }
}
