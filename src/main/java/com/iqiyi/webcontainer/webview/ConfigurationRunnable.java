/*
 * Evaluates the given script in the panel's page through PageFinishedRunnable.
 */
package com.iqiyi.webcontainer.webview;

public class ConfigurationRunnable extends PageFinishedRunnable {
    public ConfigurationRunnable(QYWebviewCorePanel panel, String action) {
        super(panel, action);
    }
}
