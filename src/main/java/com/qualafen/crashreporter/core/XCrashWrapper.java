/*
 * Wraps the xcrash capture library so that Java, native and ANR crashes are written as tombstone
 * files under the app's private crash directory and reported over HTTP. init stores the
 * configuration in the singleton's fields and registers one callback per crash type; each callback
 * ends in handleCrash. handleCrash runs on the crashing thread. It parses the tombstone, flags
 * crashes shortly after launch, enforces the per-type limit kept by NativeCrashManager, and
 * exchanges app data with the HttpRequester under timeouts. It then either uploads at once or
 * appends extra sections to the file. sendPendingReportsAsync later runs sendPendingCrashes, which
 * re-parses each stored file, rebuilds the report from those sections and uploads it. init must
 * complete before either path does any work.
 */
package com.qualafen.crashreporter.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.SdkConfig;
import com.qualafen.crashreporter.bean.AnrStatistics;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;
import com.qualafen.crashreporter.api.HttpRequester;
import com.qualafen.crashreporter.api.ReporterConfig;
import com.qualafen.crashreporter.core.report.ReportQueue;
import com.qualafen.crashreporter.utils.FileUtils;
import com.qualafen.crashreporter.utils.NetworkUtils;
import com.qualafen.crashreporter.utils.ReportHelper;
import com.qualafen.crashreporter.utils.ReportUtils;
import com.qualafen.crashreporter.utils.StreamUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import xcrash.TombstoneParser;
import xcrash.CrashCallback;

/**
 * Lint warning suppressed because the eagerly created static singleton keeps the Context passed to
 * init in a field.
 */
@SuppressLint({"StaticFieldLeak"})
public final class XCrashWrapper {

    // Set to true only as the last step of init; both pending-report entry points return without
    // work while it is false.
    private boolean initialized = false;

    private static final XCrashWrapper instance = new XCrashWrapper();

    private Context context;

    private String processName;

    // Per-type upper bound compared with the counters in NativeCrashManager; it also sets xcrash's
    // own log-count limits, capped at 2.
    private int maxCrashCount;

    // Directory under the app's files dir that xcrash writes logs to; it also holds the
    // java_crash_last, native_crash_last and anr_last copies of successful uploads.
    private String crashDir;

    // Application-side requester from the config; when null, no app data is saved or fetched at
    // crash time or during the pending sweep.
    private HttpRequester listener;

    private ReporterConfig config;

    // Wall-clock milliseconds at init; handleCrash measures a 10 s launch-crash window and a 60 s
    // send-immediately window from it.
    private long lastLaunchTime;

    // Two-thread pool used only to run listener calls, so each call can be bounded by Future.get
    // with a timeout.
    private ExecutorService executor;

    private XCrashWrapper() {
    }

    public static XCrashWrapper getInstance() {
        return instance;
    }

    // Each call overwrites every field and creates a new two-thread pool; context and config must
    // be non-null because both are dereferenced before any check.
    public void init(final Context context, final int maxCrashCount, final int logCount, final ReporterConfig config) {
        this.context = context;
        this.maxCrashCount = maxCrashCount;
        this.config = config;

        this.processName = config.getProcessName();
        this.listener = config.getHttpRequester();
        this.lastLaunchTime = new Date().getTime();
        this.crashDir = context.getFilesDir() + "/app/crash";
        this.executor = Executors.newFixedThreadPool(2);

        // The counter store is pointed at the same directory before xcrash is initialised, so the
        // counts are available when the first callback fires.
        NativeCrashManager.getInstance().init(this.crashDir);

        final xcrash.CrashCapture.Settings builder = new xcrash.CrashCapture.Settings();

        // Common settings
        builder.setAppVersion(config.getAppVersion());
        builder.setLogDir(crashDir);
        builder.setCleanupDelayMs(0);
        builder.setReserveFileCount(6);
        builder.setReserveFileSizeKb(128);

        // Java crash settings
        builder.setJavaRethrow(config.isRethrow());
        // The xcrash per-type log limit is min(maxCrashCount, 2): a limit of 5 gives 2 and a limit
        // of 1 gives 1; the same rule is applied to the native and ANR settings below.
        builder.setJavaLogCountMax(maxCrashCount > 2 ? 2 : maxCrashCount);
        builder.setJavaLogcatSystemLines(50);
        builder.setJavaLogcatEventsLines(50);
        // Only the main logcat buffer line count comes from the caller; the system and events
        // buffers are fixed at 50 lines.
        builder.setJavaLogcatMainLines(logCount);
        builder.setJavaDumpOpenFiles(false);
        // Each of the three callbacks forwards the log path and emergency text to handleCrash with
        // its own CrashType.
        builder.setJavaCallback(new CrashCallback() {

            @Override
            public void onCrash(final String logPath, final String emergency) {
                handleJavaCrash(logPath, emergency);
            }
        });

        // Native crash settings
        builder.setNativeRethrow(config.isRethrow());
        builder.setNativeLogCountMax(maxCrashCount > 2 ? 2 : maxCrashCount);
        builder.setNativeLogcatSystemLines(50);
        builder.setNativeLogcatEventsLines(50);
        builder.setNativeLogcatMainLines(logCount);
        builder.setNativeDumpOpenFiles(true);
        builder.setNativeDumpAllThreads(config.isNativeDumpAllThreads());
        builder.setNativeDumpAllThreadsCountMax(config.getNativeDumpThreadsCountMax());
        builder.setNativeDumpAllThreadsWhiteList(config.getNativeDumpThreadsWhiteList());
        builder.setNativeDumpNetworkInfo(config.getNativeDumpNetwork());
        builder.setNativeCallback(new CrashCallback() {

            @Override
            public void onCrash(final String logPath, final String emergency) {
                handleNativeCrash(logPath, emergency);
            }
        });

        // ANR settings
        builder.setAnrRethrow(true);
        // ANR rethrow is forced on regardless of the config, unlike the Java and native settings.
        builder.setAnrLogCountMax(maxCrashCount > 2 ? 2 : maxCrashCount);
        builder.setAnrLogcatMainLines(50);
        builder.setAnrLogcatEventsLines(50);
        builder.setAnrLogcatMainLines(logCount);
        builder.setAnrCallback(new CrashCallback() {

            @Override
            public void onCrash(final String logPath, final String emergency) {
                handleAnrCrash(logPath, emergency);
            }
        });

        // The native handler is enabled only on API 21 and above and only when the config asks for
        // it; otherwise it is explicitly disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.isNativeEnabled()) {
            builder.enableNativeCrashHandler();
        } else {
            builder.disableNativeCrashHandler();
        }

