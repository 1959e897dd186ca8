/*
 * Fetches MP4 effect files by URL and hands their local path to callers on the main thread.
 * handleEffectRes hashes the URL with MD5 into a key, queues the callback under that key, then
 * either posts straight to the handler when the file is already on disk or downloads it first. A
 * download goes into a "_temp" file that is renamed to the final path only when it finishes, so
 * the on-disk existence check never sees a partial file. On success the handler, and on failure
 * onFailed, invokes the callbacks queued for the key and then drops them.
 */
package com.velreren.game.live.watchtogether.achievement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import util.digest.Md5Utils;

import com.velreren.game.live.downloader.runnable.DownloadException;

import download.task.DownloadListenerAdapter;
import download.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectResManager {
    private static volatile EffectResManager sInstance;
    /**
     * Set once in the constructor to the app files directory plus "effect/", ending with a
     * separator so a key can be appended directly.
     */
    private String RES_FOLDER = null;
    /**
     * Callbacks waiting on each MD5 key; an entry lives only from a request until its success or
     * failure.
     */
    private Map<String, List<EffectResCallback>> mCallbackCache = new HashMap<>();
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        String uniqueKey = (String) msg.obj;
                        List<EffectResCallback> callbacks = mCallbackCache.get(uniqueKey);
                        if (callbacks != null) {
                            for (EffectResCallback callback : callbacks) {
                                callback.onEffectRes(getMp4FilePath(uniqueKey));
                            }
                        }
                        // Removing the entry makes each callback fire once; a later request for
                        // the same URL must register again.
                        mCallbackCache.remove(uniqueKey);
                    }
                    break;
            }
        }
    };

    private EffectResManager(Context context) {
        RES_FOLDER = context.getFilesDir().getAbsolutePath() + File.separator + "effect" + File.separator;
    }

    private void doDownload(final String key, String url) {
        final String file = getMp4FilePath(key);
        // For key "k" the download writes to RES_FOLDER + "k.mp4_temp" and is renamed to "k.mp4"
        // on finish.
        String tmp = file + "_temp";
        DownloadTask task = new DownloadTask(url, tmp);
        task.putExtra("id", key);
        task.addListener(new DownloadListenerAdapter() {
            @Override
            public void onFinish(DownloadTask task) {
                super.onFinish(task);
                String uniqueKey = (String) task.getExtra("id");
                File tmpFile = new File(task.filePath);
                File targetFile = new File(file);
                boolean ret = tmpFile.renameTo(targetFile);
                if (ret) {
                    // 重命名成功
                    mHandler.obtainMessage(0, uniqueKey).sendToTarget();
                }
            }

            @Override
            public void onException(DownloadTask task, DownloadException e) {
                super.onException(task, e);
                if (task == null || e == null) {
                    return;
                }
                // Failures report code 1 and the exception message to every callback waiting on
                // this key.
                onFailed(key, e.getMessage(), 1);
            }
        });

        DownloadManager.getInstance().submit(task);
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context decides the
     * storage folder.
     */
    public static EffectResManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EffectResManager.class) {
                if (sInstance == null) {
                    sInstance = new EffectResManager(context);
                }
            }
        }
        return sInstance;
    }

    private void onFailed(String uniqueKey, String msg, int code) {
        List<EffectResCallback> callbacks = mCallbackCache.get(uniqueKey);
        if (callbacks != null) {
            for (EffectResCallback callback : callbacks) {
                callback.onFailed(msg, uniqueKey, code);
            }
        }
        mCallbackCache.remove(uniqueKey);
    }

    private void putListener(String uniqueKey, EffectResCallback listener) {
        List<EffectResCallback> callbacks = mCallbackCache.get(uniqueKey);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(listener);
        // Putting back is needed only for a freshly created list; an existing list is already in
        // the map.
        mCallbackCache.put(uniqueKey, callbacks);
    }

    public String getMp4FilePath(String uniqueKey) {
        return RES_FOLDER + uniqueKey + ".mp4";
    }

    public void handleEffectRes(String url, EffectResCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String uniqueKey = Md5Utils.md5(url);
        File file = new File(getMp4FilePath(uniqueKey));
        putListener(uniqueKey, callback);
        if (file.exists()) {
            mHandler.obtainMessage(0, uniqueKey).sendToTarget();
        } else {
            doDownload(uniqueKey, url);
        }
    }

    public interface EffectResCallback {
        void onEffectRes(String path);

        void onFailed(String msg, String uniqueKey, int code);
    }
}
