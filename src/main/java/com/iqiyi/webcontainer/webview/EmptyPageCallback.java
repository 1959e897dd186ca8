package com.iqiyi.webcontainer.webview;

/** What the container's empty-page delegate reports back to it. */
public interface EmptyPageCallback extends UiDelegateCallback {
}
