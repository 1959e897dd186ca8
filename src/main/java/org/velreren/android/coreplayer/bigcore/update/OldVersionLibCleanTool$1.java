/*
 * Job that removes old library files from the app's files directory. It deletes every entry whose
 * name starts with one of the listed libs-<n>_0_ prefixes, plus a dl_lib directory. The dl_lib
 * folder is then also looked up by a path built from the package name under /data/data, so it is
 * checked even when getFilesDir returns null.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import java.io.File;

import org.teldetix.video.jobmanager.PlayerJob;

final class OldVersionLibCleanTool$1 extends PlayerJob {
    final /* synthetic */ Context val$context;

    OldVersionLibCleanTool$1(int priority, Context context) {
        super(priority);
        this.val$context = context;
    }

    @Override
    public Object onRun(Object[] args) {
        Context context = this.val$context;
        File filesDir = context.getApplicationContext().getFilesDir();
        if (filesDir != null && filesDir.exists()) {
            // listFiles returns null when the directory cannot be listed, and the check below
            // skips that case.
            File[] files = filesDir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Only names starting with exactly these six prefixes are deleted; for
                    // example, libs-8_0_x and libs-12_0_x are kept.
                    if (f != null && f.exists() && (f.getName().startsWith("libs-5_0_")
                            || f.getName().startsWith("libs-6_0_")
                            || f.getName().startsWith("libs-7_0_")
                            || f.getName().startsWith("libs-9_0_")
                            || f.getName().startsWith("libs-10_0_")
                            || f.getName().startsWith("libs-11_0_"))) {
                        FileUtils.deleteFile(f);
                    }
                }
            }
            File libdir = new File(filesDir.getAbsolutePath() + File.separator + "dl_lib");
            if (libdir.exists() && libdir.isDirectory()) {
                FileUtils.deleteFile(libdir);
            }
        }
        File dl_dir = new File("/data/data/" + context.getPackageName() + "/files/" + File.separator + "dl_lib");
        if (dl_dir.exists() && dl_dir.isDirectory()) {
            FileUtils.deleteFile(dl_dir);
        }

        return null;
    }
}
