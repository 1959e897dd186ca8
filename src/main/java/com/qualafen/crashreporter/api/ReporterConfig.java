package com.qualafen.crashreporter.api;

/**
 * How the crash reporter is set up: which process it runs in, the app's version and requester,
 * whether a crash is handed on after it is reported (rethrow), the native crash options, and the
 * values that each report's address carries (crpo, crplg, crplgv).
 */
public final class ReporterConfig {
    private String processName = "";
    private HttpRequester httpRequester;
    private String appVersion = "";
    private boolean rethrow = true;
    private boolean nativeEnabled = true;
    private boolean nativeDumpAllThreads = true;
    private int nativeDumpThreadsCountMax;
    private String[] nativeDumpThreadsWhiteList;
    private boolean nativeDumpNetwork = true;
    private String crpo = "0";
    private String crplg = "";
    private String crplgv = "";
    private String buildTime = "";

    private ReporterConfig() {
    }

    public String getProcessName() { return processName; }
    public HttpRequester getHttpRequester() { return httpRequester; }
    public String getAppVersion() { return appVersion; }
    public boolean isRethrow() { return rethrow; }
    public boolean isNativeEnabled() { return nativeEnabled; }
    public boolean isNativeDumpAllThreads() { return nativeDumpAllThreads; }
    public int getNativeDumpThreadsCountMax() { return nativeDumpThreadsCountMax; }
    public String[] getNativeDumpThreadsWhiteList() { return nativeDumpThreadsWhiteList; }
    public boolean getNativeDumpNetwork() { return nativeDumpNetwork; }
    public String getCrpo() { return crpo; }
    public String getCrplg() { return crplg; }
    public String getCrplgv() { return crplgv; }
    public String getBuildTime() { return buildTime; }
}
