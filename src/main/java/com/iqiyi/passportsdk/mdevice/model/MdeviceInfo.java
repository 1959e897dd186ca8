package com.iqiyi.passportsdk.mdevice.model;

/**
 * The account's primary-device answer of the former passport endpoint
 * (account_mdevice_info.action).
 */
public class MdeviceInfo {
    public String code;
    public String msg;
    public int deviceType;
}
