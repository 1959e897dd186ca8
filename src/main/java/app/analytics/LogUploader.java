/*
 * Reports an error through MessageReporter, zips the app's log directory, prepares a record-log
 * file path, then hands both files with the code and message to FileUploader for upload.
 */
package app.analytics;

import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.utils.DirectoryUtils;

import java.io.File;

import app.request.AppContextHolder;

public class LogUploader {

    private boolean firstRun = true;

    /**
     * Create a log.zip file.
     */
    private File zipLogs() {
        // Flushes buffered log output first so the zip holds the latest entries.
        LogUtils.flushLog();
        String zipFilePath = DirectoryUtils.getRecordLogDir(AppContextHolder.getContext()) + "logs" + ".zip";
        File zip = new File(zipFilePath);
        // An old archive is removed so the zip is rebuilt from the current log directory rather
        // than reused.
        if (zip.exists()) {
            zip.delete();
        }
        com.iqiyi.sdk.utils.ZipUtils.zip(DirectoryUtils.getLogDir(AppContextHolder.getContext()), zipFilePath);
        return new File(zipFilePath);
    }

    /**
     * Create a recordLog file.
     */
    private File createRecordLog() {
        String record = "recordSdkLog.txt";
        String recordLogPath =
                DirectoryUtils.getRecordLogDir(AppContextHolder.getContext()) + record;
        File recordLog = new File(recordLogPath);
        // Only removes a previous copy; the returned File for the same path is not created here.
        if (recordLog.exists()) {
            recordLog.delete();
        }
        return new File(recordLogPath);
    }

    /**
     * 提交日志
     * Submit log files.
     *
     * @param code error code.
     * @param msg message.
     */
    public void submitLogs(String code, String msg) {
        if (firstRun) {
            firstRun = false;
        }
        // Report error info.
        MessageReporter.getInstance().sendPerformance(code, msg);
        // The error report is posted before zipping, so it is already sent if zipping or uploading
        // later throws.
        File zip = zipLogs();
        File recordLog = createRecordLog();
        // Upload log.
        FileUploader.getInstance().uploadLogs(zip, recordLog, code, msg);
    }
}
