/*
 * The five counters live in memory behind the instance lock and are mirrored to a six-line file:
 * the day as yyyyMMdd, then the Java, native, ANR, launch-Java and launch-native counts. init must
 * run first. Until then flushCrashState writes nothing, though the counters still change in
 * memory. Every getter and increment first rolls the day.
 */
package com.qualafen.crashreporter.core;

import android.util.Log;

import com.qualafen.crashreporter.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the crash counters of the current day (reports by type, launch crashes) in the file
 * "crash_state" of the crash directory, so that they hold across the process's restarts after a
 * crash. Each change is written at once: the process may end right after it. A new day starts
 * from zero.
 */
public final class NativeCrashManager {
    private static final String TAG = "xcrash.wrapper";
    private static final NativeCrashManager INSTANCE = new NativeCrashManager();

    /**
     * Null until init, and flushCrashState returns early while it is.
     */
    private File stateFile;
    /**
     * An empty day matches no formatted date, so the first rollDay resets the counters.
     */
    private String day = "";
    private int javaCount;
    private int nativeCount;
    private int anrCount;
    private int launchJavaCount;
    private int launchNativeCount;

    private NativeCrashManager() {
    }

    public static NativeCrashManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String crashDir) {
        new File(crashDir).mkdirs();
        stateFile = new File(crashDir, "crash_state");
        day = "";
        // Reset first, so a missing file leaves zeros and a repeated init drops the earlier
        // counts.
        javaCount = nativeCount = anrCount = launchJavaCount = launchNativeCount = 0;
        if (stateFile.isFile()) {
            try {
                // Needs six newline-separated fields. A short file or a bad number throws into the
                // catch below.
                final String[] v = StreamUtils.readString(new FileInputStream(stateFile)).trim().split("\n");
                day = v[0];
                javaCount = Integer.parseInt(v[1]);
                nativeCount = Integer.parseInt(v[2]);
                anrCount = Integer.parseInt(v[3]);
                launchJavaCount = Integer.parseInt(v[4]);
                launchNativeCount = Integer.parseInt(v[5]);
            } catch (Exception e) {
                Log.w(TAG, "crash state unreadable, counting from zero: " + e);
                // Resets everything, since fields parsed before the failure would otherwise
                // survive.
                day = "";
                javaCount = nativeCount = anrCount = launchJavaCount = launchNativeCount = 0;
            }
        }
        // Marks the reporter as started even when the file was unreadable.
        com.qualafen.crashreporter.utils.CrashStatus.initedFlag = "1";
    }

    private void rollDay() {
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Any saved day that differs from today, earlier or later, resets all five counters.
        if (!today.equals(day)) {
            day = today;
            javaCount = nativeCount = anrCount = launchJavaCount = launchNativeCount = 0;
        }
    }

    public synchronized void flushCrashState() {
        if (stateFile == null) {
            return;
        }
        // Rolls first, so a write on a new day stores the new date with zeroed counts.
        rollDay();
        final String state = day + "\n" + javaCount + "\n" + nativeCount + "\n" + anrCount + "\n"
                + launchJavaCount + "\n" + launchNativeCount + "\n";
        // Overwrites the whole file on each write. A failed write is only logged, and the
        // in-memory counts stay as they are.
        try (FileOutputStream out = new FileOutputStream(stateFile)) {
            out.write(state.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(TAG, "crash state not written: " + e);
        }
    }

    public synchronized CrashStatus getStatus() {
        rollDay();
        return new CrashStatus(javaCount, nativeCount, anrCount, launchJavaCount, launchNativeCount);
    }

    public synchronized int getJavaCount() {
        rollDay();
        return javaCount;
    }

    public synchronized int getNativeCount() {
        rollDay();
        return nativeCount;
    }

    public synchronized int getAnrCount() {
        rollDay();
        return anrCount;
    }

    public synchronized void onJavaCrash() {
        rollDay();
        // The increment follows the roll, so the first crash of a new day counts as 1.
        javaCount++;
        // Re-enters the same lock, which Java monitors allow.
        flushCrashState();
    }

    public synchronized void onNativeCrash() {
        rollDay();
        nativeCount++;
        flushCrashState();
    }

    public synchronized void onAnrCrash() {
        rollDay();
        anrCount++;
        flushCrashState();
    }

    public synchronized void onLaunchJavaCrash() {
        rollDay();
        launchJavaCount++;
        flushCrashState();
    }

    public synchronized void onLaunchNativeCrash() {
        rollDay();
        launchNativeCount++;
        flushCrashState();
    }
}
