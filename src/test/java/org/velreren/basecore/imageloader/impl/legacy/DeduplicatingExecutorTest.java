/*
 * Drives a two-thread DeduplicatingExecutor with Task, a LoadTask keyed by its URL that logs each
 * run and each delivery into seen and blocks inside run until its latch opens. The first task for
 * an image is held inside run while a second task with the same key and a task for another image
 * are submitted. After the release, shutdown and awaitTermination, the log must contain exactly
 * three entries, and the waiting map handed to the executor must be empty again.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The legacy image loader (avatars, covers) loads one image once: a request for an image that is
 * being loaded waits, and gets the first load's result when it ends, while other images load
 * beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeduplicatingExecutorTest {

    /**
     * A CopyOnWriteArrayList, because pool threads append to it while the test thread polls and
     * reads it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    private class Task extends LoadTask {
        final String name;
        final String url;
        final CountDownLatch release;
        final CacheValue<String> result;

        Task(String name, String url, CountDownLatch release, String result) {
            this.name = name;
            this.url = url;
            this.release = release;
            // A null result leaves getResource returning null, so "bitmap-a" in the second task's
            // delivery can only come from the first task's resource; sizeOf measures a value by
            // its string length.
            this.result = result == null ? null : new CacheValue<String>(result) {
                @Override
                protected int sizeOf(String value) {
                    return value.length();
                }
            };
        }

        @Override
        public Object getKey() {
            return url;
        }

        @Override
        public void run() {
            seen.add("run " + name);
            try {
                // The wait is capped at 5 seconds, so a latch that is never counted down cannot
                // hang the test; an interrupt restores the thread's flag.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        protected void deliver(CacheValue<?> resp, boolean fromCache) {
            seen.add("deliver " + name + " " + (resp == null ? null : resp.getValue()));
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected CacheValue<?> getResource() {
            return result;
        }
    }

    @Test
    public void aSecondLoadOfTheSameImageWaitsForTheFirstOnesResult() throws Exception {
        Map<String, LoadTask> waiting = new HashMap<>();
        DeduplicatingExecutor executor = new DeduplicatingExecutor(2, 2, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy(), waiting);
        CountDownLatch release = new CountDownLatch(1);
        executor.execute(new Task("first", "http://img/a", release, "bitmap-a"));
        // Spins until the first task is inside run, so the second one arrives while its key is
        // already loading and not before.
        while (!seen.contains("run first")) {
            Thread.sleep(10);
        }
        executor.execute(new Task("second", "http://img/a", release, null));
        // A latch of count 0 lets "other" pass its await at once, even while the first task is
        // still blocked.
        executor.execute(new Task("other", "http://img/b", new CountDownLatch(0), "bitmap-b"));
        release.countDown();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));

        assertTrue(seen.contains("run other"));
        assertTrue(seen.contains("deliver second bitmap-a"));
        // The three entries are "run first", "run other" and "deliver second bitmap-a", so the
        // second task's own run never happened and no other delivery was logged.
        assertEquals(3, seen.size());
        // The executor removes a key from the shared map once its load ends, so the map is empty
        // again after termination.
        assertTrue(waiting.isEmpty());
    }
}
