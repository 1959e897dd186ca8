package org.velreren.basecore.build;

/**
 * A flag of the build that the host app may set before its first database use: when on, a
 * version 67 database is upgraded as one older than 67 (the download table's preview columns).
 */
public final class BuildFlag {

    public static boolean enabled = false;

    private BuildFlag() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
