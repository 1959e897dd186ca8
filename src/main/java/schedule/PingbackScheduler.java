/*
 * Pingbacks given to send run on one of the two sender threads, where deliver groups them and
 * request builds and runs one blocking request per group, then reports each group to the callback.
 * Work on the stores (post, postSweep, schedule and enqueue's normal tasks) runs one task at a
 * time on the single worker thread, so those tasks never overlap each other. High-priority tasks
 * run on the senders instead and can overlap worker tasks. A retry reuses the callback of the
 * latest batch send: it waits on the worker, then goes out through the senders.
 */
package schedule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.pingback.Pingback;
import org.velreren.net.Request;
import org.velreren.net.Response;

import app.net.body.BodyContent;
import app.net.body.ByteArrayBody;
import app.net.body.FormBody2;
import dispatch.BatchDispatcher;
import log.android.LogFacade;
import request.RequestConfig;
import sender.SendCallback;
import storage.PingbackStorage;
import throttle.PingbackThrottle;

/**
 * The threads of the pingback delivery: one worker that queries and updates the stores in order,
 * and the senders that put pingbacks on the wire through org.velreren.net. A GET pingback goes
 * out with its parameters in the query; POST pingbacks of one url that may be batched go out
 * together as one form field "msg" holding a JSON array of their parameters.
 */
public final class PingbackScheduler {
    /**
     * Daemon threads do not keep the JVM alive; pending tasks are dropped when it exits.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(
            r -> daemon(r, "PingbackWorker"));
    /**
     * Two threads, so at most two sends or high-priority tasks run at the same time.
     */
    private static final ExecutorService senders = Executors.newFixedThreadPool(2,
            r -> daemon(r, "PingbackSender"));
    /**
     * Volatile, so a store registered on one thread is seen by the worker and sender threads.
     */
    private static volatile PingbackStorage sqliteStore;
    private static volatile PingbackStorage mmkvStore;
    /**
     * The callback of the most recent batch send; retries report through it.
     */
    private static volatile SendCallback lastCallback;

    private PingbackScheduler() {
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    public static void registerSqlite(PingbackStorage storage) {
        sqliteStore = storage;
    }

    public static void registerMmkv(PingbackStorage storage) {
        mmkvStore = storage;
    }

    /** A query task of the delivery; a high-priority one skips the worker's queue. */
    public static void enqueue(Runnable task, boolean highPriority) {
        (highPriority ? senders : worker).execute(task);
    }

    public static void post(Runnable task) {
        worker.execute(task);
    }

    public static void postSweep(Runnable task) {
        worker.execute(task);
    }

    public static void schedule(Runnable task, long delayMillis) {
        worker.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Sends the pingbacks and tells the callback which went out and which failed. */
    public static void send(final List<Pingback> pingbacks, final SendCallback callback) {
        // Stored before the task is queued, so a retry asked for from now on reports to this
        // callback.
        lastCallback = callback;
        senders.execute(new Runnable() {
            @Override
            public void run() {
                deliver(pingbacks, callback);
            }
        });
    }

    /** Sends a pingback again once its retry delay has passed. */
    public static void send(final Pingback pingback, PingbackStorage storage) {
        final SendCallback callback = lastCallback;
        // No batch send has happened yet, so there is no callback to report a retry to, and it is
        // dropped.
        if (callback == null) {
            return;
        }
        // Example: target 10500 and now 10200 give a 300 ms wait; a target already past gives 0,
        // so it runs at once.
        long delay = Math.max(0, pingback.getSendTargetTimeMillis() - System.currentTimeMillis());
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                // The retry goes through the batch path as a one-element list, so it is grouped
                // and reported like any other send.
                List<Pingback> one = new ArrayList<>(1);
                one.add(pingback);
                send(one, callback);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static void deliver(List<Pingback> pingbacks, SendCallback callback) {
        // Insertion order keeps groups in the order of their first pingback, so they are sent and
        // reported in input order.
        Map<String, List<Pingback>> groups = new LinkedHashMap<>();
        for (Pingback pingback : pingbacks) {
            pingback.addAutoParameters();
            boolean merge = pingback.isPost() && pingback.isSupportBatch()
                    && BatchDispatcher.getInstance().isBatchEnabled();
            // Batchable POSTs share their url as key; any other pingback is keyed by uuid plus id,
            // so it is alone unless another shares both. Example: three batchable POSTs to one url
            // plus one GET make two groups.
            String key = merge ? pingback.getUrl() : pingback.getUuidValue() + pingback.getId();
            List<Pingback> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(pingback);
        }
        for (List<Pingback> group : groups.values()) {
            PingbackThrottle.getInstance().pause();
            // Blocks this sender thread until the answer arrives; a null error counts as success.
            Exception error = request(group);
            if (error == null) {
                callback.onSuccess(group);
            } else {
                callback.onFailure(group, error);
            }
        }
    }

    private static Exception request(List<Pingback> group) {
        // The first pingback sets url, method and compression for the whole group. A merged group
        // shares its url through its key.
        Pingback first = group.get(0);
        Request.Builder<String> builder = new Request.Builder<String>().url(first.getUrl());
        if (first.isPost()) {
            builder.method(Request.Method.POST);
            Map<String, String> form;
            // One pingback posts its own fields; several are wrapped, e.g. {a=1} and {a=2} become
            // msg=[{"a":"1"},{"a":"2"}].
            if (group.size() == 1) {
                form = first.getParams();
            } else {
                JSONArray msg = new JSONArray();
                for (Pingback pingback : group) {
                    msg.put(new JSONObject(pingback.getParams()));
                }
                form = new LinkedHashMap<>();
                form.put("msg", msg.toString());
            }
            BodyContent body = new FormBody2(form);
            // The encoded form bytes are gzipped but keep the form content type; Content-Encoding
            // tells the server to inflate them.
            if (first.supportCompress() && RequestConfig.isCompressEnabled()) {
                body = new ByteArrayBody(gzip(((FormBody2) body).getData()),
                        "application/x-www-form-urlencoded", "UTF-8");
                builder.addHeader("Content-Encoding", "gzip");
            }
            builder.setBody(body);
        } else {
            // A GET puts the parameters in the query string.
            builder.setParams(first.getParams());
        }
        if (RequestConfig.isDebugEnabled()) {
            LogFacade.info("PingbackManager.Scheduler", "Sending ", group.size(), " to ", first.getUrl());
        }
        Response<String> response = builder.build(String.class).execute();
        return response.error;
    }

    /**
     * The stream is closed inside the try before toByteArray, because closing writes the gzip
     * trailer. Null data gives an empty gzip stream, and an IOException returns the input
     * unchanged.
     */
    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            if (data != null) {
                zip.write(data);
            }
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }
}
