/*
 * Builds an identifier of the form "arsdk_", MD5 hex of the lowercased MAC, "_", then a
 * 13-character millisecond timestamp. getDeviceMac returns an empty string, so the fixed
 * placeholder MAC is hashed. Any exception yields "arsdk_" followed by the raw current time.
 */
package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.text.TextUtils;

public class DeviceIdGenerator {

    public static String createDeviceId(Context mContext) {
        try {
            String mac = getDeviceMac(mContext);
            String time = String.valueOf(System.currentTimeMillis());
            // Normalizes the timestamp to exactly 13 characters by truncating it or right-padding
            // it with zeros.
            if (time != null) {
                if (time.length() > 13) {
                    time = time.substring(0, 13);
                } else if (time.length() < 13) {
                    StringBuffer sb = new StringBuffer(time);
                    while (sb.length() < 13) {
                        sb.append("0");
                    }
                    time = sb.toString();
                }
            } else {
                time = "0000000000000";
            }
            if (TextUtils.isEmpty(mac)) {
                mac = "UU-00-00-00-00-00";
            }
            mac = Md5Util.md5(mac.toLowerCase());
            return "arsdk_" + mac + "_" + time;
        } catch (Exception e) {
            return "arsdk_" + System.currentTimeMillis();
        }

    }

    public static String getDeviceMac(Context mContext) {
        return "";
    }
}
