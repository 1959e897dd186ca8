package com.iqiyi.webcontainer.webview;

import android.app.Activity;

/** Runs the configuration's delayed action once the panel has taken the configuration. */
public class ConfigurationHandler extends PageFinishedHandler {
    public ConfigurationHandler(Activity activity) {
        super(activity);
    }
}
