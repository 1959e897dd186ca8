package org.velreren.video.router.router;

/**
 * How the router tables load: asynchronously on a worker (then callback is told), or on the
 * caller's thread.
 */
public class RouterTableLoader {

    public static volatile boolean asyncInit = false;

    public static volatile InitCallback callback;

    static void notifyReady() {
        InitCallback cb = callback;
        if (cb != null) {
            cb.onReady();
        }
    }
}
