/*
 * Runs a local leak analysis on one heap dump file and reports the outcome. analyze reads the file
 * into a HeapModel, prepares it and asks it for leak candidates. It keeps, as LeakEntry values,
 * the candidates whose findLeak and analyze both succeed. Its finally block always releases the
 * model, deletes the dump and builds the parameter map. It then either formats the leaks through
 * reportLeaks or sends an empty report typed as no-leak or error. A second analyze call on the
 * same instance would find the file already deleted.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import app.pelretec.PelreTec;
import app.leak.FileNameInfo;
import app.leak2.LeakDetector;
import app.upload.report.EventReporter;

import hprof.HeapDumpSource;

import heap.HeapDumpReader;
import heap.HeapModel;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeapDumpAnalyzer {
    private final File hprofFile;
    private List<LeakDetector> results;
    private final FileNameInfo taskInfo;
    private HeapModel heapAnalyzer;


    public HeapDumpAnalyzer(File hprofFile, FileNameInfo taskInfo) {
        this.hprofFile = hprofFile;
        this.results = new ArrayList<>();
        this.taskInfo = taskInfo;
    }

    private static String getStackTraceString(Throwable e) {
        StringWriter sw = new StringWriter();
        // With autoflush on, the println calls made by printStackTrace push each line into the
        // buffer before it is read.
        PrintWriter pw = new PrintWriter(sw,
                true);
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    /**
     * Orders larger retained sizes first. Comparing a 5000-byte entry with a 3000-byte one gives
     * 3000 - 5000 < 0, so the larger entry sorts ahead.
     */
    private static class LeakEntry implements Comparable<LeakEntry> {
        String className;
        long retainedSize;

        LeakEntry(String className, long retainedSize) {
            this.className = className;
            this.retainedSize = retainedSize;
        }

        @Override
        public int compareTo(LeakEntry leakEntry) {
            return (int) (leakEntry.retainedSize - retainedSize);
        }
    }

    /**
     * 上报泄露
     */
    private void reportLeaks(List<LeakEntry> leaks, Map<String, Object> param) {
        // Builds one text block with the heap total as a header before the first entry and
        // "------" between entries. With totalSize 2097152 and one 5120-byte leak, it reads "Total
        // Retain Size: 2048kb", then "Leak Size:5kb", then the class line. The amount reported is
        // the sum of the retained sizes, and the count is the number of entries.
        StringBuilder leakBuilder = new StringBuilder();
        Collections.sort(leaks);
        long totalLeakSize = 0;
        for (LeakEntry entry : leaks) {
            totalLeakSize += entry.retainedSize;
            if (leakBuilder.length() != 0) {
                leakBuilder.append("------\n");
            } else {
                leakBuilder.append("Total Retain Size: ");
                // totalSize was stored as a boxed long, so this cast unboxes it.
                leakBuilder.append(((long) param.get("totalSize")) / 1024);
                leakBuilder.append("kb\n");
            }
            leakBuilder.append("Leak Size:");
            leakBuilder.append(entry.retainedSize / 1024);
            leakBuilder.append("kb\n");
            leakBuilder.append(entry.className);
            leakBuilder.append("\n");
        }
        EventReporter.getInstance().report(leakBuilder.toString(), totalLeakSize, EventReporter.TYPE_LEAK, leaks.size(), param);
    }

    /**
     * AnalysisService calls this when the dump's source has no leak file and the upload branch is
     * not taken.
     */
    void analyze() {
        List<LeakEntry> leaks = new ArrayList<>();
        long heapSize = 0;
        long startTime = System.currentTimeMillis();
        String reportType = EventReporter.TYPE_NO_LEAK;
        String errorMsg = "";
        Map<String, Object> analyzeParam = new HashMap<>();
        try {
            this.heapAnalyzer = new HeapDumpReader(new HeapDumpSource(this.hprofFile)).read();
            this.heapAnalyzer.prepare();
            results = heapAnalyzer.findLeakCandidates(10);
            for (LeakDetector leakDetector : results) {
                // With &&, analyze runs only for candidates whose findLeak returned true.
                if (leakDetector.findLeak() && leakDetector.analyze()) {
                    leaks.add(new LeakEntry(leakDetector.leakTrace.toString(), leakDetector.getRetainedSize()));
                }
            }
        } catch (Exception exception) {
            // An exception switches the type to error and keeps the stack text for the terror
            // entry. Leaks collected before the exception are still sent through reportLeaks,
            // which does not use reportType.
            reportType = EventReporter.TYPE_ERROR;
            errorMsg = getStackTraceString(exception);
        } finally {
            // heapAnalyzer stays null when reading throws, and totalSize is then reported as 0.
            if (heapAnalyzer != null) {
                heapSize = heapAnalyzer.totalSize;
                heapAnalyzer.release();
                heapAnalyzer = null;
            }
            // The length is read before delete because File.length returns 0 once the file is
            // gone.
            final long fileLen = hprofFile.length();
            final boolean delete = hprofFile.delete();
            PelreTec.logDisabled("delete" + delete + ": " + hprofFile.getPath());
            analyzeParam.put("patchId", taskInfo.category);
            analyzeParam.put("hSize", fileLen);
            analyzeParam.put("pName", taskInfo.source);
            analyzeParam.put("terror", errorMsg);
            analyzeParam.put("dtm", taskInfo.timestamp);
            // Elapsed analysis time in milliseconds since startTime.
            analyzeParam.put("ttm", System.currentTimeMillis() - startTime);
            analyzeParam.put("maxMem", Runtime.getRuntime().maxMemory());
            analyzeParam.put("alog", "");
            analyzeParam.put("totalSize", heapSize);
            if (leaks.size() > 0) {
                reportLeaks(leaks, analyzeParam);
            } else {
                EventReporter.getInstance().report("", 0, reportType, 0, analyzeParam);
            }
        }
    }
}
