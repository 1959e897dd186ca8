package com.iqiyi.video.adview.view.download;

/** Registers a DetailDownloadButtonView for download updates while it is attached. */
public interface ButtonPolishText {
    void register(DetailDownloadButtonView view);

    void unregister(DetailDownloadButtonView view);
}
