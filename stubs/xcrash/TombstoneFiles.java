package xcrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the tombstone file keeper of the crash library in package xcrash, which no
 * registry serves. Tombstones live in the log directory that CrashCapture.init was given, named
 * "tombstone_&lt;crash time ms, 13 digits&gt;_&lt;app version&gt;.&lt;kind&gt;.xcrash" (kind java, native
 * or anr), so that a listing sorted by name runs from the oldest to the newest.
 */
public final class TombstoneFiles {

    static final String PREFIX = "tombstone_";
    static final String JAVA = ".java.xcrash";
    static final String NATIVE = ".native.xcrash";
    static final String ANR = ".anr.xcrash";

    private static volatile File dir;

    private TombstoneFiles() {
    }

    static void init(final CrashCapture.Settings s) {
        dir = new File(s.logDir);
        dir.mkdirs();
        final Runnable trim = new Runnable() {
            @Override
            public void run() {
                trim(JAVA, s.javaLogCountMax);
                trim(NATIVE, s.nativeLogCountMax);
                trim(ANR, s.anrLogCountMax);
            }
        };
        if (s.cleanupDelayMs <= 0) {
            trim.run();
        } else {
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(s.cleanupDelayMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                    trim.run();
                }
            }, "xcrash cleanup");
            t.setDaemon(true);
            t.start();
        }
    }

    static File newFile(String kind, long crashTime, String appVersion) {
        final File d = dir;
        if (d == null) {
            return null;
        }
        final String version = appVersion == null ? "" : appVersion.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(d, PREFIX + String.format("%013d", crashTime) + "_" + version + kind);
    }

    /** Deletes the oldest tombstones of a kind until at most max are left. */
    static void trim(String kind, int max) {
        final File[] files = list(kind);
        for (int i = 0; i < files.length - Math.max(max, 0); i++) {
            files[i].delete();
        }
    }

    private static File[] list(final String... kinds) {
        final File d = dir;
        final File[] files = d == null ? null : d.listFiles();
        if (files == null) {
            return new File[0];
        }
        final List<File> found = new ArrayList<>();
        for (File f : files) {
            for (String kind : kinds) {
                if (f.isFile() && f.getName().startsWith(PREFIX) && f.getName().endsWith(kind)) {
                    found.add(f);
                }
            }
        }
        final File[] result = found.toArray(new File[0]);
        Arrays.sort(result);
        return result;
    }

    /** Every tombstone, oldest first. */
    public static File[] listAll() {
        return list(JAVA, NATIVE, ANR);
    }

    public static File[] listJava() {
        return list(JAVA);
    }

    public static File[] listNative() {
        return list(NATIVE);
    }

    public static File[] listAnr() {
        return list(ANR);
    }

    public static boolean isJava(File f) {
        return f != null && f.getName().endsWith(JAVA);
    }

    public static boolean isNative(File f) {
        return f != null && f.getName().endsWith(NATIVE);
    }

    public static boolean delete(File f) {
        return f != null && f.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /** Adds a section at the end of a tombstone; TombstoneParser reads it back under key. */
    public static boolean appendSection(String path, String key, String value) {
        if (path == null || key == null || !new File(path).isFile()) {
            return false;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8)) {
            w.write(TombstoneParser.section(key, value == null ? "" : value));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
