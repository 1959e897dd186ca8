/*
 * Initializes the MMKV library for the process and opens named stores under the app's files
 * directory. init sets the two shared flags: initialized after any attempt that finds a files
 * directory, and loaded only when a native library load succeeds. Storage classes call init while
 * initialized is false and then openStore, which yields null while loaded is false.
 */
package app.apm2;

import android.annotation.SuppressLint;
import android.content.Context;

import app.pelretec.PelreTec;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;

import com.tencent.mmkv.MMKVHandler;

public class MmkvManager {

    public static volatile boolean initialized = false;
    public static volatile boolean loaded = false;

    private static String rootDir;

    public static synchronized void init(final Context context) {

        // Returning here leaves initialized false, so a later caller tries init again.
        if (context == null) {
            return;
        }

        final File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return;
        }

        rootDir = filesDir.getAbsolutePath() + "/mmkv";

        try {
            MMKV.initialize(rootDir, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    try {
                        System.loadLibrary(libName);
                        loaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        loadLibraryFromPath(libName, context);
                    }
                }
            });
            MMKV.registerHandler(new MMKVHandler() {
                @Override
                public boolean wantLogRedirecting() {
                    return true;
                }

                @Override
                public MMKVRecoverStrategic onMMKVCRCCheckFail(String storeId) {
                    // A store file that fails its CRC check or has a bad length is discarded
                    // instead of recovered.
                    return MMKVRecoverStrategic.OnErrorDiscard;
                }

                @Override
                public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
                    PelreTec.logSilent("MMKV, " + message);
                }

                @Override
                public MMKVRecoverStrategic onMMKVFileLengthError(String storeId) {
                    return MMKVRecoverStrategic.OnErrorDiscard;
                }
            });
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            loaded = false;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        // Set even when loading failed, so callers that check initialized do not retry and their
        // stores stay unopened.
        initialized = true;
        PelreTec.logSilent("MMKV,mmkv enable=" + loaded);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadLibraryFromPath(String libName, Context context) {
        try {
            // Used when System.loadLibrary fails; builds the full path from nativeLibraryDir, the
            // lib prefix and the .so suffix.
            String path = context.getApplicationInfo().nativeLibraryDir + "/lib" + libName + ".so";
            PelreTec.logSilent("MMKV, loadFromFilePath:" + path);
            System.load(path);
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            loaded = false;
        }
    }

    public static synchronized MMKV openStore(String name, String rootDir1) {
        // Each store sits in its own subdirectory, e.g. files/mmkv/apm-network, and opens in
        // multi-process mode; loaded only becomes true after rootDir is set.
        return loaded ? MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE, null, rootDir + rootDir1) : null;
    }
}
