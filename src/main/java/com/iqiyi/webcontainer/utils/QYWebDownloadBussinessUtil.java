package com.iqiyi.webcontainer.utils;

import com.iqiyi.webcontainer.view.WebDownloadButtonView;

/** The download of an ad page's app: its link and the button that shows its state. */
public class QYWebDownloadBussinessUtil {
    public String downloadUrl;
    public WebDownloadButtonView button;
}
