package com.iqiyi.passportsdk.utils;

import android.text.TextUtils;

/**
 * Masks an account for display: an email keeps the first two characters of its name and its
 * domain ("ab****@x.com"), a phone number its first three and last four digits
 * ("138****5678").
 */
public class MaskUtils {

    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        String name = email.substring(0, at);
        String kept = name.length() <= 2 ? name.substring(0, Math.min(1, name.length())) : name.substring(0, 2);
        return kept + "****" + email.substring(at);
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A user name is masked as an email when it has an "@", else as a phone number. */
    public static String maskUserName(String name) {
        if (name != null && name.contains("@")) {
            return maskEmail(name);
        }
        return maskPhone(name);
    }
}
