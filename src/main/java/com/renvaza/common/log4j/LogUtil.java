/*
 * Routes tagged log messages to a log4j logger with a rolling file appender when configureLog has
 * set up the tag, and to Android's Log otherwise, and uploads log files. Static state is shared by
 * all callers: currentLogTags decides the routing and currentActiveLog maps each configured tag to
 * its file path. Uploads run on a new thread: getUploadFiles deletes leftover .gz files and files
 * older than seven days, then lists the rest through LogFileFilter, and each file is gzipped
 * beside itself, posted with HttpUtils, the .gz removed, and the source deleted only after a
 * successful post.
 */
package com.renvaza.common.log4j;

import android.content.Context;
import android.util.Log;

import com.renvaza.common.utils.HttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.varia.LevelRangeFilter;

import de.mindpipe.android.logging.log4j.LogCatAppender;

public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final int LOG_FILE_SAVE_DAYS = 7;
    private static final int LOG_FILE_NUM_DEFULT = 200;
    private static final int LOG_TOTAL_SIZE = 10000;

    private static int logFileSaveDays = LOG_FILE_SAVE_DAYS;
    private static int logFileNum = LOG_FILE_NUM_DEFULT;
    private static int logTotalSize = LOG_TOTAL_SIZE;

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the roll-over size given to every appender configureLog
     * creates.
     */
    protected static long maxFileSize = 10*1024*1024L;

    /**
     * Tags accepted by configureLog; a tag absent here is logged through android.util.Log instead
     * of log4j.
     */
    private static HashSet<String> currentLogTags = new HashSet<>();
    static Map<String, String> currentActiveLog = new HashMap<>();
    public static final int tryTimes = 5;

    /**
     * LogE, LogI and LogW repeat this routing check; only the level differs.
     */
    private static void LogD(String tag, String logInfo) {
        if (currentLogTags.contains(tag)) {
            Logger logger = Logger.getLogger(tag);
            logger.debug(logInfo);
        } else {
            Log.d(tag, logInfo);
        }
    }

    private static void LogE(String tag, String logInfo) {
        if (currentLogTags.contains(tag)) {
            Logger logger = Logger.getLogger(tag);
            logger.error(logInfo);
        } else {
            Log.e(tag, logInfo);
        }
    }

    private static void LogI(String tag, String logInfo) {
        if (currentLogTags.contains(tag)) {
            Logger logger = Logger.getLogger(tag);
            logger.info(logInfo);
        } else {
            Log.i(tag, logInfo);
        }
    }

    private static void LogW(String tag, String logInfo) {
        if (currentLogTags.contains(tag)) {
            Logger logger = Logger.getLogger(tag);
            logger.warn(logInfo);
        } else {
            Log.w(tag, logInfo);
        }
    }

    public static void configureLog(String autoLogPath, String tag, LogLevel level) {
        Level theLevel = toLevel(level);
        configureLog(autoLogPath, tag, theLevel, maxFileSize);
    }

    /**
     * Calling again for the same tag replaces its appender, so each tag writes to one file, the
     * latest logPath.
     */
    private static void configureLog(String logPath, String tag, Level level, long fileSize) {
        if (logPath == null ||
                tag == null) {
            return;
        }

        // Registered before the appender is built, so messages for this tag go to log4j even if
        // setFile below fails.
        currentLogTags.add(tag);

        Logger logger = Logger.getLogger(tag);
        // Additivity lets events also reach the root logger, where initLog4jConfigur attaches the
        // logcat appender.
        logger.setAdditivity(true);

        // An appender named after the tag comes from an earlier call; it is closed to release its
        // file before removal.
        Appender systemAppender = logger.getAppender(tag);
        if (systemAppender != null) {
            systemAppender.close();
            logger.removeAppender(systemAppender);
        }

        logger.setLevel(level);
        RollingFileAppender fileAppender = new RollingFileAppender();
        // The range ALL to FATAL passes every event; the effective threshold is the logger level
        // set above.
        LevelRangeFilter filter = new LevelRangeFilter();
        filter.setLevelMax(Level.FATAL);
        filter.setLevelMin(Level.ALL);
        fileAppender.addFilter(filter);
        fileAppender.setName(tag);
        fileAppender.setAppend(true);
        fileAppender.setImmediateFlush(true);
        fileAppender.setLayout(new LogLayout("%d{yyyy-MM-dd HH:mm:ss} %T %c %5p - %m%n"));
        fileAppender.setMaximumFileSize(fileSize);
        try {
            // Opens the file with append false, no buffering and buffer size 100; an exception is
            // printed and the appender is still attached.
            fileAppender.setFile(logPath, false, false, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.addAppender(fileAppender);

        if (currentActiveLog.containsKey(tag)) {
            currentActiveLog.remove(tag);
        }

        // Records the newest path for the tag; getUploadFiles only logs these entries.
        currentActiveLog.put(tag, logPath);
    }

    /**
     * Prefixes the subtag in brackets: d("Net", "Sock", "up") logs "[Sock] up" under tag Net.
     */
    public static void d(String tag, String subtag, String logInfo) {
        LogD(tag, "[" + subtag + "] " + logInfo);
    }

    public static void e(String tag, String subtag, String logInfo) {
        LogE(tag, "[" + subtag + "] " + logInfo);
    }

    public static void i(String tag, String subtag, String logInfo) {
        LogI(tag, "[" + subtag + "] " + logInfo);
    }

    public static void w(String tag, String subtag, String logInfo) {
        LogW(tag, "[" + subtag + "] " + logInfo);
    }

    public static void initLog4jConfigur() {
        Logger rootLogger = Logger.getRootLogger();
        rootLogger.setLevel(Level.ALL);

        // Looked up by name, so repeated calls attach only one logcat appender.
        Appender targetAp = rootLogger.getAppender("logcat");
        if (targetAp == null) {
            LogCatAppender logcatAppender = new LogCatAppender();
            logcatAppender.setName("logcat");
            rootLogger.addAppender(logcatAppender);
        }
    }

    public static void setLogFileNum(int logFileNum) {
        // Values of 1 or less are ignored, e.g. setLogFileNum(1) keeps the previous value, 200 by
        // default.
        if (logFileNum <= 1) {
            return;
        }
        LogUtil.logFileNum = logFileNum;
    }

    /**
     * Values of 1 or less are ignored and the previous value, 7 by default, is kept.
     */
    public static void setLogFileSaveDays(int logFileSaveDays) {
        if (logFileSaveDays <= 1) {
            return;
        }
        LogUtil.logFileSaveDays = logFileSaveDays;
    }

    public static void setLogTotalSize(int size){
        LogUtil.logTotalSize = size;
    }

    public static Level toLevel(LogLevel level) {
        // A null level throws NullPointerException from the switch; the default branch returns
        // DEBUG.
        switch (level) {
            case ALL:
                return Level.ALL;
            case DEBUG:
                return Level.DEBUG;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARN;
            case ERROR:
                return Level.ERROR;
            default:
                return Level.DEBUG;
        }
    }

    public static void uploadLogFileIgnoreNet(String logDirPath, boolean delete) {
        // Returns at once; each call starts a new thread, and no network check is made.
        new Thread(new LogUtil$1(logDirPath, delete)).start();
    }

    public static void uploadLogFile(final Context context, final String logDirPath, final boolean delete) {
        // Returns at once; the new thread checks the network type before uploading.
        new Thread(new LogUtil$2(context, logDirPath, delete)).start();
    }

    static void uploadLogFileInternal(String logDirPath, boolean delete) {
        Log.d(TAG, "Start to upload Hydra log files");

        File[] uploadFiles = getUploadFiles(logDirPath);
        // A missing directory gives null and an empty one a zero-length array; both end the
        // upload.
        if (uploadFiles == null || uploadFiles.length == 0) {
            return;
        }

        // Files are handled one after another on this thread, each upload blocking until it ends.
        for (int i=0; i<uploadFiles.length; i++) {
            handleZipAndUploadFile(uploadFiles[i], delete);
        }
    }

    public static void upLoadSingalLogFile(final File file){
        new Thread(new LogUtil$4(file)).start();
    }

    /**
     * 过滤无效的日志
     */
    private static void removeOutdatedFile(File[] logFiles) {
        if (logFiles == null || logFiles.length == 0) {
            return;
        }

        // Sorts oldest first before the age check below.
        sortFileAscByDate(logFiles);

        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < logFiles.length; i++) {
            File logFile = logFiles[i];
            // Every regular file in the directory is checked, not only those LogFileFilter
            // accepts.
            if (logFile == null || !logFile.exists() || !logFile.isFile()) {
                continue;
            }

            // Calendar-day difference: a file last changed 8 days ago gives 8 and is deleted, 7 is
            // kept, and a negative value means a modification time in the future.
            int deltaDays = getDeltaDays(logFile.lastModified(), currentTime);
            if (deltaDays > LOG_FILE_SAVE_DAYS ||
                    deltaDays < 0) {
                //超过保存的时间
                Log.d(TAG, "delete old file = " + logFile.getName());
                logFile.delete();
            }
        }
    }

    private static void reMoveGzipFile(File[] gzFiles) {
        if (gzFiles == null || gzFiles.length == 0) {
            return;
        }
        for (int i = 0; i < gzFiles.length; i++) {
            File file = gzFiles[i];
            if (file == null ||
                    !file.exists() ||
                    !file.isFile()) {
                continue;
            }

            // Only regular files ending in .gz are deleted; other files are left for the later
            // steps.
            if (file.getName().endsWith(".gz")) {
                Log.d(TAG, "delete zip file = " + file.getName());
                file.delete();
            }
        }
    }

    /**
     * Single-file path: the source is deleted whenever its upload succeeds.
     */
    static void handleZipAndUploadFile(File waitUploadFile) {
        if (waitUploadFile == null ||
                !waitUploadFile.isFile() || !waitUploadFile.exists()) {
            return;
        }

        Log.d(TAG, "add zip file = " + waitUploadFile.getName());

        // Compression errors are swallowed inside gzipFile, so the existence of the .gz is checked
        // instead.
        gzipFile(waitUploadFile);

        File gzipFile = new File(waitUploadFile.getPath() + ".gz");
        if (!gzipFile.exists() || !gzipFile.isFile()) {
            return;
        }

        boolean shouldDelete = upLoadFileToServer(gzipFile);

        // The .gz is removed whether or not the upload worked; only the source's deletion depends
        // on success.
        gzipFile.delete();
        if (shouldDelete) {
            waitUploadFile.delete();
        }
    }

    private static void handleZipAndUploadFile(File waitUploadFile, boolean deleteSource) {
        if (waitUploadFile == null ||
                !waitUploadFile.isFile() || !waitUploadFile.exists()) {
            return;
        }

        Log.d(TAG, "add zip file = " + waitUploadFile.getName());

        gzipFile(waitUploadFile);

        File gzipFile = new File(waitUploadFile.getPath() + ".gz");
        if (!gzipFile.exists() || !gzipFile.isFile()) {
            return;
        }

        boolean shouldDelete = upLoadFileToServer(gzipFile);

        gzipFile.delete();
        // The source is deleted only when the upload succeeded and the caller asked for deletion.
        if (shouldDelete && deleteSource) {
            waitUploadFile.delete();
        }
    }

    private static void gzipFile(File waitUploadFile) {
        if (waitUploadFile == null ||
                !waitUploadFile.exists() ||
                !waitUploadFile.isFile()) {
            return;
        }

        try {
            // delete false keeps the source until the upload outcome is known.
            GZipUtils.compress(waitUploadFile, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean upLoadFileToServer(File gzipFileName) {
        Map<String, String> headers = new HashMap<>();
        // Sends the .gz file name and marks the body as gzip-encoded.
        headers.put("File-Name", gzipFileName.getName());
        headers.put("Content-Encoding", "gzip");

        // Blocking call; its boolean alone decides whether the source may be deleted.
        boolean uploadSuccess = HttpUtils.postFileSync("http://log-upload.example/hydra", gzipFileName, headers);
        if (uploadSuccess) {
            Log.d(TAG, "upload success, logFile = " + gzipFileName.getName());
            return true;
        } else {
            Log.w(TAG, "upload failed, logFile = " + gzipFileName.getName());
            return false;
        }
    }

    /**
     * 获取时间差
     */
    private static int getDeltaDays(long fromDate, long toDate) {
        // Counts each year as 365 days plus the change in day-of-year, e.g. day 364 of one year to
        // day 2 of the next gives 365 + (2 - 364) = 3.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fromDate);
        int fromDateYear = calendar.get(Calendar.YEAR);
        int fromDateDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(toDate);
        int toDateYear = calendar.get(Calendar.YEAR);
        int toDateDay = calendar.get(Calendar.DAY_OF_YEAR);

        int deltaDays = 0;

        deltaDays += (toDateYear - fromDateYear) * 365;
        deltaDays += (toDateDay - fromDateDay);

        return deltaDays;
    }

    private static File[] getUploadFiles(String logDirPath) {
        File logDir = new File(logDirPath);

        if (!logDir.exists()) {
            return null;
        }

        // 删除所有gz文件
        reMoveGzipFile(logDir.listFiles());

        // 删除所有过时文件
        removeOutdatedFile(logDir.listFiles());

        // Debug output only; this map does not affect which files are listed.
        for(String key: currentActiveLog.keySet()){
            Log.d(TAG, "key = " + key + " value = " + currentActiveLog.get(key));
        }

        // Listed after both cleanups, so deleted files are not returned; listFiles gives null if
        // logDirPath is not a directory.
        File[] logFiles = logDir.listFiles(new LogFileFilter());
        return logFiles;
    }

    /**
     * 按修改时间升序排序文件
     */
    private static void sortFileAscByDate(final File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        try {
            // Any exception from sorting is printed and ignored.
            Arrays.sort(files, new LogUtil$3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public level names, mapped to log4j levels by toLevel.
     */
    public enum LogLevel {
        ALL,
        DEBUG,
        INFO,
        WARN,
        ERROR;
    }
}
