/*
 * Extracts every file entry of a zip archive into outputDir, creating directories as needed.
 * Entries whose name ends with the separator are skipped. Entries whose canonical path falls
 * outside the output directory are also skipped. I/O and zip errors propagate to the caller.
 */
package app.util4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static void unzip(File zipFile, String outputDir) throws ZipException, IOException {
        File dirFile = new File(outputDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // A trailing separator is added so the prefix check below accepts "/out/a.txt" but rejects
        // a sibling such as "/out2/a.txt", which "/out" alone would match.
        String basePath = dirFile.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();

            if (entry.getName().endsWith(File.separator)) {
                continue;
            }

            InputStream in = zip.getInputStream(entry);
            // The joined path is turned back into bytes as ISO-8859-1 and then read as GB2312.
            // Entry names are therefore treated as GB2312 text.
            File targetFile = new File(new String((outputDir + File.separator + entry.getName()).getBytes("8859_1"), "GB2312"));
            // Skip entries whose path leads outside the output directory
            if (!targetFile.getCanonicalPath().startsWith(basePath)) {
                // The entry stream opened above is closed before the entry is skipped.
                in.close();
                continue;
            }
            // Missing parent directories are created first so that createNewFile can succeed. An
            // existing file is overwritten by the stream below.
            if (!targetFile.exists()) {
                File dir = targetFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                targetFile.createNewFile();
            }
            OutputStream out = new FileOutputStream(targetFile);
            // The loop copies in chunks of up to 1 MiB. It stops when read returns 0 or -1 at the
            // end of the entry.
            byte[] buffer = new byte[1024 * 1024];
            int nBytes = 0;
            while ((nBytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, nBytes);
            }
            in.close();
            out.close();
        }
    }
}
