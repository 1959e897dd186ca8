package org.velreren.net.thread;

import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The HTTP library's threads: the pool that runs asynchronous requests, and one handler thread for
 * the library's delayed work.
 */
public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;

    private final ThreadPoolExecutor executor;
    private HandlerThread handlerThread;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "HttpLib-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /** Sizes the request pool (HttpManager.Builder.netThreadPoolSize); values below 1 are kept. */
    public void setPoolSize(int core, int max) {
        if (max >= 1 && core >= 1 && core <= max) {
            if (max >= executor.getCorePoolSize()) {
                executor.setMaximumPoolSize(max);
                executor.setCorePoolSize(core);
            } else {
                executor.setCorePoolSize(core);
                executor.setMaximumPoolSize(max);
            }
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public synchronized HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("HttpLib-handler");
            handlerThread.start();
        }
        return handlerThread;
    }
}
