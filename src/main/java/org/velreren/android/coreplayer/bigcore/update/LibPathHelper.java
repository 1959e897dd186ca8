package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import java.io.File;

/** Where the player's downloaded libraries are kept: one folder per library under files/. */
public final class LibPathHelper {

    static final String LIB_ROOT = "player_libs";

    private LibPathHelper() {
    }

    public static File getLibDir(Context context, LibInfo lib) {
        File root = new File(context.getFilesDir(), LIB_ROOT);
        return lib == null || lib.libName == null ? root : new File(root, lib.libName);
    }

    /** The names of the files in the library's folder; empty when there are none. */
    public static String[] listLibFiles(String libName, String dir) {
        if (dir == null || dir.isEmpty()) {
            return new String[0];
        }
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }
}
