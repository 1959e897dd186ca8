/*
 * Singleton that makes sure the zipped danmaku effect bundle for a URL exists unpacked under the
 * app's files directory. It downloads and unzips the bundle as needed and then tells the waiting
 * callbacks whether it succeeded. Each URL's progress lives in mResStatusMap and moves from BEGIN
 * through DOWNLOADING_DELAY, DOWNLOADING and UNZIPING to READY or ERR. Callbacks queue per URL in
 * mCallbackCache, and notifyCallback fires them together and then drops them. prepareDanmakuRes is
 * the entry point, and the download manager reports back through the DownloadListener methods:
 * onComplete starts the unzip and onError fails the URL.
 */
package com.velreren.game.live.danmaku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.download.GlobalDownloadManager;

import app.live.ui.FileUtils2;
import util.digest.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import downloader.DownloadInfo;
import downloader.DownloadRequest;

import downloadlistener.DownloadListener;

public class DanmakuResManager implements DownloadListener {
    public final static String TAG = "DanmakuResManager";

    /**
     * The values are ordered on purpose: the code compares with < and >=, so DOWNLOADING and every
     * later state count as work already in progress or done, while ERR at -1 sorts below all of
     * them.
     */
    public final static int RES_STATUS_ERR = -1;
    public final static int RES_STATUS_BEGIN = 0;
    public final static int RES_STATUS_DOWNLOADING_DELAY = 1;
    public final static int RES_STATUS_DOWNLOADING = 2;
    public final static int RES_STATUS_UNZIPING = 3;
    public final static int RES_STATUS_READY = 4;

    private static final String DANMAKU_EFFECT_FOLDER = "danmaku_effect";

    public interface ResCallback {
        void onResReady(boolean errorHappened, String url, String path);
    }

    private final static DanmakuResManager _INSTANCE = new DanmakuResManager();

    private final Map<String, Integer> mResStatusMap = new HashMap<>();

    /**
     * Bound to the main looper; it runs the delayed download starts, and clean cancels any that
     * have not run yet.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks waiting on each URL; an entry exists only between registration and the next
     * notifyCallback for that URL.
     */
    private Map<String, List<ResCallback>> mCallbackCache = new HashMap<>();

    private DanmakuResManager() {
    }

    /**
     * Returns early when the status is DOWNLOADING or later, so repeated delayed tasks for one URL
     * start at most one transfer. Otherwise it marks DOWNLOADING, then resumes the manager's
     * existing entry for the URL or enqueues a new request. The zip goes to filePath, pathName is
     * the target folder, and this object is the listener.
     */
    private void doDownload(final String url, final String pathName, final String filePath) {
        Integer status = mResStatusMap.get(url);
        if (status != null && status >= RES_STATUS_DOWNLOADING) {
            LogUtils.d(TAG, "the file is already downloading. url:%s", url);
            return;
        }

        mResStatusMap.put(url, RES_STATUS_DOWNLOADING);

        GlobalDownloadManager downloadManager = GlobalDownloadManager.getInstance();

        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUrl(url);

        if (downloadInfo == null) {
            DownloadRequest request = new DownloadRequest();
            request.setUrl(url);
            request.setFilePath(filePath);
            request.setPath(pathName);

            downloadManager.enqueue(request, DanmakuResManager.this);
        } else {
            downloadManager.resume(downloadInfo, DanmakuResManager.this);
        }
    }

    /**
     * Unpacks zipPath into the pathName folder and records READY or ERR from the result. Waiters
     * always receive the folder path, even on failure.
     */
    private void doUnzip(final String url, final String pathName, final String zipPath) {
        FileUtils2.unzip(zipPath, pathName, new FileUtils2.UnzipCallback() {
            @Override
            public void onUnzipFinished(boolean result) {
                if (result) {
                    mResStatusMap.put(url, RES_STATUS_READY);
                    notifyCallback(false, url, pathName);
                } else {
                    mResStatusMap.put(url, RES_STATUS_ERR);
                    notifyCallback(true, url, pathName);
                }
            }
        });
    }

    public static DanmakuResManager getInstance() {
        return _INSTANCE;
    }

    /**
     * The folder is named by the MD5 of the URL under filesDir/danmaku_effect, so the same URL
     * always maps to the same folder, and the zip sits beside it with ".zip" appended.
     */
    private String getPathName(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String md5 = Md5Utils.md5(url);
        return context.getFilesDir() + File.separator + DANMAKU_EFFECT_FOLDER + File.separator +
                md5;
    }

    /**
     * The list is removed after the loop, so each registration fires at most once and later calls
     * for the URL start a new list.
     */
    private void notifyCallback(boolean errorHappened, String url, String path) {
        List<ResCallback> callbacks = mCallbackCache.get(url);
        if (callbacks != null) {
            for (ResCallback callback : callbacks) {
                callback.onResReady(errorHappened, url, path);
            }
        }

        mCallbackCache.remove(url);
    }

