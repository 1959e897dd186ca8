package com.velreren.baselib.utils;

/**
 * A StringBuilder kept for reuse (one per thread, in a ThreadLocal), so that code building many
 * short strings doesn't allocate a builder each time: obtain() hands it back emptied.
 */
public class ReusableStringBuilder {

    private final StringBuilder builder;
    private final String name;

    public ReusableStringBuilder(int capacity, String name) {
        this.builder = new StringBuilder(capacity);
        this.name = name;
    }

    /** The builder, emptied. */
    public StringBuilder obtain() {
        builder.setLength(0);
        return builder;
    }

    public String getName() {
        return name;
    }
}
