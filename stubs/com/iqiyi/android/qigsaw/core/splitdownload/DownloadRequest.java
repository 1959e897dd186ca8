/*
 * Stand-in for Qigsaw, the split-APK installer that would host the app's downloader (it hands a
 * Downloader the splits to fetch); no Maven registry serves it: only the members that the app
 * calls.
 */
package com.iqiyi.android.qigsaw.core.splitdownload;

/** One file to fetch: from its url into fileDir/fileName, for the named module. */
public final class DownloadRequest {
    private final String url;
    private final String fileDir;
    private final String fileName;
    private final String moduleName;

    public DownloadRequest(String url, String fileDir, String fileName, String moduleName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.moduleName = moduleName;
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

    public String getModuleName() {
        return moduleName;
    }
}
