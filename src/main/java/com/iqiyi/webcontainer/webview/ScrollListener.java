/*
 * A callback that receives a view's new left and top scroll offsets.
 */
package com.iqiyi.webcontainer.webview;

public interface ScrollListener {
    void onScrollChanged(int left, int top);
}
