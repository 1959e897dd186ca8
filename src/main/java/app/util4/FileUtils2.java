/*
 * Checks that a path names an existing regular file. A null path, an empty path or a directory
 * gives false.
 */
package app.util4;

import java.io.File;

public class FileUtils2 {

    public static boolean isExistingFile(String path) {
        if (StringUtils2.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists() && file.isFile();
        }
    }
}
