/*
 * Holds one JS warning record, built the same way as FlutterErrorStatistics, under the same
 * ReportConfig settings. The constructor copies its arguments and sets inited from crpo.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.annotation.ReportConfig;
import com.qualafen.crashreporter.utils.CrashStatus;

@ReportConfig(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.reports.example/qos", internationalRequestUrl = "http://msg.intl.reports.example/qos")
public class JsWarningStatistics {
    /**
     * These fixed codes set this record apart from the Flutter error record, which shares t but
     * uses tt "3" and crashtp "5".
     */
    public final String t = "61109";
    public final String tt = "2";
    public final String crashtp = "4";
    public String crshid;
    public String po;
    public String crpo;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;
    private String inited;

    public JsWarningStatistics(String eid, String po, String crpo, String crplg, String othdt, String crplgv, String pchv) {
        this.crshid = eid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;
        // Only crpo "0" reads CrashStatus.initedFlag at construction time; anything else,
        // including null, stores "1".
        if ("0".equals(this.crpo)) {
            this.inited = CrashStatus.initedFlag;
        } else {
            this.inited = "1";
        }
    }
}
