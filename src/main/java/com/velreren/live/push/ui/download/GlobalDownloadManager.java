package com.velreren.live.push.ui.download;

import android.os.SystemClock;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;
import com.velreren.game.live.downloader.runnable.RetryException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import download.task.DownloadRunnable;
import download.task.DownloadTask;
import downloader.DownloadInfo;
import downloader.DownloadRequest;
import downloadlistener.DownloadListener;

/**
 * The app's one download manager for resources (beauty models and filters, stickers, danmaku
 * and expression packs, native libraries): each request gets an id and runs on a small pool
 * through the project's download engine (download.task), which resumes a partly written file;
 * the engine's events reach the request's listener with that id. A url that is already known
 * keeps its info, so a later call can resume it instead of starting a second download.
 */
public class GlobalDownloadManager {

    private static final int POOL_SIZE = 3;

    private static volatile GlobalDownloadManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final Map<String, DownloadInfo> infosByUrl = new ConcurrentHashMap<>();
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
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), request);
        infos.put(info.getId(), info);
        if (info.getUrl() != null) {
            infosByUrl.put(info.getUrl(), info);
        }
        if (listener != null) {
            listener.onAdd(info);
        }
        start(info, listener);
        return info.getId();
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
        running.put(info.getId(), task);
        if (listener != null) {
            listener.onWait(info.getId());
        }
        executor.execute(new DownloadRunnable(new Events(info.getId(), listener), task));
    }

    /** Hands the engine's events on to a download listener under the download's id. */
    private class Events implements download.task.DownloadListener {
        private final int id;
        private final DownloadListener listener;
        private long windowStart;
        private long windowBytes;

        Events(int id, DownloadListener listener) {
            this.id = id;
            this.listener = listener;
        }

        @Override
        public void onBegin(DownloadTask task) {
            windowStart = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onStart(id);
            }
        }

        @Override
        public void onConnecting(DownloadTask task) {
            if (listener != null) {
                listener.onStarting(id);
            }
        }

        @Override
        public void onDownloading(DownloadTask task, int progress, long length) {
            if (listener == null) {
                return;
            }
            if (progress >= 0) {
                listener.onProgress(id, progress);
            }
            windowBytes += length;
            long now = SystemClock.elapsedRealtime();
            if (now - windowStart >= 1000) {
                listener.onSpeedUpdated(id, windowBytes * 1000 / (now - windowStart));
                windowStart = now;
                windowBytes = 0;
            }
        }

        @Override
        public void onException(DownloadTask task, DownloadException exception) {
            running.remove(id);
            if (listener != null) {
                listener.onError(id, exception.getType(), String.valueOf(exception.getMessage()));
            }
        }

        @Override
        public void onFinish(DownloadTask task) {
            running.remove(id);
            if (listener != null) {
                listener.onComplete(id);
            }
        }

        @Override
        public void onRetry(DownloadTask task, RetryException exception) {
            if (listener != null) {
                listener.onWait(id);
            }
        }
    }
}
