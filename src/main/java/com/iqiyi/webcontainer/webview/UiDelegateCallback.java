package com.iqiyi.webcontainer.webview;

/** What a panel's UI delegate reports back to the panel. */
public interface UiDelegateCallback {
}
