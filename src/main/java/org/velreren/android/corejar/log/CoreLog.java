package org.velreren.android.corejar.log;

/**
 * The same core log under the package name that the player, cast and web-container files import.
 */
public final class CoreLog extends org.velreren.android.corejar.debug.CoreLog {
    private CoreLog() {
    }
}
