/*
 * Adds the class name, feature name and failure reason under "cl", "fe" and "fr" to the base
 * report JSON; null fields become empty strings.
 */
package com.iqiyi.iig.shai.message;

import org.json.JSONObject;

public class ErrorReport extends ReportBase {
	public String className;
	public String featureName;
	public String failureReason;

	public ErrorReport() {
	}

	@Override
	public JSONObject toJson() {
		JSONObject j = super.toJson();
		putSafely(j, "cl", className);
		putSafely(j, "fe", featureName);
		putSafely(j, "fr", failureReason);
		return j;
	}
}
