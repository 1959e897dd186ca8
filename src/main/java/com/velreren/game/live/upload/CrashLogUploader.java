package com.velreren.game.live.upload;

import java.io.File;

import app.analytics.FileUploader;

/**
 * Uploads a crash log written by the app's Flutter pages, the way the app's own logs go
 * (FileUploader.uploadLogs): the file, then a record of the upload beside it with the error.
 */
public final class CrashLogUploader {
    private static final CrashLogUploader INSTANCE = new CrashLogUploader();

    public static CrashLogUploader getInstance() {
        return INSTANCE;
    }

    private CrashLogUploader() {
    }

    public void uploadCrashLog(String description, File crashLog) {
        if (crashLog == null || !crashLog.exists()) {
            return;
        }
        File record = new File(crashLog.getParentFile(), "recordCrashLog.txt");
        FileUploader.getInstance().uploadLogs(crashLog, record, "flutter_crash", description);
    }
}
