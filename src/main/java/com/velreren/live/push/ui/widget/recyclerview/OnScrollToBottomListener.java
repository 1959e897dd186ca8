/*
 * Declares a single no-argument callback, onBottom, with no result.
 */
package com.velreren.live.push.ui.widget.recyclerview;

public interface OnScrollToBottomListener {
    void onBottom();
}
