package xcrash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Java crash handler of the crash library in package xcrash, which no registry
 * serves: as the default uncaught-exception handler it writes a tombstone of the crash (the
 * device, the process and thread, the stack trace, the other threads, the heap, the open files and
 * the last logcat lines where the device has logcat), keeps at most the set number of Java
 * tombstones, and tells the Java callback. Then it hands the crash on to the handler that was there
 * before (rethrow) or ends the process.
 */
final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final CrashCapture.Settings settings;
    private final Thread.UncaughtExceptionHandler previous;

    JavaCrashHandler(Context context, CrashCapture.Settings settings, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.settings = settings;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            handle(thread, e);
        } catch (Throwable ignored) {
        }
        if (!settings.javaRethrow) {
            Process.killProcess(Process.myPid());
            System.exit(10);
        } else if (previous != null) {
            previous.uncaughtException(thread, e);
        } else {
            e.printStackTrace();
        }
    }

    private void handle(Thread thread, Throwable e) throws Exception {
        final long now = System.currentTimeMillis();
        final String text = tombstone(thread, e, now);
        final File file = TombstoneFiles.newFile(TombstoneFiles.JAVA, now, settings.appVersion);
        String path = null;
        String emergency = null;
        if (file == null) {
            emergency = text;
        } else {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                w.write(text);
            } catch (Exception ex) {
                emergency = text;
            }
            path = file.isFile() ? file.getAbsolutePath() : null;
        }
        TombstoneFiles.trim(TombstoneFiles.JAVA, settings.javaLogCountMax);
        if (settings.javaCallback != null) {
            settings.javaCallback.onCrash(path, emergency);
        }
    }

    private String tombstone(Thread thread, Throwable e, long now) {
        final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        final StringBuilder sb = new StringBuilder();
        sb.append(TombstoneParser.field("Tombstone maker", "xcrash stand-in"))
                .append(TombstoneParser.field("Crash type", "java"))
                .append(TombstoneParser.field("Start time", time.format(new Date(CrashCapture.startTime))))
                .append(TombstoneParser.field("Crash time", time.format(new Date(now))))
                .append(TombstoneParser.field("App ID", context.getPackageName()))
                .append(TombstoneParser.field("App version", settings.appVersion))
                .append(TombstoneParser.field("Rooted", rooted() ? "Yes" : "No"))
                .append(TombstoneParser.field("API level", String.valueOf(Build.VERSION.SDK_INT)))
                .append(TombstoneParser.field("OS version", Build.VERSION.RELEASE))
                .append(TombstoneParser.field("Kernel version", System.getProperty("os.version")))
                .append(TombstoneParser.field("ABI list", TextUtils.join(",", Build.SUPPORTED_ABIS)))
                .append(TombstoneParser.field("Manufacturer", Build.MANUFACTURER))
                .append(TombstoneParser.field("Brand", Build.BRAND))
                .append(TombstoneParser.field("Model", Build.MODEL))
                .append(TombstoneParser.field("Build fingerprint", Build.FINGERPRINT))
                .append(TombstoneParser.field("pid", String.valueOf(Process.myPid())))
                .append(TombstoneParser.field("tid", String.valueOf(Process.myTid())))
                .append(TombstoneParser.field("pname", processName()))
                .append(TombstoneParser.field("tname", thread.getName()))
                .append(TombstoneParser.field("foreground", foreground() ? "yes" : "no"));
        final StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        sb.append(TombstoneParser.section("java stacktrace", trace.toString()));
        final String logcat = logcat("main", settings.javaLogcatMainLines)
                + logcat("system", settings.javaLogcatSystemLines)
                + logcat("events", settings.javaLogcatEventsLines);
        if (!logcat.isEmpty()) {
            sb.append(TombstoneParser.section("logcat", logcat));
        }
        if (settings.javaDumpOpenFiles) {
            final String files = openFiles();
            if (!files.isEmpty()) {
                sb.append(TombstoneParser.section("open files", files));
            }
        }
        final Runtime rt = Runtime.getRuntime();
        sb.append(TombstoneParser.section("memory info", "Java heap max: " + rt.maxMemory() / 1024 + " kB\n"
                + "Java heap total: " + rt.totalMemory() / 1024 + " kB\n"
                + "Java heap free: " + rt.freeMemory() / 1024 + " kB"));
        sb.append(TombstoneParser.section("other threads", otherThreads(thread)));
        return sb.toString();
    }

    private static boolean rooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private String processName() {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (TextUtils.isEmpty(name)) {
            try {
                name = new String(Files.readAllBytes(new File("/proc/self/cmdline").toPath()),
                        StandardCharsets.UTF_8).split("\0")[0].trim();
            } catch (Exception e) {
                name = null;
            }
        }
        return TextUtils.isEmpty(name) || name.contains("/") ? context.getPackageName() : name;
    }

    private boolean foreground() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** The last lines of one logcat buffer; empty where the device has no logcat. */
    private static String logcat(String buffer, int lines) {
        if (lines <= 0 || !new File("/system/bin/logcat").canExecute()) {
            return "";
        }
        try {
            final java.lang.Process p = new ProcessBuilder("/system/bin/logcat", "-b", buffer, "-d", "-v",
                    "threadtime", "-t", String.valueOf(lines)).redirectErrorStream(true).start();
            try (InputStream in = p.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static String openFiles() {
        final File[] fds = new File("/proc/self/fd").listFiles();
        final StringBuilder sb = new StringBuilder();
        if (fds != null) {
            for (File fd : fds) {
                try {
                    sb.append("fd ").append(fd.getName()).append(": ")
                            .append(Files.readSymbolicLink(fd.toPath())).append('\n');
                } catch (Exception ignored) {
                }
            }
        }
        return sb.toString();
    }

    private static String otherThreads(Thread crashed) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            final Thread t = entry.getKey();
            if (t == crashed) {
                continue;
            }
            sb.append('"').append(t.getName()).append("\" id=").append(t.getId())
                    .append(' ').append(t.getState()).append('\n');
            for (StackTraceElement frame : entry.getValue()) {
                sb.append("    at ").append(frame).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
