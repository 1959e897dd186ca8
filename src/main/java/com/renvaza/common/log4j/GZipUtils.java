/*
 * Gzip compression and decompression helpers built on java.util.zip. File and path variants stream
 * through the InputStream/OutputStream pair, writing name.gz beside the source on compress and
 * dropping .gz on decompress, and delete the source afterwards unless told not to. Byte-array
 * variants run the same stream code in memory. Data moves in 1024-byte chunks.
 */
package com.renvaza.common.log4j;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    public static final String EXT = ".gz";
    public static final int BUFFER = 1024;

    public static void compress(File file) throws IOException {
        compress(file, true);
    }

    public static void compress(File file, boolean delete) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        // Output is the source path plus .gz, e.g. /logs/a.log becomes /logs/a.log.gz; an existing
        // file of that name is overwritten.
        FileOutputStream fos = new FileOutputStream(file.getPath() + EXT);
        compress(fis, fos);
        fis.close();
        fos.flush();
        fos.close();

        // Runs only after both streams are closed; the result of delete is not checked.
        if (delete) {
            file.delete();
        }
    }

    public static void compress(InputStream is, OutputStream os) throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(os);

        int count;
        byte data[] = new byte[BUFFER];
        while ((count = is.read(data, 0, BUFFER)) != -1) {
            gos.write(data, 0, count);
        }
        // finish writes the gzip trailer, and closing the gzip stream also closes os, so the
        // caller gets a complete, closed output.
        gos.finish();

        gos.flush();
        gos.close();
    }

    public static void compress(String filePath) throws IOException {
        compress(filePath, true);
    }

    public static void compress(String filePath, boolean delete) throws IOException {
        File file = new File(filePath);
        compress(file, delete);
    }

    /**
     * Empty input still yields a valid gzip stream holding only header and trailer.
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        compress(bais, baos);
        // Read after compress has closed the gzip stream, so the trailer is already in baos.
        byte[] output = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();
        return output;
    }

    public static void decompress(File file) throws IOException {
        decompress(file, true);
    }

    public static void decompress(File file, boolean delete) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        // Every .gz in the path is removed, e.g. /logs/a.log.gz becomes /logs/a.log.
        FileOutputStream fos = new FileOutputStream(file.getPath().replace(EXT, ""));
        decompress(fis, fos);
        fis.close();
        fos.flush();
        fos.close();

        if (delete) {
            file.delete();
        }
    }

    /**
     * 文件解压缩
     *
     * @throws IOException
     */
    public static void decompress(InputStream is, OutputStream os) throws IOException {
        // The gzip header is read here, so empty or non-gzip input throws an IOException at once;
        // closing gis closes is, while os stays open for the caller.
        GZIPInputStream gis = new GZIPInputStream(is);
        int count;
        byte data[] = new byte[BUFFER];
        while ((count = gis.read(data, 0, BUFFER)) != -1) {
            os.write(data, 0, count);
        }
        gis.close();
    }

    /**
     * 文件解压缩
     *
     * @throws IOException
     */
    public static void decompress(String filePath) throws IOException {
        decompress(filePath, true);
    }

    public static void decompress(String filePath, boolean delete) throws IOException {
        File file = new File(filePath);
        decompress(file, delete);
    }

    /**
     * Same stream logic in memory; an empty or non-gzip array throws an IOException.
     */
    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        decompress(bais, baos);
        byte[] output = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();
        return output;
    }
}
