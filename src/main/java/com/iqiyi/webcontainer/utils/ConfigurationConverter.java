/*
 * Copies five fields from the older configuration into a new container configuration: url, title,
 * finish-to-main flag, orientation and title-bar style. Every other field keeps its default.
 */
package com.iqiyi.webcontainer.utils;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/** Turns the older WebViewConfiguration extra ("CONFIGURATION") into the container's. */
public class ConfigurationConverter {
    public static CommonWebViewConfiguration convert(WebViewConfiguration old) {
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration();
        // A null input still returns a fresh configuration with defaults, so callers never get
        // null back.
        if (old == null) {
            return conf;
        }
        conf.loadUrl = old.loadUrl;
        conf.titleText = old.titleText;
        conf.finishToMainActivity = old.finishToMainActivity;
        conf.screenOrientation = old.screenOrientation;
        conf.titleBarStyle = old.titleBarStyle;
        return conf;
    }
}
