package com.iqiyi.webcontainer.utils;

import com.iqiyi.webcontainer.view.PreloadPanelManager;

/** What a closing container leaves behind: a preloaded panel that it did not take is dropped. */
public class ContainerCleaner {
    private static final ContainerCleaner INSTANCE = new ContainerCleaner();

    public static ContainerCleaner getInstance() {
        return INSTANCE;
    }

    public void clean() {
        PreloadPanelManager.getInstance().clear();
    }
}
