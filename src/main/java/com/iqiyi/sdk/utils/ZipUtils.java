/*
 * Writes a file or a whole directory tree into a new zip archive. zip opens the output stream and
 * hands the source to addToZip, which recurses through directories and copies each regular file as
 * one entry. IO errors are printed and swallowed, so callers get no failure signal, and streams
 * are closed quietly in finally blocks.
 */
package com.iqiyi.sdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }

    public static void zip(String sourceFileName, String outputFileName) {
        ZipOutputStream zipOut = null;
        try {
            File sourceFile = new File(sourceFileName);
            File destFile = new File(outputFileName);
            zipOut = new ZipOutputStream(new FileOutputStream(destFile));
            ZipUtils.addToZip(zipOut, sourceFile, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(zipOut);
        }
    }

    /**
     * path is the folder prefix built so far, and each directory adds its own name. A source logs
     * holding a.txt and sub/b.txt yields entries logs/a.txt and logs/sub/b.txt. Directories get no
     * entries of their own, so empty ones are left out.
     */
    private static void addToZip(ZipOutputStream zipOut, File sourceFile, String path) {
        FileInputStream inputStream = null;
        try {
            if (sourceFile.isDirectory()) {
                for (File listFiles : sourceFile.listFiles()) {
                    addToZip(zipOut, listFiles, path + sourceFile.getName() + "/");
                }
                return;
            }
            byte[] buf = new byte[4096];
            inputStream = new FileInputStream(sourceFile);
            ZipEntry zipEntry = new ZipEntry(path + sourceFile.getName());
            zipOut.putNextEntry(zipEntry);
            while (true) {
                int bytesRead = inputStream.read(buf);
                if (bytesRead == -1) {
                    break;
                }
                zipOut.write(buf, 0, bytesRead);
            }
            zipOut.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
    }

}