    /**
     * Duplicates are kept; the same callback registered twice is called twice.
     */
    private void putCallback(String url, ResCallback callback) {
        List<ResCallback> callbacks = mCallbackCache.get(url);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
        mCallbackCache.put(url, callbacks);
    }

    /**
     * Drops waiting callbacks without notifying them, forgets every status, and cancels pending
     * delayed starts. Requests already handed to the download manager are not cancelled here.
     */
    public void clean() {
        mCallbackCache.clear();
        mResStatusMap.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An in-memory status takes priority: while a URL is DOWNLOADING this returns false even if
     * its folder exists. The disk is checked only for URLs with no recorded status.
     */
    public boolean isResReady(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Integer status = mResStatusMap.get(url);
        if (status != null) {
            return status == RES_STATUS_READY;
        }

        String pathName = getPathName(context, url);
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }

        return new File(pathName).exists();
    }

    @Override
    public void onAdd(DownloadInfo info) {
        LogUtils.d(TAG, "onAdd: info = %s", info.toString());
    }

    /**
     * Uses the path and file path stored in the original request, i.e. the target folder and the
     * zip, to start unzipping.
     */
    @Override
    public void onComplete(int id) {
        LogUtils.d(TAG, "onComplete: id = %d", id);
        DownloadInfo downloadInfo = GlobalDownloadManager.getInstance().getDownloadInfo(id);
        // An id the manager no longer knows is ignored, so that URL's callbacks stay queued.
        if (downloadInfo == null) return;
        final String url = downloadInfo.getUrl();
        mResStatusMap.put(url, RES_STATUS_UNZIPING);

        String pathName = downloadInfo.getPath();
        String filePath = downloadInfo.getFilePath();
        doUnzip(url, pathName, filePath);
    }

    @Override
    public void onError(int id, int errorcode, String reason) {
        LogUtils.e(TAG, "onError: id = %d, errorcode = %d, reason = %s", id, errorcode, reason);
        DownloadInfo downloadInfo = GlobalDownloadManager.getInstance().getDownloadInfo(id);
        if (downloadInfo == null) return;
        final String url = downloadInfo.getUrl();
        mResStatusMap.put(url, RES_STATUS_ERR);
        notifyCallback(true, url, downloadInfo.getFilePath());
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
    public void onSpeedUpdated(int id, long speedBytePerSec) {
        LogUtils.d(TAG, "onSpeedUpdated: id =%d, speedBytePerSec = %d", id, speedBytePerSec);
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

    /**
     * The callback is queued first, so every branch below, early error returns included, reaches
     * it through notifyCallback. delayDamakuLoad is the delay in milliseconds before a needed
     * download starts.
     */
    public void prepareDanmakuRes(Context context, final String url, long delayDamakuLoad, ResCallback callback) {
        putCallback(url, callback);

        if (TextUtils.isEmpty(url)) {
            notifyCallback(true, url, null);
            return;
        }

        String pathName = getPathName(context, url);
        if (TextUtils.isEmpty(pathName)) {
            notifyCallback(true, url, null);
            return;
        }

        final File file = new File(pathName);

        Integer status = mResStatusMap.get(url);
        // Starts over when there is no status or it is BEGIN, DOWNLOADING_DELAY or ERR. For
        // example, a second call during DOWNLOADING_DELAY posts another delayed task, but
        // doDownload then sees DOWNLOADING and skips it.
        if (status == null || status < RES_STATUS_DOWNLOADING || status == RES_STATUS_ERR) {
            mResStatusMap.put(url, RES_STATUS_BEGIN);

            // If the folder is missing but a zip exists beside it, only the unzip is needed.
            if (!file.exists()) {
                LogUtils.d(TAG, "folder not exist, check zip file");
                final String filePath = pathName + ".zip";
                if (new File(filePath).exists()) {
                    LogUtils.d(TAG, "zip file exist, go unzip");
                    mResStatusMap.put(url, RES_STATUS_UNZIPING);
                    doUnzip(url, pathName, filePath);
                } else {
                    LogUtils.d(TAG, "zip file not exist, go download delay " + delayDamakuLoad +
                            "ms");
                    mResStatusMap.put(url, RES_STATUS_DOWNLOADING_DELAY);

                    final String finalPathName = pathName;
                    // Runs later on the main thread; the status may have changed by then, which
                    // doDownload checks again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doDownload(url, finalPathName, filePath);
                        }
                    }, delayDamakuLoad);
                }
            } else {
                // The folder already exists, so it is treated as ready without checking its
                // contents.
                mResStatusMap.put(url, RES_STATUS_READY);
                LogUtils.d(TAG, "res exist, no need to download");
                notifyCallback(false, url, file.getAbsolutePath());
            }
        } else if (status == RES_STATUS_READY) {
            notifyCallback(false, url, file.getAbsolutePath());
        } else if (status == RES_STATUS_ERR) {
            notifyCallback(true, url, file.getAbsolutePath());
        }
    }
}
