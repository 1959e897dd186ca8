package com.iqiyi.webcontainer.webview;

/** Told when a touch on the web view ends where it began (a tap). */
public interface KeyDownListener {
    void onKeyDown();
}
