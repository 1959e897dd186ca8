/*
 * Each request becomes a DownloadInfo with a new positive id and is indexed by id, url and key
 * before it starts. start() builds a fresh engine task, marks the info waiting and runs the task
 * on a three-thread pool, so further downloads queue until a thread frees. A separate Events
 * object for each run turns the engine's callbacks into state changes on the info and into calls
 * to the request's own listener, followed by the registered ones. The running map holds the ids
 * that have a task in flight; resume and restart skip those, and an id leaves the map on finish or
 * error.
 */
package com.velreren.live.push.ui.download;

import android.os.SystemClock;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;
import com.velreren.game.live.downloader.runnable.RetryException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import download.task.DownloadRunnable;
import download.task.DownloadTask;
import downloader.DownloadInfo;
import downloader.DownloadManager2;
import downloader.DownloadRequest;
import downloadlistener.DownloadListener;

/**
 * The app's one download manager for resources (beauty models and filters, stickers, danmaku
 * and expression packs, native libraries): each request gets an id and runs on a small pool
 * through the project's download engine (download.task), which resumes a partly written file;
 * the engine's events reach the request's listener with that id. A url that is already known
 * keeps its info, so a later call can resume it instead of starting a second download.
 * As a DownloadManager2, it also tells the registered listeners of every download.
 */
public class GlobalDownloadManager implements DownloadManager2 {

    private static final int POOL_SIZE = 3;

    /**
     * volatile is needed for the double-checked locking, so no thread sees a half-built instance.
     */
    private static volatile GlobalDownloadManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    /**
     * enqueue() overwrites entries, so the url and key maps point at the latest info made for that
     * url or key.
     */
    private final Map<String, DownloadInfo> infosByUrl = new ConcurrentHashMap<>();
    private final Map<String, DownloadInfo> infosByKey = new ConcurrentHashMap<>();
    private final List<DownloadListener> registered = new CopyOnWriteArrayList<>();
    /**
     * An id is added before its task is submitted and removed on finish, on error or when the
     * submit is refused; a retry keeps it.
     */
    private final Map<Integer, DownloadTask> running = new ConcurrentHashMap<>();

    public static GlobalDownloadManager getInstance() {
        if (instance == null) {
            synchronized (GlobalDownloadManager.class) {
                if (instance == null) {
                    instance = new GlobalDownloadManager();
                }
            }
        }
        return instance;
    }

    public DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    public DownloadInfo getDownloadInfoByUrl(String url) {
        return url == null ? null : infosByUrl.get(url);
    }

