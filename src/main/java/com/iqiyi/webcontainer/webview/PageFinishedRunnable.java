package com.iqiyi.webcontainer.webview;

/** Runs the configuration's delayed action (a script) in the panel's page. */
public class PageFinishedRunnable implements Runnable {
    private final QYWebviewCorePanel panel;
    private final String action;

    public PageFinishedRunnable(QYWebviewCorePanel panel, String action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public void run() {
        QYWebviewCore core = panel.getWebCore();
        if (core != null && action != null) {
            core.evaluateJavascript(action, null);
        }
    }
}
