package app.trace;

import android.content.Context;

import java.io.File;

/** Where the monitors keep their files: a folder of the app's own files. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static String getStorageDir(Context context) {
        return new File(context.getFilesDir(), "belvaren").getAbsolutePath();
    }
}
