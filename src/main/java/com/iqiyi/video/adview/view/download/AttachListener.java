package com.iqiyi.video.adview.view.download;

/** Told when a DownloadButtonView is attached to or detached from its window. */
public interface AttachListener {
    void onViewAttached(DownloadButtonView view);

    void onViewDetached(DownloadButtonView view);
}
