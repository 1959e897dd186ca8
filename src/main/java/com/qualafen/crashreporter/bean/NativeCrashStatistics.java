package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.annotation.ReportConfig;

/**
 * Who a Java or native crash report comes from, carried in its address. crashtp is "0" for a Java
 * crash and "1" for a native one; sndtp is "0" when the report goes out as the crash happens and
 * "2" when it is sent later from its tombstone.
 */
@ReportConfig(name = "dragon_crash", requestUrl = "http://msg.reports.example/crash", internationalRequestUrl = "http://msg.intl.reports.example/crash")
public class NativeCrashStatistics {
    public final String t = "61109";
    public String tt;
    public String sndtp;
    public String crpo;
    public String crashtp;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    public NativeCrashStatistics(String tt, String sndtp, String crpo, String crashtp, String crplg, String othdt, String crplgv, String pchv) {
        this.tt = tt;
        this.sndtp = sndtp;
        this.crpo = crpo;
        this.crashtp = crashtp;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
