/*
 * Each of the two entry points starts a new thread named after the class, prepares a list of
 * library files in files/rtc_so and passes it to load, which calls System.load on each file in
 * turn. Failure paths and the end of load go through report, which logs failures and posts
 * onSuccess or onFailure to the main thread through the handler made at construction. Preparation
 * stops at the first file that fails, so load runs only when every file is ready.
 */
package com.renvaza.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvaza.bean.SoLibraryInfo;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.utils.Cons;
import com.renvaza.utils.DigestUtils;
import com.renvaza.utils.JSONParseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the RTC native libraries in the app's private folder (files/rtc_so) and loads them: either
 * downloaded from the release list in Cons for Cons.SO_LIBRARY_VERSION and checked against its
 * SHA-256, or copied from a folder where the app downloaded them itself. Work runs on its own
 * thread; the listener hears the outcome on the main thread.
 */
public class RTCSoLibraryManager {
    private static final String TAG = "VideoConf";
    private static final String SUB_TAG = "RTCSoLibraryManager";
    /**
     * Used as both the connect timeout and the read timeout of each download: 30 seconds for
     * connecting and 30 seconds for each wait on a read.
     */
    private static final int TIMEOUT_MS = 30000;

    /** Whether the native libraries are loaded. */
    public interface SoLibraryStatusListener {
        void onSuccess();

        void onFailure(String reason);
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * created the manager.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void initSoFiles(final Context context, final SoLibraryStatusListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SoLibraryInfo> infos = JSONParseUtils.parseSoUrlFromJsonWithVersion(Cons.SO_LIBRARY_CDN_URL_JSON, Cons.SO_LIBRARY_VERSION);
                if (infos.isEmpty()) {
                    report(listener, "no library for version " + Cons.SO_LIBRARY_VERSION);
                    return;
                }
                File dir = soDir(context);
                List<File> files = new ArrayList<>();
                for (SoLibraryInfo info : infos) {
                    File file = new File(dir, info.getSoName());
                    // A file already in rtc_so whose SHA-256 matches the release list is reused
                    // without a download. A missing or different file is fetched again.
                    if (!info.getChecksum().equalsIgnoreCase(DigestUtils.getFileSHA256(file))) {
                        // The checksum is checked again after the download, so a wrong download
                        // fails, and the file is then deleted so that a later run starts fresh.
                        if (!download(info.getInstallerUrl(), file)
                                || !info.getChecksum().equalsIgnoreCase(DigestUtils.getFileSHA256(file))) {
                            file.delete();
                            report(listener, "download failed: " + info.getSoName());
                            return;
                        }
                    }
                    files.add(file);
                }
                load(files, listener);
            }
        }, SUB_TAG).start();
    }

    /** isResetSo: replace copies made before, else keep them. */
    void initExternalSoFiles(final Context context, final String saveCacheDir, final boolean isResetSo, final SoLibraryStatusListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null folder is read as the empty path. listFiles gives null for a folder that
                // is absent or unreadable, and that ends the run.
                File[] sources = new File(saveCacheDir == null ? "" : saveCacheDir).listFiles();
                if (sources == null) {
                    report(listener, "no folder " + saveCacheDir);
                    return;
                }
                File dir = soDir(context);
                List<File> files = new ArrayList<>();
                for (File source : sources) {
                    // Only regular files whose names end in ".so" are taken (case matters), and
                    // other entries are skipped.
                    if (!source.isFile() || !source.getName().endsWith(".so")) {
                        continue;
                    }
                    File target = new File(dir, source.getName());
                    // Without isResetSo an existing copy is kept as it is, even if the source
                    // differs. A copy is written only when the target is missing or a reset is
                    // asked for.
                    if ((isResetSo || !target.exists()) && !copy(source, target)) {
                        report(listener, "copy failed: " + source.getName());
                        return;
                    }
                    // Libraries load in the order that listFiles returns, which the platform does
                    // not guarantee.
                    files.add(target);
                }
                if (files.isEmpty()) {
                    report(listener, "no library in " + saveCacheDir);
                    return;
                }
                load(files, listener);
            }
        }, SUB_TAG).start();
    }

    private static File soDir(Context context) {
        File dir = new File(context.getFilesDir(), "rtc_so");
        // mkdirs gives false when the folder already exists. A folder that cannot be made shows up
        // later as a failed download or copy.
        dir.mkdirs();
        return dir;
    }

    private void load(List<File> files, SoLibraryStatusListener listener) {
        for (File file : files) {
            try {
                // Stops at the first file that fails and reports that file's error message, so
                // later files are not tried.
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError | SecurityException e) {
                report(listener, "load failed: " + file.getName() + ": " + e.getMessage());
                return;
            }
        }
        LogUtil.i(TAG, SUB_TAG, "native libraries loaded: " + files.size());
        report(listener, null);
    }

    private void report(final SoLibraryStatusListener listener, final String failure) {
        if (failure != null) {
            LogUtil.e(TAG, SUB_TAG, failure);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(failure);
                }
            }
        });
    }

    private static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Only 2xx answers are written: for 404, 404 / 100 = 4 and the answer is refused,
            // while 200 or 206 gives 2.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            return write(conn.getInputStream(), target);
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean copy(File source, File target) {
        try {
            return write(new FileInputStream(source), target);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean write(InputStream in, File target) throws IOException {
        // Both streams close even on error, and the target is overwritten from its start.
        try (InputStream is = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        }
    }
}
