package app.trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The monitors' small text files: read whole (empty when missing) and written whole. */
public final class CountdownHandler {
    private CountdownHandler() {
    }

    public static StringBuilder readFile(String path, String charset) {
        StringBuilder text = new StringBuilder();
        File file = new File(path);
        if (!file.isFile()) {
            return text;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            TraceLog.error("CountdownHandler", "read ", path, " failed: ", e);
        }
        return text;
    }

    public static boolean writeFile(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            TraceLog.error("CountdownHandler", "write ", path, " failed: ", e);
            return false;
        }
    }
}
