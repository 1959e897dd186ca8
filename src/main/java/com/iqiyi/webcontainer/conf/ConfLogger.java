package com.iqiyi.webcontainer.conf;

import org.velreren.android.corejar.log.CoreLog;

/** Logs each step of a page link's preparation under one tag. */
public class ConfLogger {
    public static void log(String step, String url) {
        CoreLog.log("QYWebContainerConf", step, ": ", url);
    }
}
