/*
 * Singleton that registers itself as the download manager's listener and forwards each task event
 * to the one listener stored for that task's key. Most events carry only a task id, so the key is
 * found by asking the manager for the task. The listener map is shared across threads and guarded
 * by synchronizing on the map itself. A main-looper handler retries adding a task that the manager
 * rejected.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velreren.game.live.LiveApplication;

import java.util.HashMap;
import java.util.Map;

import downloader.DownloadManager2;
import downloader.DownloadManagerFactory;

import downloader.DownloadInfo;
import downloader.DownloadRequest;

import downloadlistener.DownloadListener;

public class DownloadDispatcher implements DownloadListener {
    private static final String TAG = "b";
    //下载监听
    private Map<String, DownloadListener> listeners = new HashMap<>();
    /**
     * Bound to the main looper, so retries in addRequest run on the main thread.
     */
    private Handler handler;
    /**
     * Static, but assigned only in the constructor, so it is null until getInstance is first
     * called.
     */
    private static DownloadManager2 downloadManager;

    private static class InstanceHolder {
        /**
         * Building the instance needs LiveApplication.getAppContext to be ready on the first
         * getInstance call.
         */
        static DownloadDispatcher INSTANCE = new DownloadDispatcher();
    }

    public static DownloadDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DownloadDispatcher() {
        handler = new Handler(Looper.getMainLooper());
        downloadManager = DownloadManagerFactory.create(LiveApplication.getAppContext(), null);
        downloadManager.registerListener(this);
    }

    /**
     * Returns "" for an unknown task, so events for such a task find no listener unless one is
     * stored under the empty key.
     */
    private String getTaskKey(int taskId) {
        DownloadInfo downloadInfo = downloadManager.getTask(taskId);
        if (downloadInfo != null)
            return downloadInfo.getKey();
        else
            return "";
    }

    /**
     * If the manager rejects the request, this posts a retry every 100 ms until addTask returns
     * true. The retry has no limit and keeps running after this method returns.
     */
    public void addRequest(DownloadRequest request, DownloadListener listener) {
        if (!downloadManager.addTask(request)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!downloadManager.addTask(request)) {
                        handler.postDelayed(this, 100l);
                    }
                }
            }, 100l);
        }

        // Registering before the addTask call below lets events raised during that call find this
        // listener.
        synchronized (listeners) {
            // A later request with the same key replaces the earlier listener. Nothing in this
            // class removes entries.
            listeners.put(request.getKey(), listener);
        }

        downloadManager.addTask(request);
    }

    public DownloadInfo getTaskInfo(int taskId) {
        return downloadManager.getTask(taskId);
    }

    public DownloadInfo findTaskInfo(String taskName) {
        return downloadManager.findTask(taskName);
    }

    /**
     * Does nothing for null info. Otherwise it replaces the listener for that key and then resumes
     * or restarts the task according to its state.
     */
    public void addListener(DownloadInfo downloadInfo, DownloadListener listener) {
        if (downloadInfo == null)
            return;

        synchronized (listeners) {
            listeners.put(downloadInfo.getKey(), listener);
        }

        if (downloadInfo.getState() != 0)
            downloadManager.resumeTask(downloadInfo.getId());
        else
            downloadManager.restartTask(downloadInfo.getId());
    }

    @Override
    public void onAdd(DownloadInfo info) {
        Log.d(TAG, "onAdd: info = " + info);
        // onAdd already has the info, so it looks up the key directly without calling getTaskKey.
        synchronized (listeners) {
            DownloadListener listener = listeners.get(info.getKey());
            if (listener != null)
                listener.onAdd(info);
        }
    }

    @Override
    public void onComplete(int taskId) {
        Log.d(TAG, "onComplete: id = " + taskId);
        // The listener runs while the map lock is held. Java locks are reentrant, so the listener
        // may call addListener on the same thread, but other threads block until it returns.
        synchronized (listeners) {
            // getTaskKey queries the manager while the lock is held, so a slow lookup delays every
            // other event and registration.
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onComplete(taskId);
        }
    }

    @Override
    public void onError(int taskId, int errorCode, String errorReason) {
        Log.d(TAG, "onError: id = " + taskId + ", errorcode = " + errorCode + ", reason = " + errorReason);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onError(taskId, errorCode, errorReason);
        }
    }

    @Override
    public void onPaused(int taskId) {
        Log.d(TAG, "onPaused: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onPaused(taskId);
        }
    }

    @Override
    public void onPauseing(int taskId) {
        Log.d(TAG, "onPausing: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onPauseing(taskId);
        }
    }

    @Override
    public void onProgress(int taskId, int progress) {
        // Progress is forwarded without a log line, unlike the other events.
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onProgress(taskId, progress);
        }
    }

    @Override
    public void onRemove(int taskId) {
        // Only logged. The event is not forwarded, and the listener stays in the map.
        Log.d(TAG, "onRemove: id = " + taskId);
    }

    @Override
    public void onSpeedUpdated(int taskId, long speedBytePerSec) {
        // Speed is given in bytes per second and passed through unchanged.
        Log.d(TAG, "onSpeedUpdated: id = " + taskId + ", speedBytePerSec = " + speedBytePerSec);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onSpeedUpdated(taskId, speedBytePerSec);
        }
    }

    /**
     * onStart, onStarting, onStop and onWait follow the same pattern: look up the key by id, then
     * forward the event if a listener is found.
     */
    @Override
    public void onStart(int taskId) {
        Log.d(TAG, "onStart: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onStart(taskId);
        }
    }

    @Override
    public void onStarting(int taskId) {
        Log.d(TAG, "onStarting: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onStarting(taskId);
        }
    }

    @Override
    public void onStop(int taskId) {
        Log.d(TAG, "onStop: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onStop(taskId);
        }
    }

    @Override
    public void onWait(int taskId) {
        Log.d(TAG, "onWait: id = " + taskId);
        synchronized (listeners) {
            DownloadListener listener = listeners.get(getTaskKey(taskId));
            if (listener != null)
                listener.onWait(taskId);
        }
    }
}
