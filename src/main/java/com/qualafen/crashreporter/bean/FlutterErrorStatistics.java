/*
 * Holds one Flutter error record as public string fields, under ReportConfig settings that name
 * the report, turn on encoding and give two request endpoints. The constructor copies its
 * arguments and derives the private inited flag from crpo.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.annotation.ReportConfig;
import com.qualafen.crashreporter.utils.CrashStatus;

@ReportConfig(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.reports.example/qos", internationalRequestUrl = "http://msg.intl.reports.example/qos")
public class FlutterErrorStatistics {
    public final String t = "61109";
    public final String tt = "3";
    public final String crashtp = "5";
    public String crshid;
    public String po;
    public String crpo;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;
    private String inited;

    public FlutterErrorStatistics(String eid, String po, String crpo, String crplg, String othdt, String crplgv, String pchv) {
        this.crshid = eid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;
        // A crpo of exactly "0" takes the current CrashStatus.initedFlag. Any other value, null
        // included, gives "1"; the literal-first equals never throws on null.
        if ("0".equals(this.crpo)) {
            this.inited = CrashStatus.initedFlag;
        } else {
            this.inited = "1";
        }
    }
}
