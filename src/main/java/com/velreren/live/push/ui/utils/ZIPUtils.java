/*
 * Stream and file helpers for GZIP and ZIP data. doUnZip and doZip(String) wrap or produce single
 * GZIP streams. doUnZipFolder and upZipFile extract ZIP archives into a folder, and both pass each
 * target path through isInsideFolder so that no entry is written outside that folder.
 * doZip(String, String) walks a file or directory tree through the recursive zipFileOrDirectory
 * and writes it into one ZIP file.
 */
package com.velreren.live.push.ui.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZIPUtils {
    private static final int BUFFER_SIZE = 1024;

    /**
     * Close errors are swallowed so that cleanup in finally blocks cannot hide the exception that
     * caused it.
     */
    private static void closeQuietly(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Compares canonical paths so that ".." segments and symbolic links are resolved first. The
     * base gets a trailing separator before the prefix test, so "/data/out2/x" is not treated as
     * being inside "/data/out".
     */
    private static boolean isInsideFolder(File file, String folder) throws IOException {
        String base = new File(folder + File.separator).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * The returned stream reads the decompressed bytes, and the caller must close it. The
     * GZIPInputStream constructor reads the header at once and throws IOException if the input is
     * not GZIP data.
     */
    public static InputStream doUnZip(InputStream ins) throws IOException {
        GZIPInputStream gzipIn = new GZIPInputStream(ins);
        return gzipIn;
    }

    /**
     * Extracts every entry of the ZIP stream under vunzipFolder, creating directories as needed.
     * Entries whose paths resolve outside the folder are skipped silently.
     */
    public static void doUnZipFolder(InputStream ins, String vunzipFolder) throws Exception {
        ZipInputStream zis = new ZipInputStream(ins);
        ZipEntry zEntry;
        while ((zEntry = zis.getNextEntry()) != null) {
            String szName = zEntry.getName();
            if (zEntry.isDirectory()) {
                // ZIP directory entry names end with "/", so the last character is removed before
                // building the path.
                String rfolderPath = szName.substring(0, szName.length() - 1);
                File rfolder = new File(vunzipFolder + File.separator + rfolderPath);
                if (!isInsideFolder(rfolder, vunzipFolder)) {
                    continue;
                }
                rfolder.mkdirs();
            } else {
                FileOutputStream fout = null;
                try {
                    File file = new File(vunzipFolder + File.separator + szName);
                    if (!isInsideFolder(file, vunzipFolder)) {
                        continue;
                    }
                    if (file.getParentFile() != null && !file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    fout = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    // Reads from the ZipInputStream return -1 at the end of the current entry
                    // rather than at the end of the whole stream, so this loop copies exactly one
                    // file.
                    while ((len = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                        fout.flush();
                    }
                } catch (Exception e) {
                    // an entry that fails to extract is skipped
                } finally {
                    closeQuietly(fout);
                }
            }
        }
        // Closing the ZipInputStream also closes the caller's input stream.
        zis.close();
    }

    /**
     * Returns the GZIP-compressed bytes of content, encoded with the platform default charset.
     * gos.close() must run before the buffer is returned, because it writes the GZIP trailer.
     */
    public static ByteArrayOutputStream doZip(String content) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(content.length());
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        gos.write(content.getBytes(), 0, content.getBytes().length);
        gos.close();
        return baos;
    }

    /**
     * Extracts a ZIP file into folderPath. It throws FileNotFoundException if the archive is
     * missing and creates the target folder first.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        FileOutputStream out = null;
        InputStream in = null;

        if (!zipFile.exists()) {
            throw new FileNotFoundException();
        }
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        try (ZipFile zf = new ZipFile(zipFile)) {
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // Names that end with the platform separator are directory entries. They are
                // skipped here, and their folders are created later through each file's parent
                // directory.
                if (!entry.getName().endsWith(File.separator)) {
                    String str = folderPath + File.separator + entry.getName();
                    // Reinterprets the path's characters as ISO-8859-1 bytes and decodes those
                    // bytes as GB2312, so the resulting file name can differ from the name stored
                    // in the entry.
                    str = new String(str.getBytes("8859_1"), "GB2312");
                    File desFile = new File(str);
                    if (!isInsideFolder(desFile, folderPath)) {
                        continue;
                    }
                    in = zf.getInputStream(entry);
                    if (!desFile.exists()) {
                        File fileParentDir = desFile.getParentFile();
                        if (!fileParentDir.exists()) {
                            fileParentDir.mkdirs();
                        }
                        desFile.createNewFile();
                    }
                    out = new FileOutputStream(desFile);
                    byte[] buffer = new byte[1024 * 1024];
                    int realLength;
                    while ((realLength = in.read(buffer)) > 0) {
                        out.write(buffer, 0, realLength);
                    }
                    // Each entry's streams are closed as soon as it is copied. The finally block
                    // only matters when an exception leaves the last pair open.
                    out.close();
                    in.close();
                }
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Directories add no entry of their own. Instead they extend the name prefix with "dir/", so
     * an empty directory leaves nothing in the archive. An IOException is printed and swallowed,
     * and the remaining siblings are still added.
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileToZip, String parent) {
        FileInputStream fis = null;
        try {
            if (fileToZip.isDirectory()) {
                File[] files = fileToZip.listFiles();
                for (File file : files) {
                    zipFileOrDirectory(out, file, parent + fileToZip.getName() + "/");
                }
            } else {
                byte[] buffer = new byte[4096];
                int bytes_read;
                fis = new FileInputStream(fileToZip);
                ZipEntry zipEntry = new ZipEntry(parent + fileToZip.getName());
                out.putNextEntry(zipEntry);
                while ((bytes_read = fis.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes_read);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

    }

    /**
     * Starting with an empty prefix makes entry names begin with the source's own name: zipping a
     * directory "logs" that holds "a.txt" produces the entry "logs/a.txt". Closing zout writes the
     * ZIP central directory, and errors are printed rather than thrown.
     */
    public static void doZip(String filePath, String outputZipPath) {
        ZipOutputStream zout = null;
        try {
            File zipFile = new File(outputZipPath);
            File srcFile = new File(filePath);
            zout = new ZipOutputStream(new FileOutputStream(zipFile));
            zipFileOrDirectory(zout, srcFile, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(zout);
        }
    }
}
