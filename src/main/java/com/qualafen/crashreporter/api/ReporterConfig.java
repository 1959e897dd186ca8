package com.qualafen.crashreporter.api;

/**
 * How the crash reporter is set up: which process it runs in, the app's version and requester,
 * whether a crash is handed on after it is reported (rethrow), the native crash options, and the
 * values that each report's address carries (crpo, crplg, crplgv). Built with a Builder.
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

    public static final class Builder {
        private final ReporterConfig c = new ReporterConfig();

        public Builder setProcessName(String v) { c.processName = v; return this; }
        public Builder setHttpRequester(HttpRequester v) { c.httpRequester = v; return this; }
        public Builder setAppVersion(String v) { c.appVersion = v; return this; }
        public Builder setRethrow(boolean v) { c.rethrow = v; return this; }
        public Builder setNativeEnabled(boolean v) { c.nativeEnabled = v; return this; }
        public Builder setNativeDumpAllThreads(boolean v) { c.nativeDumpAllThreads = v; return this; }
        public Builder setNativeDumpThreadsCountMax(int v) { c.nativeDumpThreadsCountMax = v; return this; }
        public Builder setNativeDumpThreadsWhiteList(String[] v) { c.nativeDumpThreadsWhiteList = v; return this; }
        public Builder setNativeDumpNetwork(boolean v) { c.nativeDumpNetwork = v; return this; }
        public Builder setCrpo(String v) { c.crpo = v; return this; }
        public Builder setCrplg(String v) { c.crplg = v; return this; }
        public Builder setCrplgv(String v) { c.crplgv = v; return this; }
        public Builder setBuildTime(String v) { c.buildTime = v; return this; }

        public ReporterConfig build() { return c; }
    }
}
