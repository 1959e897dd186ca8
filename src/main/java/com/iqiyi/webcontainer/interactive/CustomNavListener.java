package com.iqiyi.webcontainer.interactive;

/** A navigation bar that a plug-in builds (title bar style 5) and that follows the page. */
public interface CustomNavListener {
    void onTitleChanged(QYWebContainer container, String title);

    void onProgressChanged(QYWebContainer container, int progress);
}
