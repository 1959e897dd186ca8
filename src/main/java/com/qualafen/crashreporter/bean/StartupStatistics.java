/*
 * Holds the startup record, which carries only the fixed t code and the pchv string, under the
 * same ReportConfig settings as the error records.
 */
package com.qualafen.crashreporter.bean;

import com.qualafen.crashreporter.annotation.ReportConfig;

@ReportConfig(name = "dragon_qos", isEncode = true, requestUrl = "http://msg.reports.example/qos", internationalRequestUrl = "http://msg.intl.reports.example/qos")
public class StartupStatistics {

    public final String t = "50318_1";
    public String pchv;

    public StartupStatistics(String pchv) {
        this.pchv = pchv;
    }
}
