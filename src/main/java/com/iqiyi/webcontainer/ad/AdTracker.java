package com.iqiyi.webcontainer.ad;

/** Told of the clicks on an ad page's buttons; the host sets one on WebContainerManager. */
public interface AdTracker {
    void onTryPlayClick(String monitorExtra);
}
