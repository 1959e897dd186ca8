/*
 * Stand-in for Qigsaw, the split-APK installer that would host the app's downloader (it hands a
 * Downloader the splits to fetch); no Maven registry serves it: only the members that the app
 * calls.
 */
package com.iqiyi.android.qigsaw.core.splitdownload;

/** What a download session tells the installer. */
public interface DownloadCallback {
    void onStart();

    void onProgress(long currentLength);

    void onCompleted();

    void onError(int errorCode);

    void onCanceled();
}
