/*
 * Holds one process-wide pool that runs requests on four threads. A synchronized set tracks each
 * request until onRequestFinished removes it.
 */
package com.norvabex.qtp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on its threads and keeps the ones that have not finished yet. */
public final class RequestPool {
    private static final RequestPool INSTANCE = new RequestPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Set<QtpRequest> running = Collections.synchronizedSet(new HashSet<QtpRequest>());

    private RequestPool() {
    }

    public static RequestPool getInstance() {
        return INSTANCE;
    }

    public void submit(QtpRequest request) {
        // Added before execute, so isRunning is already true before a thread picks the request up.
        running.add(request);
        executor.execute(request);
    }

    public boolean isRunning(QtpRequest request) {
        return running.contains(request);
    }

    /**
     * The only removal, so isRunning stays true until this is called.
     */
    void onRequestFinished(QtpRequest request) {
        running.remove(request);
    }
}
