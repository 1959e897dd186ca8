/*
 * Runs one dump through the leak library on the calling thread, then deletes the file and sends a
 * single report whose type says whether any leak was found.
 */
package leakanalysis;

import android.content.Context;
import android.text.TextUtils;

import app.leak.FileNameInfo;
import app.leak.LeakCanaryHelper;
import app.upload.report.EventReporter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analyses a dump taken for a watched leak with the leak library, reports what it found as one
 * event and deletes the dump.
 */
public class LeakAnalyzer {
    private final Context context;
    private final File hprofFile;
    private final FileNameInfo info;

    public LeakAnalyzer(Context context, File hprofFile, FileNameInfo info) {
        this.context = context;
        this.hprofFile = hprofFile;
        this.info = info;
    }

    public void analyze() {
        long startTime = System.currentTimeMillis();
        List<String> leaks = LeakCanaryHelper.analyzeLeakDump(context, hprofFile, "");
        // Read before the delete, after which the length would be 0.
        long fileLen = hprofFile.length();
        hprofFile.delete();
        Map<String, Object> param = new HashMap<>();
        param.put("patchId", info.category);
        param.put("hSize", fileLen);
        param.put("pName", info.source);
        param.put("terror", "");
        param.put("dtm", info.timestamp);
        // Milliseconds spent on the analysis, the delete and filling this map.
        param.put("ttm", System.currentTimeMillis() - startTime);
        param.put("maxMem", Runtime.getRuntime().maxMemory());
        param.put("alog", "");
        // Traces are joined with a dashed separator line; an empty list sends an empty message,
        // count 0 and the no-leak type.
        String type = leaks.isEmpty() ? EventReporter.TYPE_NO_LEAK : EventReporter.TYPE_LEAK;
        EventReporter.getInstance().report(TextUtils.join("------\n", leaks), 0, type, leaks.size(), param);
    }
}
