package org.velreren.video.module.v2;

/** Settings of the module layer: whether this is a debug build, and the module cache's size. */
public final class PluginLogger {

    /** In a debug build a missing module fails fast and module errors are thrown. */
    public static boolean debug = false;

    public static int initialCapacity = 16;

    private PluginLogger() {
    }
}