        // The library is started only after every setting and callback is in place.
        xcrash.CrashCapture.init(context, builder);

        // If any earlier step throws, the flag stays false and both pending-report paths remain
        // inert.
        this.initialized = true;
    }

    // The synchronized block covers only the checks and the start of the thread, not the sweep
    // itself. Each qualifying call starts a new thread.
    public synchronized void sendPendingReportsAsync() {

        if (!initialized || !NetworkUtils.isNetworkAvailable(this.context)) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                sendPendingCrashes();
            }
        }, "CrashReporter Thread").start();
    }

    // Delegates to the counter store; this wrapper keeps no crash state of its own.
    public void flushCrashState() {
        NativeCrashManager.getInstance().flushCrashState();
    }

    // Prefers the anr_last copy kept after a successful upload, then the last ANR file listed by
    // xcrash, else null.
    String getAnrLastFileForSdk() {
        return getLastCrashFile(CrashType.ANR);
    }

    // Unlike the pending-report methods, this does not check the initialized flag.
    public CrashStatus getCrashStatus() {
        return NativeCrashManager.getInstance().getStatus();
    }

    // Selects the JSON field names, counters, upload method and URL builder used for a report.
    enum CrashType {
        JAVA, NATIVE, ANR
    }

    // Controls conversion in putReportValue: INT parses an integer, STR stores the text, STR_KB
    // turns "N kB" into a byte count, and STR_URL_ENC URL-encodes the text.
    enum DataType {
        INT, STR, STR_KB, STR_URL_ENC
    }

    // Maps one tombstone section to its JSON field name per crash type. A null name drops the
    // value for that type. The flags send it to the AppData object instead of the report's top
    // level. Native crashes use the Java flag.
    private static class ReportKey {
        String javaName;
        String nativeName;
        String anrName;
        DataType valueType;
        boolean appDataForJava;
        boolean appDataForAnr;


        /**
         * A single flag applies to both Java/native and ANR placement.
         */
        ReportKey(String java, String nat, String anr, DataType type, boolean appData) {
            javaName = java;
            nativeName = nat;
            anrName = anr;
            valueType = type;
            appDataForJava = appData;
            appDataForAnr = appData;
        }

        ReportKey(String java, String nat, String anr, DataType type, boolean appDataJava, boolean appDataAnr) {
            javaName = java;
            nativeName = nat;
            anrName = anr;
            valueType = type;
            appDataForJava = appDataJava;
            appDataForAnr = appDataAnr;
        }
    }

    // Keyed by the section names that TombstoneParser yields; keys missing here are dropped by
    // putReportValue.
    private static final Map<String, ReportKey> reportKeys;

    static {

        final Map<String, ReportKey> map = new HashMap<>();

        // Summary
        map.put("Tombstone maker", new ReportKey("XcrashVer", "XcrashVer", "sdkv", DataType.STR, false));
        // Summary fields keep the same names for Java and native but use different names for ANR,
        // such as sttm and crtm.
        map.put("Start time", new ReportKey("StartTime", "StartTime", "sttm", DataType.STR, false));
        map.put("Crash time", new ReportKey("CrashTime", "CrashTime", "crtm", DataType.STR, false));
        map.put("Rooted", new ReportKey("Rooted", "Rooted", "Rooted", DataType.STR, true));
        map.put("API level", new ReportKey("ApiLevel", "ApiLevel", "apilevel", DataType.STR, false));
        map.put("Kernel version", new ReportKey("KernelVersion", "KernelVersion", "KernelVersion", DataType.STR, true));
        map.put("ABI list", new ReportKey("AbiList", "AbiList", "AbiList", DataType.STR, true));
        map.put("Build fingerprint", new ReportKey("Fingerprint", "Fingerprint", "fingerp", DataType.STR, false));

        // Process and thread info
        map.put("pid", new ReportKey("Pid", "Pid", "pid", DataType.INT, false));
        // Thread id and name have no ANR name, so ANR reports omit them.
        map.put("tid", new ReportKey("Tid", "Tid", null, DataType.INT, false));
        map.put("pname", new ReportKey("Pname", "Pname", "pname", DataType.STR, false));
        map.put("tname", new ReportKey("Tname", "Tname", null, DataType.STR, false));

        // Signal
        map.put("signal", new ReportKey(null, "Signal", null, DataType.STR, false));
        // Signal details exist only for native crashes; Java and ANR names are null.
        map.put("code", new ReportKey(null, "SignalCode", null, DataType.STR, false));
        map.put("fault addr", new ReportKey(null, "FaultAddr", null, DataType.STR, false));
        map.put("Abort message", new ReportKey(null, "AbortMessage", null, DataType.STR, true));

        // Registers and stack
        map.put("registers", new ReportKey(null, "Registers", null, DataType.STR, false));
        map.put("backtrace", new ReportKey(null, "Backtrace", null, DataType.STR, false));

        // Block sections
        map.put("build id", new ReportKey(null, "BuildId", null, DataType.STR, true));
        map.put("stack", new ReportKey(null, "Stack", null, DataType.STR, false));
        map.put("memory near", new ReportKey(null, "MemoryAndCode", null, DataType.STR, false));
        map.put("memory map", new ReportKey(null, "MemoryMap", "MemoryMap", DataType.STR, true));
        // Logcat is the only URL-encoded field.
        map.put("logcat", new ReportKey("Logcat", "Logcat", "log", DataType.STR_URL_ENC, false));

        // Other sections
        map.put("open files", new ReportKey("OpenFiles", "OpenFiles", "OpenFiles", DataType.STR, true));
        map.put("memory info", new ReportKey("MemInfo", "MemInfo", "MemInfo", DataType.STR, true));
        // Thread dumps go into AppData for Java and native, but into the top-level traces field
        // for ANR.
        map.put("other threads", new ReportKey("OtherThreads", "OtherThreads", "traces", DataType.STR, true, false));
        // The Java stack is CrashMsg in Java reports and JavaBacktrace in native ones; ANR reports
        // drop it.
        map.put("java stacktrace", new ReportKey("CrashMsg", "JavaBacktrace", null, DataType.STR, false));
        map.put("xcrash error", new ReportKey("BacktraceDebug", "BacktraceDebug", null, DataType.STR, false));
        map.put("xcrash error debug", new ReportKey("xCrashDebug", "xCrashDebug", null, DataType.STR, true));
        map.put("foreground", new ReportKey("Foreground", "Foreground", "Foreground", DataType.STR, true));
        map.put("network info", new ReportKey("NetworkInfo", "NetworkInfo", "NetworkInfo", DataType.STR, true));

        // Read-only after class init, so putReportValue can read it from the crash thread and the
        // sweep thread alike.
        reportKeys = Collections.unmodifiableMap(map);
    }

    // Resolve a string value with fallback
    private String resolveValue(final Map<String, String> map, final String key,
                                final String fallback1, final String fallback2) {
        // Falls back in order: the trimmed map value, the trimmed fallback1, then the trimmed
        // fallback2, else "". Whitespace-only text counts as empty. A fallback reached this way
        // must not be null because trim is called on it.
        String value = map.containsKey(key) ? map.get(key) : null;
        if (null != value) value = value.trim();
        if (TextUtils.isEmpty(value)) value = fallback1.trim();
        if (TextUtils.isEmpty(value)) value = fallback2.trim();
        return TextUtils.isEmpty(value) ? "" : value;
    }

    // Crash counts by type
    private int getJavaCrashCount() {
        // All three counters live in NativeCrashManager; uploadReport raises them through the
        // report* methods.
        return NativeCrashManager.getInstance().getJavaCount();
    }

    private int getNativeCrashCount() {
        return NativeCrashManager.getInstance().getNativeCount();
    }

    private int getAnrCrashCount() {
        return NativeCrashManager.getInstance().getAnrCount();
    }

    // Get the last crash file of the given type
    private String getLastCrashFile(final CrashType crashType) {

        // The same naming rule appears in uploadReport, which writes these copies.
        final String name = (crashType == CrashType.JAVA ? "java_crash_last" :
                    (crashType == CrashType.NATIVE ? "native_crash_last" : "anr_last"));

        // The copy made after the last successful upload takes priority over the files xcrash
        // still holds.
        final File file = new File(this.crashDir + "/" + name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        // Otherwise the last element of xcrash's listing for that type is returned.
        final File[] files = (crashType == CrashType.JAVA ? xcrash.TombstoneFiles.listJava() :
                (crashType == CrashType.NATIVE ? xcrash.TombstoneFiles.listNative() : xcrash.TombstoneFiles.listAnr()));

        if (files.length > 0) {
            return files[files.length - 1].getAbsolutePath();
        }

        return null;
    }

    private void reportJavaCrash() {
        NativeCrashManager.getInstance().onJavaCrash();
    }

    // Launch crashes are recorded only when the configured process name equals the package name;
    // other processes are ignored here.
    private void reportLaunchJavaCrash() {
        if (!this.processName.equals(this.context.getPackageName())) return;
        NativeCrashManager.getInstance().onLaunchJavaCrash();
    }

    private void reportNativeCrash() {
        NativeCrashManager.getInstance().onNativeCrash();
    }

    private void reportLaunchNativeCrash() {
        if (!this.processName.equals(this.context.getPackageName())) return;
        NativeCrashManager.getInstance().onLaunchNativeCrash();
    }

    private void reportAnrCrash() {
        NativeCrashManager.getInstance().onAnrCrash();
    }

    // Sends the report as a form body "msg=" plus begin/end markers around ReportUtils-encoded
    // data. Returns true only for HTTP 200. Any exception is printed and yields false, and the
    // stream and connection are closed in finally.
    private boolean postReport(final String url, final String data) {
        boolean ok = false;
        OutputStream ostream = null;
        HttpURLConnection conn = null;
        try {
            final URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            final byte[] body0 = "msg=----------XCRASH_BEGIN----------".getBytes();
            final byte[] body1 = ReportUtils.encode(data).getBytes();
            final byte[] body2 = "----------XCRASH_END----------".getBytes();
            // Fixed-length streaming requires the declared length to equal the bytes written, so
            // it is the sum of the three arrays actually written.
            conn.setFixedLengthStreamingMode(body0.length + body1.length + body2.length);
            ostream = conn.getOutputStream();
            ostream.write(body0);
            ostream.write(body1);
            ostream.write(body2);
            ostream.flush();
            // Any status other than 200, including other 2xx codes, counts as failure.
            ok = (HttpURLConnection.HTTP_OK == conn.getResponseCode());
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (null != ostream) {
                try { ostream.close(); } catch (final Exception e) {}
            }
            if (null != conn) {
                try { conn.disconnect(); } catch (final Exception e) {}
            }
        }
        return ok;
    }

    // Java and native reports use postReport; ANR reports go through ReportUtils.sendReport.
    private void uploadReport(final String url, final String data, final String path, final CrashType crashType, final boolean reportRecords) {

        final boolean ok = ((crashType == CrashType.NATIVE || crashType == CrashType.JAVA) ?
            postReport(url, data) : ReportUtils.sendReport(data, url));
        // With reportRecords false (the pending sweep), a failed upload leaves the file and
        // counters untouched so the next sweep retries. With true (an emergency crash), a failure
        // still deletes the file and counts it.
        if (!ok && !reportRecords) return;

        if (!TextUtils.isEmpty(path)) {
            if (ok) {
                final File file = new File(path);
                final String name = (crashType == CrashType.JAVA ? "java_crash_last" :
                        (crashType == CrashType.NATIVE ? "native_crash_last" : "anr_last"));
                // Only a successful upload refreshes the "*_last" copy, before the original path
                // is handed to xcrash.TombstoneFiles.delete.
                FileUtils.copyFile(file, new File(this.crashDir + "/" + name));
            }
            // Reached after a success, or after a failure when reportRecords is true; either way
            // the tombstone is removed.
            xcrash.TombstoneFiles.delete(path);
        }

        // The per-type counter goes up once per counted attempt; later limit checks compare it
        // with maxCrashCount.
        if (crashType == CrashType.JAVA) {
            reportJavaCrash();
        } else if (crashType == CrashType.NATIVE) {
            reportNativeCrash();
        } else {
            reportAnrCrash();
        }
    }

    // Put a known tombstone value into the report or its AppData object
    private static void putReportValue(final CrashType crashType, final JSONObject report,
                                       final JSONObject appData, final String key, final String value) {

        // Any exception, such as a non-numeric INT value, is printed and the field is skipped.
        try {
            // Sections without a ReportKey entry are not reported.
            final ReportKey _key = reportKeys.get(key);
            if (null == _key) return;

            final String name = (crashType == CrashType.JAVA ? _key.javaName :
                    (crashType == CrashType.NATIVE ? _key.nativeName : _key.anrName));
            // A null or empty name for this crash type drops the value.
            if (TextUtils.isEmpty(name)) return;

            // Native crashes fall through to the Java placement flag.
            final boolean isAppData = (crashType == CrashType.ANR ? _key.appDataForAnr : _key.appDataForJava);
            final JSONObject json = isAppData ? appData : report;
            // The first value for a name wins, so a later duplicate section cannot overwrite it. A
            // null AppData drops every value routed there.
            if (null == json || json.has(name)) return;

            switch (_key.valueType) {
                case INT:
                    json.put(name, Integer.parseInt(value));
                    break;
                case STR:
                    json.put(name, value);
                    break;
                case STR_KB:
                    // For example "2048 kB" becomes "2097152"; text without the " kB" suffix is
                    // stored unchanged. No current key uses this type.
                    json.put(name, value.endsWith(" kB") ? ("" + Long.parseLong(value.split(" ")[0]) * 1024) : value);
                    break;
                case STR_URL_ENC:
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    json.put(name, URLEncoder.encode(value));
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // Run after each pending sweep. Removes every .dmp, .xc and .xca file in the crash directory;
    // errors are printed and ignored.
    private void deleteDumpFiles() {
        try {
            final File crashDirFile = new File(crashDir);
            if (crashDirFile.exists()) {
                final File[] fs = crashDirFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".dmp") || name.endsWith(".xc") || name.endsWith(".xca");
                    }
                });
                for (final File f : fs) {
                    f.delete();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // Holds byte totals as decimal strings, ready for JSON fields and tombstone sections.
    private class DiskInfo {
        String totalData;
        String usedData;
        String totalSdcard;
        String usedSdcard;

        DiskInfo(String totalData, String usedData, String totalSdcard, String usedSdcard) {
            this.totalData = totalData;
            this.usedData = usedData;
            this.totalSdcard = totalSdcard;
            this.usedSdcard = usedSdcard;
        }
    }

    // Used bytes are blockSize × (blockCount − availableBlocks). The cast to long happens before
    // multiplying, so 4096 × 1,000,000 gives 4,096,000,000 instead of overflowing int.
    private DiskInfo getDiskInfo() {
        // data/
        final StatFs dataStatfs = new StatFs(Environment.getDataDirectory().getPath());
        // sdcard/
        final StatFs sdcardStatfs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        return new DiskInfo(
                Long.toString((long) dataStatfs.getBlockSize() * dataStatfs.getBlockCount()),
                Long.toString((long) dataStatfs.getBlockSize() * (dataStatfs.getBlockCount() - dataStatfs.getAvailableBlocks())),
                Long.toString((long) sdcardStatfs.getBlockSize() * sdcardStatfs.getBlockCount()),
                Long.toString((long) sdcardStatfs.getBlockSize() * (sdcardStatfs.getBlockCount() - sdcardStatfs.getAvailableBlocks())));
    }

    // Handles three kinds of key. "section__X" becomes top-level field X, and "appdata__X" becomes
    // AppData.X; these prefixes are the ones handleCrash appends, so a re-parsed file gets them
    // back. Every other key goes through putReportValue.
    private JSONObject buildJsonReport(final Map<String, String> map, final CrashType crashType) {

        final JSONObject report =  new JSONObject();
        JSONObject appData = new JSONObject();
        // If AppData cannot be attached, appData becomes null; the guards below then also drop
        // section__ and appdata__ values.
        try { report.put("AppData", appData); } catch (final Exception e) { appData = null; }
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey().trim();
            final String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;

            // "section__" is 9 characters, so the length check rejects a bare prefix with no field
            // name; the same holds for "appdata__" below.
            if (key.startsWith("section__") && key.length() > 9) {
                // the key is "section__*"
                try {
                    // Unlike putReportValue, JSONObject.put replaces an existing field, so the
                    // last duplicate of a prefixed key wins.
                    if (null != appData) report.put(key.substring(9), value.trim());
                } catch (final Exception e) {
                }
            } else if (key.startsWith("appdata__") && key.length() > 9) {
                // the key is "appdata__*"
                try {
                    if (null != appData) appData.put(key.substring(9), value.trim());
                } catch (final Exception e) {}
            } else {
                // this is a crash value
                putReportValue(crashType, report, appData, key, value);
            }
        }

        return report;
    }

    // Used for immediate uploads. It takes crpo, crplg, crplgv and pchv from the current config;
    // the isJava flag becomes "0" or "1".
    private String buildDefaultCrashUrl(final String appVersion, final boolean isJava) {
        final NativeCrashStatistics cs = new NativeCrashStatistics("5",
                "0", this.config.getCrpo(),
                (isJava ? "0" : "1"),
                this.config.getCrplg(), "",
                this.config.getCrplgv(), SdkConfig.getInstance().getPchv());
        final String url = ReportUtils.buildUrl(this.context, cs, appVersion);
        return url;
    }

    // Used by the pending sweep with values restored from the file's url__ sections. The second
    // statistics field is "2" here and "0" in buildDefaultCrashUrl.
    private String buildNativeCrashUrl(final String appVersion,
                                       final String crpo,
                                       final String pchv,
                                       final String crplg,
                                       final String crplgv,
                                       final boolean isJava) {
        final NativeCrashStatistics cs = new NativeCrashStatistics("5",
                "2", crpo,
                (isJava ? "0" : "1"),
                crplg, "", crplgv, pchv);
        final String url = ReportUtils.buildUrl(this.context, cs, appVersion);
        return url;
    }

    // Runs listener.getAppData on the pool and waits at most 2500 ms. A timeout, interrupt or
    // thrown exception returns null, and a null listener returns null at once.
    private JSONObject fetchAppDataWithTimeout(final String processName,
                                               final boolean needInfo,
                                               final int stage) {

        if (null == this.listener) return null;

        final Callable<JSONObject> task = new Callable<JSONObject>() {

            @Override
            public JSONObject call() {
                return listener.getAppData(processName, needInfo, stage);
            }
        };

        final Future<JSONObject> future = this.executor.submit(task);

        try {
            return future.get(2500, TimeUnit.MILLISECONDS);
        } catch (final Exception e) {
            return null;
        } finally {
            // Cancelling with interruption stops a task that is still running after a timeout; it
            // has no effect once the task has finished.
            future.cancel(true);
        }
    }

    // The same timeout pattern with a 1500 ms limit. The result is ignored; failures and timeouts
    // are swallowed so the crash path carries on.
    private void saveAppDataWithTimeout(final JSONObject report, final int stage) {

        if (null == this.listener) return;

        final Callable<Void> task = new Callable<Void>() {

            @Override
            public Void call() {
                XCrashWrapper.this.listener.saveAppData(report, stage, "");
                return null;
            }
        };

        final Future<Void> future = this.executor.submit(task);

        try {
            future.get(1500, TimeUnit.MILLISECONDS);
        } catch (final Exception e) {
        } finally {
            future.cancel(true);
        }
    }

    // Runs on the thread started by sendPendingReportsAsync. Files are handled in the order xcrash
    // lists them.
    private void sendPendingCrashes() {

        if (!this.initialized) return;

        final File[] files = xcrash.TombstoneFiles.listAll();
        if (0 == files.length) return;

        final long now = new Date().getTime();
        // Counters are read once before the loop, so uploads made during this pass do not change
        // the limit decisions within it.
        final int crashCount_java = getJavaCrashCount();
        final int crashCount_native = getNativeCrashCount();
        final int crashCount_anr = getAnrCrashCount();

        // Modification time of the previous file handled, whether it was sent or deleted; 0 before
        // the first file.
        long lastModified = 0;
        for (final File f : files) {

            // Starts at the previous time so that, if the crash-type check throws, the catch
            // leaves the tracker unchanged.
            long crashTime = lastModified;
            try {

                final CrashType crashType = (xcrash.TombstoneFiles.isJava(f)
                        ? CrashType.JAVA : (xcrash.TombstoneFiles.isNative(f) ?
                        CrashType.NATIVE : CrashType.ANR));
                crashTime = f.lastModified();
                // A file is deleted unsent if its type is at the limit, if it is within 15 s of
                // the previous file (previous 100000, this one 110000 gives a 10000 difference, so
                // it is deleted), or if it is more than 172800000 ms (48 h) old. The first file
                // compares with 0, so only the other rules apply to it.
                if ((crashType == CrashType.JAVA && crashCount_java >= this.maxCrashCount) ||
                    (crashType == CrashType.NATIVE && crashCount_native >= this.maxCrashCount) ||
                    (crashType == CrashType.ANR && crashCount_anr >= this.maxCrashCount) ||
                    (Math.abs(crashTime - lastModified) < 15000) ||
                    (Math.abs(now - crashTime) > 172800000)) {
                    xcrash.TombstoneFiles.delete(f);
                    lastModified = crashTime;
                    continue;
                }

                Map<String,String> map;
                String e = null;
                try {
                    // A parse failure leaves an empty map; its stack trace becomes the ParserEx
                    // value in AppData.
                    map = TombstoneParser.parse(f);
                } catch (final Exception ex) {
                    final Map<String,String> _map = new HashMap<>();
                    map = _map;
                    final StringWriter sw = new StringWriter();
                    final PrintWriter pw = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    e = sw.toString();
                }

                final JSONObject report = buildJsonReport(map, crashType);
                JSONObject appData = null;
                try { appData = report.getJSONObject("AppData"); } catch (final Exception ex) {}

                if (!TextUtils.isEmpty(e) && null != appData) {
                    try { appData.put("ParserEx", e); } catch (final Exception ex) {}
                }

                // The process name from the tombstone is passed to the listener; an empty string
                // stands in when absent.
                final String pname = (map.get("pname") == null ? "" : map.get("pname"));

                // Only Java and native crashes are supplemented here, with needInfo false, unlike
                // the true used at crash time. Stage 3 means Java and stage 1 native.
                if (null != this.listener && null != appData &&
                    crashType != CrashType.ANR) {
                    // supplement app data with values shorter than 512000 chars
                    JSONObject _appData = null;
                    try {
                        _appData = fetchAppDataWithTimeout(pname, false,
                                (crashType == CrashType.JAVA ? 3 : 1));
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }

                    if (null != _appData) {
                        try {
                            for (Iterator<String> it = _appData.keys(); it.hasNext(); ) {
                                final String key = it.next();
                                // Existing AppData keys are kept. Values of 512000 characters or
                                // more are skipped.
                                if (!appData.has(key) && _appData.getString(key).length() < 512 * 1000) {
                                    appData.put(key, _appData.getString(key));
                                }
                            }
                        } catch (final Exception ex) {
                        }
                    }
                }

                Log.d("xcrash.wrapper", "send " + f.getAbsolutePath());

                // data
                final String appVersion = resolveValue(map, "App version", this.config.getAppVersion(), "");
                // URL parameters prefer the url__ sections written at crash time and fall back to
                // the current config; crpo falls back further to "0". For example, a file without
                // url__crpo and an empty config crpo yields "0".
                final String pchv = resolveValue(map, "url__pchv", SdkConfig.getInstance().getPchv(), "");
                final String crpo = resolveValue(map, "url__crpo", this.config.getCrpo(), "0");
                final String crplg = resolveValue(map, "url__crplg", "", "");
                final String crplgv = resolveValue(map, "url__crplgv", "", "");

                final String url;
                if (crashType == CrashType.JAVA || crashType == CrashType.NATIVE) {
                    url = buildNativeCrashUrl(appVersion, crpo, pchv, crplg, crplgv,
                            (crashType == CrashType.JAVA));
                } else {
                    // ANR URLs come from AnrStatistics, and the same statistics are also written
                    // into the report body.
                    final AnrStatistics as = new AnrStatistics(crpo, crplg, "", pchv);
                    url = ReportUtils.buildUrl(this.context, as, appVersion);
                    ReportUtils.putStatistics(this.context, report, as);
                }

                // reportRecords is false, so a failed upload leaves the file in place for the next
                // sweep.
                uploadReport(url, report.toString(), f.getAbsolutePath(), crashType, false);
                lastModified = crashTime;
            } catch (final Exception e) {
                // Delete the file when an error occurred
                lastModified = crashTime;
                // Any other failure for this file deletes it so it is not retried forever; the
                // tracker still advances.
                xcrash.TombstoneFiles.delete(f);
                e.printStackTrace();
            }
        }

        // Dump files are removed after the loop whatever happened to each tombstone.
        deleteDumpFiles();

    }

    private void handleJavaCrash(final String logPath, final String emergency) {
        handleCrash(logPath, emergency, CrashType.JAVA);
    }

    private void handleNativeCrash(final String logPath, final String emergency) {
        handleCrash(logPath, emergency, CrashType.NATIVE);
    }

    private void handleAnrCrash(final String logPath, final String emergency) {
        handleCrash(logPath, emergency, CrashType.ANR);
    }

    // Runs on the thread that delivered the crash callback. On the main thread, any upload is
    // moved to a helper thread that is joined.
    private void handleCrash(final String logPath, final String emergency, final CrashType crashType) {

        final long now = new Date().getTime();
        JSONObject appData = null;

        // Parse crash
        Map<String,String> map;
        String e = null;
        try {
            map = TombstoneParser.parse(logPath, emergency);
        } catch (final Exception ex) {
            final Map<String,String> _map = new HashMap<>();
            map = _map;
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            e = sw.toString();
        }

        // Determine whether a crash occurred during the start-up phase
        try {
            // Launch-crash rules: not ANR, parsed without error, and at most 10 s after init. For
            // example, init at 1000 and a crash at 8000 gives 7000 < 10000. A clock earlier than
            // init is ignored.
            if (crashType == CrashType.ANR ||
                null != e ||
                now < lastLaunchTime || now - lastLaunchTime >= 10000) {
                // skip
            } else {
                // The crash must also come from the process named after the package.
                final String pname = map.get("pname");
                final String currentProcessName = this.context.getPackageName();
                if (!TextUtils.isEmpty(currentProcessName) &&
                    !TextUtils.isEmpty(pname) &&
                    currentProcessName.equals(pname)) {
                    Log.d("xcrash.wrapper", "launch crash in main process");
                    if (crashType == CrashType.JAVA) {
                        reportLaunchJavaCrash();
                    } else {
                        reportLaunchNativeCrash();
                    }
                }
            }
        } catch (final Exception ex) {
        }

        // Force flush the report queue
        try { ReportQueue.getInstance().flush(); } catch (final Exception ex) {}

        // Check count limit
        final int crashCount = (crashType == CrashType.JAVA ? getJavaCrashCount() :
                (crashType == CrashType.NATIVE ? getNativeCrashCount() : getAnrCrashCount()));
        // At or over the limit, the log is passed to TombstoneFiles.delete and nothing is uploaded or
        // appended.
        if (crashCount >= this.maxCrashCount) {
            // The file is deleted only if it exists; an empty path skips deletion but still
            // returns.
            if (!TextUtils.isEmpty(logPath)) {
                final File file = new File(logPath);
                if (file.exists()) {
                    xcrash.TombstoneFiles.delete(file);
                }
            }
            return;
        }

        // Check network state and should send immediately
        boolean sendImmediately = false;
        // Needs network plus one of: emergency text, a Java or ANR crash, or within 60 s of init.
        // A native crash without emergency text 2 minutes after launch is therefore deferred to
        // the pending sweep.
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            if (null != emergency || crashType == CrashType.JAVA ||
                    crashType == CrashType.ANR ||
                    (now >= lastLaunchTime && now - lastLaunchTime < 60000)) {
                sendImmediately = true;
            }
        }
        Log.d("xcrash.wrapper", "send immediately = " + (sendImmediately ? "true" : "false"));

        // Build report data
        final JSONObject report;
        // May be null when the tombstone has no "App version"; it is passed as is to the URL
        // builders.
        final String appVersion = map.get("App version");
        // Captured once so the immediate report and the appended sections carry the same numbers.
        final DiskInfo diskInfo = getDiskInfo();

        // report stays null only when sendImmediately is false, and every later use of report is
        // inside a sendImmediately block.
        if (sendImmediately || null != this.listener) {
            report = buildJsonReport(map, crashType);

            if (null != this.listener && crashType != CrashType.ANR) {
                // Call application layer to save data
                try {
                    // The report is saved first, then data is fetched; the two timeouts bound this
                    // step to about 4 s.
                    saveAppDataWithTimeout(report, (crashType == CrashType.JAVA ? 3 : 1));
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

                // And fetch supplement data
                try {
                    // A null result leaves extraData as a fresh object below.
                    appData = fetchAppDataWithTimeout(this.processName, true,
                            (crashType == CrashType.JAVA ? 3 : 1));
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            report = null;
        }

        // Collects listener data, ReportHelper extras, SystemLog and ParserEx. It feeds both
        // AppData of an immediate report and the appdata__ sections written to the file.
        final JSONObject extraData = (null == appData ? new JSONObject() : appData);
        ReportHelper.putExtraInfo(extraData);

        if (crashType == CrashType.JAVA) {
            try {
                final String javaStacktrace = map.get("java stacktrace");
                // For a DeadSystemException stack, the last 100 system-buffer lines at warning
                // level and above are captured. Any failure is swallowed.
                if (!TextUtils.isEmpty(javaStacktrace) && javaStacktrace.contains("DeadSystemException")) {
                    // fetch the dead system exception related logs
                    final ProcessBuilder pb = new ProcessBuilder();
                    final List<String> cmds = Arrays.asList(
                            new String[]{"/system/bin/logcat", "-b", "system", "-d", "-v", "threadtime", "-t", "100", "*:W"});
                    pb.command(cmds);
                    pb.redirectErrorStream(true);
                    final Process process = pb.start();
                    final InputStream is = process.getInputStream();
                    extraData.put("SystemLog", StreamUtils.readString(is));
                }
            } catch (final Exception ex) {
            }
        }

        if (!TextUtils.isEmpty(e)) {
            try {
                extraData.put("ParserEx", e);
            } catch (final Exception ex) {
            }
        }

        if (sendImmediately) {
            try {
                // Deferred reports get these fields through section__ entries instead, which
                // buildJsonReport restores under the same top-level names.
                report.put("TotalDisk", diskInfo.totalData);
                report.put("UsedDisk", diskInfo.usedData);
                report.put("TotalSdcard", diskInfo.totalSdcard);
                report.put("UsedSdcard", diskInfo.usedSdcard);
            } catch (final Exception ex) {
            }
        }

        if (sendImmediately) {
            // supplement the report's AppData with values shorter than 512000 chars
            try {
                final JSONObject reportAppData = report.getJSONObject("AppData");
                if (null != reportAppData) {
                    // Values already in AppData win; extras of 512000 characters or more are
                    // skipped.
                    for (Iterator<String> it = extraData.keys(); it.hasNext(); ) {
                        final String key = it.next();
                        if (!reportAppData.has(key) && extraData.getString(key).length() < 512 * 1000) {
                            reportAppData.put(key, extraData.getString(key));
                        }
                    }
                }
            } catch (final Exception ex) {
            }

            final String url;
            if (crashType == CrashType.JAVA || crashType == CrashType.NATIVE) {
                url = buildDefaultCrashUrl(appVersion,
                        crashType == CrashType.JAVA);
            } else {
                // The ANR path uses config values and also writes the statistics into the report
                // body, matching the sweep.
                final AnrStatistics as = new AnrStatistics(this.config.getCrpo(),
                        this.config.getCrplg(), "", SdkConfig.getInstance().getPchv());
                url = ReportUtils.buildUrl(this.context, as, appVersion);
                ReportUtils.putStatistics(this.context, report, as);
            }

            final String data = report.toString();
            // Emergency text makes uploadReport count and delete the log even when the upload
            // fails.
            final boolean flag = (null != emergency);

            // Android forbids network access on the main thread, so the upload runs on a helper
            // thread. The join then blocks until it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // upload in the new thread
                final Thread tmpThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        uploadReport(url, data, logPath, crashType, flag);
                    }
                }, "CrashReporter tmp sender");
                tmpThread.start();
                try {
                    tmpThread.join();
                } catch (final Exception ex) {
                }
            } else {
                uploadReport(url, data, logPath, crashType, flag);
            }
        }

        // The file still exists after a deferred send or a failed non-emergency upload, so the
        // URL, disk and AppData values are stored in it for the pending sweep.
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            // Custom sections
            xcrash.TombstoneFiles.appendSection(logPath, "url__pchv", SdkConfig.getInstance().getPchv());
            // These url__ sections are what resolveValue reads back in sendPendingCrashes.
            xcrash.TombstoneFiles.appendSection(logPath, "url__crpo", this.config.getCrpo());
            xcrash.TombstoneFiles.appendSection(logPath, "url__crplg", this.config.getCrplg());
            xcrash.TombstoneFiles.appendSection(logPath, "url__crplgv", this.config.getCrplgv());
            xcrash.TombstoneFiles.appendSection(logPath, "section__BuildTime", this.config.getBuildTime());
            xcrash.TombstoneFiles.appendSection(logPath, "section__TotalDisk", diskInfo.totalData);
            xcrash.TombstoneFiles.appendSection(logPath, "section__UsedDisk", diskInfo.usedData);
            xcrash.TombstoneFiles.appendSection(logPath, "section__TotalSdcard", diskInfo.totalSdcard);
            xcrash.TombstoneFiles.appendSection(logPath, "section__UsedSdcard", diskInfo.usedSdcard);

            // Keys of AppData
            for (Iterator<String> it = extraData.keys(); it.hasNext(); ) {
                // Each key is wrapped on its own, so one bad value does not stop the rest from
                // being appended.
                try {
                    final String key = it.next();
                    final String value = extraData.getString(key);
                    // The same 512000-character limit as the immediate path keeps oversized values
                    // out of the tombstone.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && value.length() < 512 * 1000) {
                        xcrash.TombstoneFiles.appendSection(logPath, "appdata__" + key, value);
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
