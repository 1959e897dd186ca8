package com.iqiyi.nexus;

/**
 * Switches of the Nexus transport.
 */
public final class NexusFlags {
    /** Logs each frame. */
    public static boolean debugMode = false;

    private NexusFlags() {
    }
}
