package com.iqiyi.webcontainer.webview;

/** The panel's name for the web view's tap listener. */
public interface WebKeyDownListener extends KeyDownListener {
}
