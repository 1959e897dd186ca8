package com.qualafen.crashreporter.api;

import org.json.JSONObject;

/**
 * What the app hands the crash reporter (through ReporterConfig) so that a crash report carries
 * the app's own data. stage is 3 for a Java crash and 1 for a native one.
 */
public interface HttpRequester {

    /** The app's data for a report of processName: AppData keys and values; needInfo asks for device info too. */
    JSONObject getAppData(String processName, boolean needInfo, int stage);

    /** Lets the app keep a crash's report before it is sent. */
    void saveAppData(JSONObject report, int stage, String extra);
}
