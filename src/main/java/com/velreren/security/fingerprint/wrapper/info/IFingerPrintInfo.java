/*
 * Host-implemented source of device identifiers, user credentials and the server choice;
 * setFpConfig stores it as the account session and uses DEFAULT when getServerUrl returns null.
 */
package com.velreren.security.fingerprint.wrapper.info;

import keep.KeepAnnotation;

import android.content.Context;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

@KeepAnnotation
public interface IFingerPrintInfo {

    String getOaid(Context ctx);

    default boolean isTv() {
        return false;
    }

    String getIqid(Context ctx);

    String getDeviceId(Context ctx);

    String getUserId();

    String getAuthCookie();

    /**
     * 服务端地址
     */
    DfpServerUrlEnum getServerUrl();
}
