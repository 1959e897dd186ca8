package com.iqiyi.passportsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The passport user of this device: whether they are logged in, the login answer of the
 * passport server (profile, auth cookie, VIP state) and what is kept after a logout (account,
 * last icon, phone, area code, email) to fill in the next login.
 */
public class UserInfo {

    public enum USER_STATUS {
        LOGOUT,
        LOGIN
    }

    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private LoginResponse loginResponse;
    private String auth;
    private String userAccount;
    private String lastIcon;
    private String areaCode;
    private String userPhoneNum;
    private String userEmail;

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * The auth cookie of the session (the login answer's cookie_qencry).
     */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * The passport server's answer to a login or an info refresh: profile fields under the
     * server's own names.
     */
    public static class LoginResponse {
        public String code;
        public String msg;
        private String userId;
        public String uname;
        public String icon;
        public String cookie_qencry;
        /** The sports app's auth cookie that the passport exchanged for this login's cookie. */
        public String sportAuthCookie;
        public String self_intro;
        public String bind_type;
        public String phone;
        public String area_code;
        public String email;
        public String accept_notice;
        public String privilege_content;
        public String choose_content;
        public String gender;
        public String birthday;
        public String province;
        public String city;
        public String pendantInfo;
        public String activated;
        public String accountType;
        public String loginState;
        public int imgtype;
        public boolean isDegrade;
        public boolean recommend_qrcode;
        public String newdevice_phone;
        public String newdevice_area_code;
        public String need_up_msg;
        public String master_device;
        /** The token of a login that must go on with a verification (new device, P00801/P00803/P00807). */
        public String token;
        /** 1 when the server finds the account insecure (a weak password). */
        public int insecure_account;
        public Vip vip;
        public TennisVip tennisVip;
        public FunVip funVip;
        public SportVip sportVip;
        public List<VipListBean> mVipList = new ArrayList<>();

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A membership of the user; besides code, the fields keep the short names under which the
     * login answers fill them (c level, d status, e pay_type, f name, g v_type, h type,
     * i deadline, j surplus, k autoRenew, l channel).
     */
    public static class Vip {
        public String code;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;
        public String l;
    }

    public static class TennisVip extends Vip {
    }

    public static class FunVip extends Vip {
    }

    public static class SportVip extends Vip {
    }

    /**
     * One entry of the user's membership list, as shown with its icon.
     */
    public static class VipListBean {
        public String vipType;
        public String vipName;
        public String level;
        public String status;
        public String iconLight;
    }
}
