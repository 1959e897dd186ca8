package com.iqiyi.passportsdk;

/**
 * Holds the latest requested start of the passport SDK (set by PassportInit.init).
 */
class ResetFlags {
    static volatile BaseInit instance;

    private ResetFlags() {
    }
}
