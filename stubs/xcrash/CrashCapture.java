package xcrash;

import android.content.Context;

/**
 * Stand-in for the entry of the crash library in package xcrash, which no registry serves: init
 * keeps the settings, makes the log directory, trims each kind's old tombstones to its maximum
 * and puts a Java crash handler in place (JavaCrashHandler). Native crashes and ANRs are not
 * caught here (that is native work): their settings are kept and their callbacks never run.
 */
public final class CrashCapture {

    static volatile Settings settings;
    static volatile long startTime;

    private CrashCapture() {
    }

    /** Returns 0 once set up, -1 without a log directory. */
    public static synchronized int init(Context context, Settings s) {
        if (s == null || s.logDir == null) {
            return -1;
        }
        startTime = System.currentTimeMillis();
        settings = s;
        TombstoneFiles.init(s);
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(context.getApplicationContext(),
                s, Thread.getDefaultUncaughtExceptionHandler()));
        return 0;
    }

    /** What init sets up. The logcat line counts are per buffer (main, system, events). */
    public static final class Settings {
        String appVersion = "";
        String logDir;
        int cleanupDelayMs;
        int reserveFileCount;
        int reserveFileSizeKb;

        boolean javaRethrow = true;
        int javaLogCountMax = 10;
        int javaLogcatMainLines = 200;
        int javaLogcatSystemLines = 50;
        int javaLogcatEventsLines = 50;
        boolean javaDumpOpenFiles = true;
        CrashCallback javaCallback;

        boolean nativeEnabled = true;
        boolean nativeRethrow = true;
        int nativeLogCountMax = 10;
        int nativeLogcatMainLines = 200;
        int nativeLogcatSystemLines = 50;
        int nativeLogcatEventsLines = 50;
        boolean nativeDumpOpenFiles = true;
        boolean nativeDumpAllThreads = true;
        int nativeDumpAllThreadsCountMax;
        String[] nativeDumpAllThreadsWhiteList;
        boolean nativeDumpNetworkInfo = true;
        CrashCallback nativeCallback;

        boolean anrRethrow = true;
        int anrLogCountMax = 10;
        int anrLogcatMainLines = 200;
        int anrLogcatEventsLines = 50;
        CrashCallback anrCallback;

        public Settings setAppVersion(String v) { appVersion = v; return this; }
        public Settings setLogDir(String v) { logDir = v; return this; }
        /** How long init waits before trimming old tombstones (0: at once, on the caller's thread). */
        public Settings setCleanupDelayMs(int v) { cleanupDelayMs = v; return this; }
        /** Kept only: this stand-in sets no disk space aside for a crash on a full disk. */
        public Settings setReserveFileCount(int v) { reserveFileCount = v; return this; }
        public Settings setReserveFileSizeKb(int v) { reserveFileSizeKb = v; return this; }

        public Settings setJavaRethrow(boolean v) { javaRethrow = v; return this; }
        public Settings setJavaLogCountMax(int v) { javaLogCountMax = v; return this; }
        public Settings setJavaLogcatMainLines(int v) { javaLogcatMainLines = v; return this; }
        public Settings setJavaLogcatSystemLines(int v) { javaLogcatSystemLines = v; return this; }
        public Settings setJavaLogcatEventsLines(int v) { javaLogcatEventsLines = v; return this; }
        public Settings setJavaDumpOpenFiles(boolean v) { javaDumpOpenFiles = v; return this; }
        public Settings setJavaCallback(CrashCallback v) { javaCallback = v; return this; }

        public Settings enableNativeCrashHandler() { nativeEnabled = true; return this; }
        public Settings disableNativeCrashHandler() { nativeEnabled = false; return this; }
        public Settings setNativeRethrow(boolean v) { nativeRethrow = v; return this; }
        public Settings setNativeLogCountMax(int v) { nativeLogCountMax = v; return this; }
        public Settings setNativeLogcatMainLines(int v) { nativeLogcatMainLines = v; return this; }
        public Settings setNativeLogcatSystemLines(int v) { nativeLogcatSystemLines = v; return this; }
        public Settings setNativeLogcatEventsLines(int v) { nativeLogcatEventsLines = v; return this; }
        public Settings setNativeDumpOpenFiles(boolean v) { nativeDumpOpenFiles = v; return this; }
        public Settings setNativeDumpAllThreads(boolean v) { nativeDumpAllThreads = v; return this; }
        public Settings setNativeDumpAllThreadsCountMax(int v) { nativeDumpAllThreadsCountMax = v; return this; }
        public Settings setNativeDumpAllThreadsWhiteList(String[] v) { nativeDumpAllThreadsWhiteList = v; return this; }
        public Settings setNativeDumpNetworkInfo(boolean v) { nativeDumpNetworkInfo = v; return this; }
        public Settings setNativeCallback(CrashCallback v) { nativeCallback = v; return this; }

        public Settings setAnrRethrow(boolean v) { anrRethrow = v; return this; }
        public Settings setAnrLogCountMax(int v) { anrLogCountMax = v; return this; }
        public Settings setAnrLogcatMainLines(int v) { anrLogcatMainLines = v; return this; }
        public Settings setAnrLogcatEventsLines(int v) { anrLogcatEventsLines = v; return this; }
        public Settings setAnrCallback(CrashCallback v) { anrCallback = v; return this; }
    }
}
