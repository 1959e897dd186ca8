package com.qualafen.crashreporter.core.report;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reports waiting to go out (each a GET of its address), sent in turn on a background
 * thread. flush sends those still waiting on the calling thread, as a crash does before its
 * process ends.
 */
public final class ReportQueue {
    private static final String TAG = "CrashReporter";
    private static final ReportQueue INSTANCE = new ReportQueue();

    private final Deque<String> pending = new ArrayDeque<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ReportQueue() {
    }

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public void add(String url) {
        synchronized (pending) {
            pending.add(url);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    public void flush() {
        String url;
        while ((url = next()) != null) {
            send(url);
        }
    }

    private String next() {
        synchronized (pending) {
            return pending.poll();
        }
    }

    private static void send(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Log.d(TAG, "report sent: " + conn.getResponseCode());
        } catch (Exception e) {
            Log.w(TAG, "report failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
