/*
 * Told when the progress bar's animation starts, is cancelled or ends.
 */
package com.iqiyi.webcontainer.webview;

public interface ProgressAnimationListener {
    void onAnimationStart();

    void onAnimationCancel();

    void onAnimationEnd();
}
