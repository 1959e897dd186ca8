/*
 * Holds the fields shared by every report and turns them into a flat JSONObject with short keys;
 * subclasses call super.toJson and add their own keys. putSafely writes a null value as an empty
 * string and swallows JSON errors, so a failed put does not stop toJson.
 */
package com.iqiyi.iig.shai.message;

import android.text.TextUtils;

import com.iqiyi.iig.shai.util.VersionInfo;

import java.util.Iterator;

import org.json.JSONObject;

public class ReportBase {
    public String protocolVersion = "8_81_810";
    public String productUid = VersionInfo.VERSION;
    public String runId;
    public String deviceId;
    public String osVersion;
    public String startTime;
    public String deviceFingerprint;
    public String resolution;
    public String timestamp;
    public String userId;
    public String appVersion;
    public String time;
    public String model;

    public JSONObject extras;

    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        putSafely(j, "p1", protocolVersion);
        putSafely(j, "de", deviceId);
        putSafely(j, "os", osVersion);
        putSafely(j, "pu", productUid);
        putSafely(j, "stime", startTime);
        putSafely(j, "dfp", deviceFingerprint);
        putSafely(j, "re", resolution);
        putSafely(j, "t", timestamp);
        putSafely(j, "u", userId);
        putSafely(j, "v", appVersion);
        putSafely(j, "tm", time);
        putSafely(j, "model", model);
        putSafely(j, "rn", runId);
        // Extras are copied last as strings, so a key such as "u" in extras overrides userId.
        if (extras != null) {
            Iterator<String> iterator = extras.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                putSafely(j, key, extras.optString(key, ""));
            }
        }
        return j;
    }

	public JSONObject putSafely(JSONObject j, String key, String value) {
	    // A null object or an empty key is skipped, and the object is returned unchanged.
	    if (j != null && !TextUtils.isEmpty(key)) {
	    	try {
			    j.put(key, (value == null) ? "" : value);
		    } catch (Exception e) {
			}
	    }
	    return j;
    }
}
