/*
 * Reads text from the app's private files and assets, including gzip-compressed assets, and writes
 * strings to files. readFile and readAsset pass their opened stream to readStream, and
 * readGzipAsset passes it to gunzipToString, which decompresses it first. Each public method
 * closes its own stream in a finally block through devicedata.FileUtils2.closeQuietly. Failures
 * are logged through LogFacade and replaced by a fallback return value: an empty string for a
 * missing file, null for a missing or unreadable asset, and false for a failed write.
 */
package device.info;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;

import log.android.LogFacade;

public class FileUtils2 {

    private static final String TAG = "FileUtils";

    /**
     * Builds the path of a file named "pingback" in the app's private files directory without
     * creating the file on disk; a null context gives null.
     */
    public static File getPingbackFile(Context context){
        if(context == null){
            return null;
        }

        File filesDir = context.getFilesDir();
        File pingbackFile = new File(filesDir, "pingback");
        return pingbackFile;
    }

    /**
     * A null or missing file returns an empty string instead of null, so callers can tell "no
     * file" apart from a read failure inside readStream.
     */
    public static String readFile(File file){
        String result = "";
        if(file == null || ! file.exists()){
            return result;
        }

        FileInputStream fileIis = null;
        try{
            fileIis = new FileInputStream(file);
            result = readStream(fileIis);
        }catch (IOException e){
            LogFacade.warnThrowable(TAG, e);
        }finally {
            devicedata.FileUtils2.closeQuietly(fileIis);
        }

        return result;
    }

    /**
     * Uses the same asset lookup as readGzipAsset but reads the text as is; a missing asset
     * returns null quietly, while other I/O errors are logged and also return null.
     */
    public static String readAsset(Context context, String name){
        InputStream is = null;
        String result = null;
        try{
            is = context.getAssets().open(name);
            result = readStream(is);
        }catch (FileNotFoundException e){
            // missing asset: return null without logging
        } catch (IOException e){
            LogFacade.warnThrowable(TAG, e);
        }finally {
            devicedata.FileUtils2.closeQuietly(is);
        }
        return result;
    }

    public static String readGzipAsset(Context context, String name){
        InputStream is = null;
        String result = null;
        try{
            is = context.getAssets().open(name);
            result = gunzipToString(is);
        }catch (FileNotFoundException e){
            // missing asset: return null without logging
        } catch (IOException e){
            LogFacade.warnThrowable(TAG, e);
        }finally {
            devicedata.FileUtils2.closeQuietly(is);
        }
        return result;
    }

    /**
     * The caller owns and closes the raw stream; this method only layers gzip decoding and a
     * default-charset reader on top of it. The clock is read only when logging is enabled, so
     * currentTime stays 0 otherwise and the cost is never computed from it. A corrupt gzip stream
     * throws IOException, which is logged and makes the result null.
     */
    private static String gunzipToString(InputStream is){
        long currentTime = 0L;
        if(LogFacade.isEnabled()){
            currentTime = System.nanoTime();
        }

        GZIPInputStream gzis = null;
        InputStreamReader isr = null;
        StringWriter writer = null;

        String result = null;
        try{
            gzis = new GZIPInputStream(is);
            isr = new InputStreamReader(gzis);
            writer = new StringWriter();
            // The copy loop works in 4096-char chunks until read returns -1; for example, 10000
            // chars take reads of 4096, 4096 and 1808.
            char[] buffer = new char[1024 * 4];
            int charRead;
            while (-1 != (charRead = isr.read(buffer))) {
                writer.write(buffer, 0, charRead);
            }
            result = writer.toString();
            if(LogFacade.isEnabled()){
                long cost = System.nanoTime() - currentTime;
                LogFacade.verbose(TAG, "Unzip from assets costs  :", cost);
            }
        }catch (IOException e){
            LogFacade.warnThrowable(TAG, e);
        }finally {
            devicedata.FileUtils2.closeQuietly(gzis);
            devicedata.FileUtils2.closeQuietly(isr);
            devicedata.FileUtils2.closeQuietly(writer);
        }
        return result;
    }

    /**
     * Holds the whole stream in memory as one string and returns null if any read fails. Closing
     * the reader also closes the stream it wraps, so the caller's later close has nothing left to
     * do.
     */
    private static String readStream(InputStream is){
        String result = null;
        StringWriter writer = null;
        InputStreamReader reader = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(is);
            char[] buffer = new char[1024 * 4];
            int charRead;
            while (-1 != (charRead = reader.read(buffer))) {
                writer.write(buffer, 0, charRead);
            }
            result = writer.toString();
        }catch (IOException e){
            LogFacade.warnThrowable(TAG, e);
        } finally {
            devicedata.FileUtils2.closeQuietly(reader);
            devicedata.FileUtils2.closeQuietly(writer);
        }
        return result;
    }

    /**
     * Null content or a null file returns false without touching disk. Missing parent directories
     * and the file itself are created first. FileWriter then truncates the file, so the old
     * content is replaced, not appended to. Catching Throwable turns any failure into a logged
     * false.
     */
    public static boolean writeFile(String content, File file) {
        if(content == null || file == null) return false;

        BufferedWriter writer = null;
        Reader reader = null;
        FileWriter w = null;
        try {
            // getParentFile is null for a bare relative name, and mkdirs is skipped in that case;
            // a directory that could not be made surfaces later as an exception from FileWriter.
            if (file.getParentFile()!=null && !file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            w = new FileWriter(file);
            reader = new BufferedReader(new StringReader(content));
            writer = new BufferedWriter(w);
            char[] buffer = new char[4 * 1024];
            int n;
            while ((n = reader.read(buffer)) != -1)
                writer.write(buffer, 0, n);
            // The flush pushes the buffered chars into the FileWriter before true is returned; the
            // finally block then closes all three writers and readers.
            writer.flush();
            return true;
        } catch (Throwable e) {
            LogFacade.warnThrowable(TAG, e);
        } finally {
            devicedata.FileUtils2.closeQuietly(reader);
            devicedata.FileUtils2.closeQuietly(writer);
            devicedata.FileUtils2.closeQuietly(w);
        }
        return false;
    }

}
