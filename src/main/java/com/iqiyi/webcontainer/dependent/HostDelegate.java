package com.iqiyi.webcontainer.dependent;

import android.content.Context;

import com.iqiyi.webcontainer.model.BottomButtonStyle;

/**
 * What the host app tells the web container: the bottom download button's style, how long the
 * progress bar waits before it animates, and whether pages may load from the local resource
 * caches. The host sets one on WebContainerManager.hostDelegate.
 */
public interface HostDelegate {
    void prepareBottomStyle();

    BottomButtonStyle getBottomStyle();

    int getProgressDelaySeconds(Context context);

    int getLocalResourceSwitch(Context context);
}