    /** Registers the request and starts it; returns the download's id. */
    public int enqueue(DownloadRequest request, DownloadListener listener) {
        // Nothing here checks for an earlier download of the same url or key; only addTask() looks
        // up the key first.
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), request);
        infos.put(info.getId(), info);
        if (info.getUrl() != null) {
            infosByUrl.put(info.getUrl(), info);
        }
        if (info.getKey() != null) {
            infosByKey.put(info.getKey(), info);
        }
        for (DownloadListener l : targets(listener)) {
            l.onAdd(info);
        }
        start(info, listener);
        return info.getId();
    }

    @Override
    public void registerListener(DownloadListener listener) {
        if (listener != null && !registered.contains(listener)) {
            registered.add(listener);
        }
    }

    @Override
    public DownloadInfo getTask(int id) {
        return getDownloadInfo(id);
    }

    @Override
    public DownloadInfo findTask(String key) {
        return key == null ? null : infosByKey.get(key);
    }

    @Override
    public boolean addTask(DownloadRequest request) {
        // A known key counts as success without starting anything. A null key finds nothing, so
        // such a request is always enqueued.
        if (findTask(request.getKey()) != null) {
            return true;
        }
        try {
            enqueue(request, null);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /** A finished download whose file is still there is not fetched again: it is told complete. */
    @Override
    public void resumeTask(int id) {
        DownloadInfo info = infos.get(id);
        // Otherwise, resume() ignores an unknown id or a running download, and anything else is
        // started again, a complete one whose file is gone included.
        if (info != null && info.getState() == DownloadInfo.STATE_COMPLETE && new File(info.getFilePath()).exists()) {
            for (DownloadListener l : targets(null)) {
                l.onComplete(id);
            }
            return;
        }
        resume(info, null);
    }

    @Override
    public void restartTask(int id) {
        DownloadInfo info = infos.get(id);
        if (info == null || running.containsKey(id)) {
            return;
        }
        // The file is removed before the new run, so nothing of the old file is left to continue
        // from; whether the delete worked is not checked.
        new File(info.getFilePath()).delete();
        start(info, null);
    }

    /** The download's own listener, then the registered ones. */
    private List<DownloadListener> targets(DownloadListener listener) {
        // A copy is returned, so a listener registered while an event is being delivered gets only
        // later events. The own listener comes first and is not called twice when it is also
        // registered.
        List<DownloadListener> list = new ArrayList<>(registered);
        if (listener != null && !list.contains(listener)) {
            list.add(0, listener);
        }
        return list;
    }

    /** Goes on with a known download, from where its file ends; a running one is left as it is. */
    public void resume(DownloadInfo info, DownloadListener listener) {
        if (info == null || running.containsKey(info.getId())) {
            return;
        }
        start(info, listener);
    }

    private void start(final DownloadInfo info, final DownloadListener listener) {
        final DownloadTask task = new DownloadTask(info.getUrl(), info.getFilePath());
        task.setStatus(DownloadStatus.READY);
        // The id goes into running before the submit, so a resume or restart that arrives
        // meanwhile sees it and does nothing.
        running.put(info.getId(), task);
        info.setState(DownloadInfo.STATE_WAITING);
        for (DownloadListener l : targets(listener)) {
            l.onWait(info.getId());
        }
        try {
            executor.execute(new DownloadRunnable(new Events(info, listener), task));
        } catch (RejectedExecutionException e) {
            running.remove(info.getId());
            // The rethrow reaches callers of enqueue(); addTask() turns it into false.
            throw e;
        }
    }

    /** Hands the engine's events on to the download's listener and the registered ones, under the download's id. */
    private class Events implements download.task.DownloadListener {
        private final int id;
        private final DownloadInfo info;
        private final DownloadListener own;
        /**
         * These two fields measure speed over windows of at least one second and are reset at each
         * report.
         */
        private long windowStart;
        private long windowBytes;

        Events(DownloadInfo info, DownloadListener listener) {
            this.id = info.getId();
            this.info = info;
            this.own = listener;
        }

        @Override
        public void onBegin(DownloadTask task) {
            windowStart = SystemClock.elapsedRealtime();
            info.setState(DownloadInfo.STATE_DOWNLOADING);
            for (DownloadListener l : targets(own)) {
                l.onStart(id);
            }
        }

        @Override
        public void onConnecting(DownloadTask task) {
            for (DownloadListener l : targets(own)) {
                l.onStarting(id);
            }
        }

        @Override
        public void onDownloading(DownloadTask task, int progress, long length) {
            List<DownloadListener> listeners = targets(own);
            // A negative progress is not passed on, but its length still counts toward the speed.
            if (progress >= 0) {
                for (DownloadListener l : listeners) {
                    l.onProgress(id, progress);
                }
            }
            windowBytes += length;
            long now = SystemClock.elapsedRealtime();
            if (now - windowStart >= 1000) {
                // Example: 1,500,000 bytes over 1,250 ms gives 1,500,000 × 1000 / 1250 = 1,200,000
                // per second.
                long speed = windowBytes * 1000 / (now - windowStart);
                for (DownloadListener l : listeners) {
                    l.onSpeedUpdated(id, speed);
                }
                windowStart = now;
                windowBytes = 0;
            }
        }

        @Override
        public void onException(DownloadTask task, DownloadException exception) {
            running.remove(id);
            info.setState(DownloadInfo.STATE_ERROR);
            for (DownloadListener l : targets(own)) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                l.onError(id, exception.getType(), String.valueOf(exception.getMessage()));
            }
        }

        @Override
        public void onFinish(DownloadTask task) {
            running.remove(id);
            info.setState(DownloadInfo.STATE_COMPLETE);
            for (DownloadListener l : targets(own)) {
                l.onComplete(id);
            }
        }

        @Override
        public void onRetry(DownloadTask task, RetryException exception) {
            // A retry puts the download back to waiting but leaves it in running, so it can't be
            // resumed or restarted while the engine retries.
            info.setState(DownloadInfo.STATE_WAITING);
            for (DownloadListener l : targets(own)) {
                l.onWait(id);
            }
        }
    }
}
