package com.iqiyi.webcontainer.view;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/** A panel that the host loaded ahead of time, taken by the next container that opens. */
public class PreloadPanelManager {
    private static final PreloadPanelManager INSTANCE = new PreloadPanelManager();
    private QYWebviewCorePanel preloadedPanel;

    public static PreloadPanelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPreloadedPanel(QYWebviewCorePanel panel) {
        preloadedPanel = panel;
    }

    public synchronized QYWebviewCorePanel getPreloadedPanel() {
        return preloadedPanel;
    }

    public synchronized void clear() {
        preloadedPanel = null;
    }
}
