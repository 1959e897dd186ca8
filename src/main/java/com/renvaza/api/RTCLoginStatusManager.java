/*
 * Process-wide singleton that holds at most one login status listener. Setting a listener replaces
 * any earlier one. Unsetting leaves null, so callers of getLoginStatusListener must check for null
 * before reporting. The string error codes are values a failure callback can carry.
 */
package com.renvaza.api;

public class RTCLoginStatusManager {
    public static final String ERR_CODE_AUTHCOOKIE_ERR = "201";
    public static final String ERR_CODE_NETWORK_ERR = "200";
    public static final String ERR_CODE_REG_FAILURE = "202";
    private static volatile RTCLoginStatusManager mManager = null;
    private RTCLoginStatusManager$RTCLoginStatusListener mLoginStatusListener = null;

    private RTCLoginStatusManager() {
    }

    /**
     * The instance is created lazily on the first call. The static synchronized method already
     * holds the class lock, so the inner block on the same class only re-enters it.
     */
    public static synchronized RTCLoginStatusManager getInstance() {
        RTCLoginStatusManager rTCLoginStatusManager;
        synchronized (RTCLoginStatusManager.class) {
            if (mManager == null) {
                mManager = new RTCLoginStatusManager();
            }
            rTCLoginStatusManager = mManager;
        }
        return rTCLoginStatusManager;
    }

    public RTCLoginStatusManager$RTCLoginStatusListener getLoginStatusListener() {
        return this.mLoginStatusListener;
    }

    public void setLoginStatusListener(RTCLoginStatusManager$RTCLoginStatusListener listener) {
        this.mLoginStatusListener = listener;
    }

    public void unsetLoginStatusListener() {
        this.mLoginStatusListener = null;
    }
}
