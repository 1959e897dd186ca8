/*
 * Carries timing stats for one detection feature, filled in by FeatureReportCache, and serialises
 * the feature name, average time and elapsed seconds.
 */
package com.iqiyi.iig.shai.message;

import com.iqiyi.iig.shai.detect.DetectionFeature;

import org.json.JSONObject;

public class FeatureReport extends ReportBase {
    public DetectionFeature feature;
    public int sampleCount;
    public int averageTime;
    public int minTime;
    public int maxTime;
    public int elapsedSeconds;
    /**
     * -1 means no timing; the cache drops any report whose costTime is 0 or less.
     */
    public int costTime = -1;
    public FeatureReport() {
    }

    private String featureName() {
        String f = feature.getName();
        return f;
    }

	@Override
	public JSONObject toJson() {
    	JSONObject j = super.toJson();
		try {
			// "tm" replaces the base report's time string with the average. If feature is null,
			// the exception is caught and none of the three keys is written.
			j.put("fe", featureName());
			j.put("tm", averageTime);
			j.put("totalm", elapsedSeconds);
		} catch (Exception e) {
		}
		return j;
	}
}
