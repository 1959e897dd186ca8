package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.annotation.ReportConfig;

/**
 * Who an ANR report comes from: carried in its address and in the report itself. Crash type 2
 * marks an ANR (Java crashes are 0, native 1).
 */
@ReportConfig(name = "dragon_anr", requestUrl = "http://msg.reports.example/anr", internationalRequestUrl = "http://msg.intl.reports.example/anr")
public class AnrStatistics {
    public final String t = "61109";
    public final String crashtp = "2";
    public String crpo;
    public String crplg;
    public String othdt;
    public String pchv;

    public AnrStatistics(String crpo, String crplg, String othdt, String pchv) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.pchv = pchv;
    }
}
