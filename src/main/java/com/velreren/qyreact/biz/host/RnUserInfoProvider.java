/*
 * Every getter goes through one helper that asks the passport module with an action code, then
 * checks the answer's type. A missing module or an answer of the wrong type gives false or an
 * empty string, never a null string.
 */
package com.velreren.qyreact.biz.host;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The signed-in user as React pages see it, asked of the passport module: login state, id,
 * account, name, icon, cookie and membership. The app keeps no wallet: the balance is 0.
 */
public final class RnUserInfoProvider {
    private static final String NO_BALANCE = "0";

    private RnUserInfoProvider() {
    }

    private static Object ask(int action) {
        ICommunication<PassportExBean> passport = ModuleManager.getInstance().getPassportModule();
        // With no passport module registered, no request is made and every caller sees null.
        return passport == null ? null : passport.getDataFromModule(PassportExBean.obtain(action));
    }

    private static String text(int action) {
        Object value = ask(action);
        // Anything but a String, null included, reads as "".
        return value instanceof String ? (String) value : "";
    }

    public static boolean isLogin() {
        // Only a Boolean TRUE answer counts; null or an answer of any other type means not signed
        // in.
        return Boolean.TRUE.equals(ask(100));
    }

    public static String getUserId() {
        return text(103);
    }

    public static String getAccountName() {
        Object info = ask(101);
        // Action 101 must answer with a UserInfo, and a null account in it still comes back as "".
        String account = info instanceof UserInfo ? ((UserInfo) info).getUserAccount() : null;
        return account == null ? "" : account;
    }

    public static String getUserName() {
        return text(104);
    }

    public static String getUserIcon() {
        return text(105);
    }

    public static String getUserCookie() {
        return text(102);
    }

    public static String getBalance() {
        return NO_BALANCE;
    }

    public static boolean isVip() {
        return Boolean.TRUE.equals(ask(107));
    }
}
