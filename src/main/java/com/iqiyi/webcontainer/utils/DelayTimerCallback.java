/*
 * Invoked once on the main thread by DelayTimer when its delay ends.
 */
package com.iqiyi.webcontainer.utils;

public interface DelayTimerCallback {
    void onTimeUp();
}
