package com.iqiyi.video.adview.roll.vertical;

/** Told which part of a roll ad's banner was tapped. */
public interface BannerActionListener {
    void onBannerClick();

    void onDetailClick();

    void onCloseClick();
}
