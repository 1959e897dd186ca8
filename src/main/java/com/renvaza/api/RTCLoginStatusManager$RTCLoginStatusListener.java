/*
 * Receives the outcome of an RTC login, either a failure code with its message or success.
 */
package com.renvaza.api;

public interface RTCLoginStatusManager$RTCLoginStatusListener {
    void onRTCLoginFailure(String errorCode, String errorMessage);

    void onRTCLoginSuccess();
}
