package filelog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.request.AppContextHolder;

/**
 * Log lines kept by type (such as the passport's) and written to files/logs/<type>.log on flush.
 * Lines wait in memory until then; at most 500 per type are kept.
 */
public final class FileLogger {
    private static final int MAX_PENDING = 500;
    private static final Map<String, List<String>> pending = new LinkedHashMap<>();

    private FileLogger() {
    }

    public static void log(String type, String tag, String content) {
        add(type, tag, content);
    }

    public static void logTrace(String type, String tag, String content) {
        add(type, tag, content);
    }

    private static void add(String type, String tag, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (pending) {
            List<String> lines = pending.get(type);
            if (lines == null) {
                lines = new ArrayList<>();
                pending.put(type, lines);
            }
            if (lines.size() >= MAX_PENDING) {
                lines.remove(0);
            }
            lines.add(time + " " + tag + " " + content);
        }
    }

    public static void flush() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        synchronized (pending) {
            for (Map.Entry<String, List<String>> entry : pending.entrySet()) {
                try (FileWriter writer = new FileWriter(new File(dir, entry.getKey() + ".log"), true)) {
                    for (String line : entry.getValue()) {
                        writer.write(line);
                        writer.write('\n');
                    }
                    entry.getValue().clear();
                } catch (IOException e) {
                    // kept for the next flush
                }
            }
        }
    }
}
