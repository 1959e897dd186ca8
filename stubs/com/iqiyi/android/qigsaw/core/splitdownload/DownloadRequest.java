/*
 * Stand-in for Qigsaw, the split-APK installer that would host the app's downloader (it hands a
 * Downloader the splits to fetch); no Maven registry serves it: only the members that the app
 * calls.
 */
package com.iqiyi.android.qigsaw.core.splitdownload;

/** One file to fetch: from its url into fileDir/fileName. */
public final class DownloadRequest {
    private final String url;
    private final String fileDir;
    private final String fileName;

    public DownloadRequest(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }
}
