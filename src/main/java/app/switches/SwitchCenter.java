/*
 * Gives callers one process-wide MmkvSwitchReader, created on first request with double-checked
 * locking on a volatile field so that concurrent first calls build only one.
 */
package app.switches;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.velreren.context.QyContext;

import log.Logger;

/**
 * Entry point for reading switches; the reader is created lazily.
 */
public class SwitchCenter {

    private static final Set<Object> listeners = new CopyOnWriteArraySet<>();

    private static volatile MmkvSwitchReader reader = null;
    private static boolean warmedUp = false;
    private static boolean degraded = false;

    /** Lazily creates the MMKV switch reader. */
    public static SwitchReader getReader() {
        // The outer check skips locking once the reader exists; the inner check stops a thread
        // that waited on the lock from creating a second one.
        if (reader == null) {
            synchronized (MmkvSwitchReader.class) {
                if (reader == null) {
                    reader = new MmkvSwitchReader(QyContext.j());
                    Logger.log("SwitchCenter", "lazy init switch cache reader");
                }
            }
        }
        return reader;
    }

}
