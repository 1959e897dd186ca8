/*
 * Merges timing reports into one running-average report per detection feature and hands them to
 * ReportManager as a QOS source, registered when the singleton is created. add and collect lock on
 * the instance, so merging and draining do not interleave. lastResetTime marks the start of the
 * current window: the first add sets it and each collect resets it.
 */
package com.iqiyi.iig.shai.report2;

import android.util.Log;

import com.iqiyi.iig.shai.message.FeatureReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureReportCache implements ReportSource<FeatureReport> {
    private static final FeatureReportCache instance = new FeatureReportCache();
    private String tag = FeatureReportCache.class.getSimpleName();
    Map<String, FeatureReport> reportsByFeature;
    private long lastResetTime = 0;
    private FeatureReportCache() {
        reportsByFeature = new HashMap<>();
        ReportManager.getInstance().addQosSource(this);
    }

    public static FeatureReportCache getInstance() {
        return instance;
    }

    @Override
    public List<FeatureReport> collect() {
        List<FeatureReport> result;
        synchronized (this) {
            result = new ArrayList<>();
            Set<String> keys = reportsByFeature.keySet();
            for (String key : keys) {
                FeatureReport r = reportsByFeature.get(key);
                // Seconds since the window began; a negative value, or one above 300, is reported
                // as 0.
                int totalSeconds = (int) ((System.currentTimeMillis() - lastResetTime) / 1000);
                if (totalSeconds < 0 || totalSeconds > 300) {
                    totalSeconds = 0;
                }
                r.elapsedSeconds = totalSeconds;
                result.add(r);
            }
            reportsByFeature.clear();
            lastResetTime = System.currentTimeMillis();
        }
        return result;
    }

    public void add(FeatureReport report) {
        synchronized (this) {
            if (report.feature != null) {
                if (lastResetTime == 0) {
                    lastResetTime = System.currentTimeMillis();
                }
                // Keys use the enum constant name, not getName. The first report for a feature is
                // kept only if its costTime is positive, and that cost seeds the average, min and
                // max.
                if (!reportsByFeature.containsKey(report.feature.name())) {
                    int costTime = report.costTime;
                    if (costTime > 0) {
                        report.averageTime = costTime;
                        report.maxTime = costTime;
                        report.minTime = costTime;
                        report.sampleCount = 1;
                        reportsByFeature.put(report.feature.name(), report);
                    }
                } else {
                    FeatureReport old = reportsByFeature.get(report.feature.name());
                    int averageTime = old.averageTime;
                    int costTime = report.costTime;
                    // A sample more than ten times the current average, or not positive, is logged
                    // and dropped.
                    if (averageTime * 10 < costTime || costTime <= 0) {
                        Log.e(tag, "time is too large or too small");
                        return;
                    }
                    // Integer running mean: an average of 20 over 3 samples plus a cost of 40
                    // gives (60 + 40) / 4 = 25.
                    old.averageTime = (old.averageTime * old.sampleCount + costTime)
                            / (old.sampleCount + 1);
                    old.sampleCount++;
                    reportsByFeature.remove(report.feature.name());
                    reportsByFeature.put(report.feature.name(), old);
                }
            }
        }
    }
}
