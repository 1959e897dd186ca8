/*
 * Stand-in for Qigsaw, the split-APK installer that would host the app's downloader (it hands a
 * Downloader the splits to fetch); no Maven registry serves it: only the members that the app
 * calls.
 */
package com.iqiyi.android.qigsaw.core.splitdownload;

import java.util.List;

/** Fetches the files of split modules for the installer, one session a call. */
public interface Downloader {
    void startDownload(int sessionId, List<DownloadRequest> requests, DownloadCallback callback);

    void deferredDownload(int sessionId, List<DownloadRequest> requests, DownloadCallback callback,
            boolean usingMobileDataPermitted);

    boolean cancelDownloadSync(int sessionId);

    long getDownloadSizeThresholdWhenUsingMobileData();

    boolean isDeferredDownloadOnlyWhenUsingWifiData();
}
