package com.iqiyi.passportsdk.model;

import java.io.Serializable;

/**
 * A third-party login way that a page hands to the SNS login page: its login type (1 Baidu,
 * 2 Weibo, 4 QQ, 5 Alipay, 29 WeChat, 30 Xiaomi, 32 Google, 38 Apple), the name of its
 * configuration, the platform it binds to, and whether it logs in by scanning a QR code.
 */
public class SNSType implements Serializable {

    /** The platforms an SNS login binds to; bind_type holds the ordinal. */
    public enum SNSBIND_TYPE {
        SINA, QZONE
    }

    public int login_type;
    public String config_name;
    public int bind_type;
    public boolean isQrScanType;
}
