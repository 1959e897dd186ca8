/*
 * Initializes MMKV under the app's files directory with its own library loader and records whether
 * native loading failed. PingbackDbStore reads that flag before opening storage, and the flag is
 * only ever set, never cleared.
 */
package pingback.store;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class NativeLibLoader {
    private static boolean loadFailed = false;
    public static boolean isLoadFailed() {
        return loadFailed;
    }

    public static void loadMmkv(final Context context) {
        // The system library path is tried first, and on any error the .so is loaded directly from
        // the app's native library directory.
        MMKV.LibLoader loader = new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                try {
                    System.loadLibrary(libName);
                } catch (Throwable e) {
                    loadLibraryFallback(context, libName);
                }
            }
        };

        try {
            String filesDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
            MMKV.initialize(filesDir, loader);
        } catch (Throwable e) {
            loadFailed = true;
        }
    }

    private static void loadLibraryFallback(Context context, String libName) {
        try {
            String dir = context.getApplicationInfo().nativeLibraryDir;
            String mmkvPath = dir + "/lib" + libName + ".so";
            System.load(mmkvPath);
        } catch (UnsatisfiedLinkError e) {
            loadFailed = true;
        }
    }
}
