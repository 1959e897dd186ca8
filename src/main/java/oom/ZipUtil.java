/*
 * Recursively writes a file or directory tree into a zip and deletes each file once its data has
 * been written. Entries are named by bare file name, so the tree is stored flat. Two files with
 * the same name make putNextEntry throw, and zipFile then returns false.
 */
package oom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static void addToZip(File source, ZipOutputStream zos) throws Exception {
        // Every visited path is logged, files and directories alike.
        app.log.Logger.logFatal("zip file " + source.getAbsolutePath());
        if (zos == null) {
            return;
        }
        if (source.isFile()) {
            // 创建ZIP实体并放到压缩包
            ZipEntry zipEntry = new ZipEntry(source.getName());
            FileInputStream inputStream = new FileInputStream(source);
            // 读取文件数据流，写入压缩包中
            zos.putNextEntry(zipEntry);
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }

            zos.closeEntry();
            inputStream.close();

            // The source file is deleted right after being copied into the archive; directories
            // are left in place.
            source.delete();
            return;
        }

        // list() returns null when the path is not a readable directory; the resulting
        // NullPointerException is caught by zipFile, which returns false.
        String[] files = source.list();
        if (files.length <= 0) { // 空文件夹
            // An empty directory is recorded as a single entry whose name ends with the separator.
            ZipEntry zipEntry = new ZipEntry(source.getName() + File.separator);
            zos.putNextEntry(zipEntry);
            zos.closeEntry();
        }

        for (String file : files) {
            addToZip(new File(source, file), zos);
        }
    }

    /**
     * Returns false when the destination cannot be opened, when adding any entry throws, or when
     * finishing or closing the stream fails; only a completed archive returns true.
     */
    public static boolean zipFile(File sourceFileName, String destFileName) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(destFileName));
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            // file not found.
            return false;
        }

        app.log.Logger.logFatal("---->" + sourceFileName.getParent() + "===" + sourceFileName.getAbsolutePath());

        try {
            addToZip(sourceFileName, zos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            zos.finish();
            zos.close();
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
    }
}
