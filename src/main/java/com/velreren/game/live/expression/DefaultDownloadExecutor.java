/*
 * Bridges the expression download contract to the shared GlobalDownloadManager. start registers
 * the caller's listener under the URL, then either enqueues a new request or resumes an existing
 * one, passing itself as the DownloadListener. The manager reports completion or error by numeric
 * id, so the id is mapped back to its DownloadInfo and URL before the matching listener gets the
 * outcome and save path. The other callbacks only log.
 */
package com.velreren.game.live.expression;

import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.download.GlobalDownloadManager;

import java.util.HashMap;
import java.util.Map;

import downloader.DownloadInfo;
import downloader.DownloadRequest;

import downloadlistener.DownloadListener;

public class DefaultDownloadExecutor implements ExpDownloadExecutor, DownloadListener {
    private static final String TAG = "DefaultDownloadExecutor";

    private GlobalDownloadManager globalDownloadManager;
    /**
     * Listeners are keyed by download URL, so a second start for the same URL replaces the earlier
     * listener, and entries stay in the map after the download ends.
     */
    private Map<String, OnExpDownloadListener> listenerMap = new HashMap<String, OnExpDownloadListener>();

    /**
     * Fetches the manager singleton lazily on the first start call rather than at construction.
     */
    private void init() {
        if (globalDownloadManager == null) {
            globalDownloadManager = GlobalDownloadManager.getInstance();
        }
    }


    @Override
    public void onAdd(DownloadInfo info) {
        LogUtils.d(TAG, "onAdd: info = %s", info.toString());
    }

    @Override
    public void onComplete(int id) {
        LogUtils.d(TAG, "onComplete: id = %d", id);

        // The callback carries only an id, so the URL needed for the listener lookup comes from
        // the manager's record; if that record is gone, no listener is notified.
        DownloadInfo downloadInfo = GlobalDownloadManager.getInstance().getDownloadInfo(id);
        if (downloadInfo != null) {
            String url = downloadInfo.getUrl();
            OnExpDownloadListener listener = listenerMap.get(url);
            if (listener != null) {
                listener.onDownloadFinished(true, url, downloadInfo.getSavePath());
            }
        }
    }

    @Override
    public void onError(int id, int errorcode, String reason) {
        LogUtils.e(TAG, "onError: id = %d, errorcode = %d, reason = %s", id, errorcode, reason);
        DownloadInfo downloadInfo = GlobalDownloadManager.getInstance().getDownloadInfo(id);
        if (downloadInfo != null) {
            String url = downloadInfo.getUrl();
            OnExpDownloadListener listener = listenerMap.get(url);
            if (listener != null) {
                // Same lookup as onComplete, but it reports failure; the save path is still passed
                // along.
                listener.onDownloadFinished(false, url, downloadInfo.getSavePath());
            }
        }
    }

    @Override
    public void onPaused(int id) {
        LogUtils.d(TAG, "onPaused: id = %d", id);
    }

    @Override
    public void onPauseing(int id) {
        LogUtils.d(TAG, "onPausing: id = %d", id);
    }

    @Override
    public void onProgress(int id, int progress) {
    }

    @Override
    public void onRemove(int id) {
        LogUtils.d(TAG, "onRemove: id = %d", id);
    }

    @Override
    public void onSpeedUpdated(int id, long speedByteltPerSec) {
        LogUtils.d(TAG, "onSpeedUpdated: id =%d, speedBytePerSec = %d", id, speedByteltPerSec);
    }

    @Override
    public void onStart(int id) {
        LogUtils.d(TAG, "onStart: id = %d", id);
    }

    @Override
    public void onStarting(int id) {
        LogUtils.d(TAG, "onStarting: id = %d", id);
    }

    @Override
    public void onStop(int id) {
        LogUtils.d(TAG, "onStop: id = %d", id);
    }

    @Override
    public void onWait(int id) {
        LogUtils.d(TAG, "onWait: id = %d", id);
    }


    @Override
    public void start(String url, String saveDir, OnExpDownloadListener listener) {
        // Rejected input returns before any listener is registered, so such a caller is never
        // called back.
        if (url == null || saveDir == null)
            return;
        init();

        listenerMap.put(url, listener);

        // A URL the manager already tracks is resumed rather than queued a second time.
        DownloadInfo info = globalDownloadManager.getDownloadInfoByUrl(url);
        if (info == null) {
            DownloadRequest request = new DownloadRequest();
            request.setUrl(url);
            request.setSavePath(saveDir);
            request.setFileName(saveDir);

            globalDownloadManager.enqueue(request, this);
        } else {
            globalDownloadManager.resume(info, this);
        }
    }

}
