/*
 * Answers JS queries about the logged-in user. Most values are read from the passport module by
 * sending a PassportExBean request code, and a few come from RnUserInfoProvider. Every call
 * queries afresh, with no caching. When isXinYing() is true, account name, cookie and balance are
 * refused, and createUserInfo swaps those fields for sports-membership fields. createUserInfo
 * feeds the module constants and getUserInfo, and QYEventModule.sendMessage also calls it.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.qyreact.biz.host.RnUserInfoProvider;
import com.velreren.qyreact.core.BizCoreConfig;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.api.passport.AdvancedVipModuleApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

@ReactModule(name = UserModule.NAME)
public class UserModule extends ReactContextBaseJavaModule {

    public static final String NAME = "QYRNUserModule";

    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private boolean isXinYing() {
        // TextUtils.equals treats a null biz id as unequal, so a missing id gives false.
        return TextUtils.equals("xinying", BizCoreConfig.getBizId(getReactApplicationContext()));
    }

    @Override
    public Map<String, Object> getConstants() {
        final HashMap<String, Object> constants = new HashMap<>();
        // This is a snapshot taken at module setup; getUserInfo returns current values.
        constants.put("userInfo", createUserInfo());
        return constants;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        // Each getter below resolves only when a promise is supplied.
        if (promise != null) {
            promise.resolve(RnUserInfoProvider.isLogin());
        }
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        if (promise != null) {
            promise.resolve(RnUserInfoProvider.getUserId());
        }
    }

    @ReactMethod
    public void getAccountName(Promise promise) {
        if (promise != null) {
            // Both the rejection code and the message are fixed strings.
            if (isXinYing()) {
                promise.reject("getAccountName fail", "no pemission");
            } else {
                promise.resolve(RnUserInfoProvider.getAccountName());
            }
        }
    }

    /**
     * 获取用户呢称
     */
    @ReactMethod
    public void getUserName(Promise promise) {
        if (promise != null) {
            promise.resolve(RnUserInfoProvider.getUserName());
        }
    }

    /**
     * 获取用户头像URL
     */
    @ReactMethod
    public void getUserIcon(Promise promise) {
        if (promise != null) {
            promise.resolve(RnUserInfoProvider.getUserIcon());
        }
    }

    /**
     * 获取用户cookie
     */
    @ReactMethod
    public void getUserCookie(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getUserCookie fail", "no pemission");
            } else {
                promise.resolve(RnUserInfoProvider.getUserCookie());
            }
        }
    }

    @ReactMethod
    public void getBalance(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getBalance fail", "no pemission");
            } else {
                promise.resolve(RnUserInfoProvider.getBalance());
            }
        }
    }

    /**
     * 判断用户是否为会员
     */
    @ReactMethod
    public void isVip(Promise promise) {
        if (promise != null) {
            promise.resolve(RnUserInfoProvider.isVip());
        }
    }

    /**
     * 返回用户信息
     */
    @ReactMethod
    void getUserInfo(Promise promise) {
        // A new map is built on every call, so the values reflect the passport state at call time.
        if (promise != null) {
            promise.resolve(createUserInfo());
        }
    }

    /**
     * Sends a request carrying the current cookie from RnUserInfoProvider; nothing is reported
     * back to JS.
     */
    @ReactMethod
    public void loginByAuth() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(200);
        passportExBean.authCookie = RnUserInfoProvider.getUserCookie();
        passportModule.sendDataToModule(passportExBean);
    }

    @ReactMethod
    public void getAllVipTypes(Promise promise) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        // Uses the host-process query with the same request code as the private getAllVipTypes
        // below.
        String allVipTypes = (String) passportModule.getDataFromHostProcessModule(PassportExBean
                .obtain(258));
        if (promise != null) {
            promise.resolve(allVipTypes);
        }
    }

    /**
     * The keys depend on isXinYing(): that branch adds nine sports fields, while the other adds
     * accountName and userCookie. userCookie comes from getAuthcookie, a passport query, not from
     * RnUserInfoProvider as getUserCookie does. The remaining keys are always present.
     */
    public WritableMap createUserInfo() {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putBoolean("isVip", isVipValid());
        writableMap.putBoolean("isLogin", isLogin());
        if (isXinYing()) {
            writableMap.putBoolean("isSportsVIP", isSportVip());
            writableMap.putBoolean("isExpiredSportsVIP", isExpiredSportsVIP());
            writableMap.putBoolean("isStopSportsVIP", isStopSportsVIP());
            writableMap.putString("sportsDeadline", sportsDeadline());
            writableMap.putBoolean("isSportsAutoRenew", isSportsAutoRenew());
            writableMap.putString("sportsSurplus", sportsSurplus());
            writableMap.putBoolean("isAdvancedSportsVIP", isAdvancedSportsVIP());
            writableMap.putString("advancedSportsSurplus", advancedSportsVIPSurplusDay());
            writableMap.putBoolean("isExpiredAdvancedSportsVIP", isExpiredAdvancedSportsVIP());
        } else {
            writableMap.putString("accountName", RnUserInfoProvider.getAccountName());
            writableMap.putString("userCookie", getAuthcookie());
        }
        writableMap.putString("userIcon", getUserIcon());
        writableMap.putString("userId", getUserId());
        writableMap.putString("userName", getUserName());
        // Unlike the boolean isVip and isLogin fields, these two are sent as ints: for example, a
        // suspended but unexpired membership gives isStopVIP = 1 and isExpiredVIP = 0.
        writableMap.putInt("isStopVIP", isVIPSpended() ? 1 : 0);
        writableMap.putInt("isExpiredVIP", isVIPExpired() ? 1 : 0);
        writableMap.putString("vipLevel", getVIPLevel());
        writableMap.putString("psp_status", getVipStatus());

        return writableMap;
    }

    /**
     * PSP会员状态, 未命中任何会员类型时为 "1"
     */
    private static String getVipStatus() {
        ICommunication comm = ModuleManager.getInstance().getPassportModule();
        // The checks run in priority order and the first true flag wins. For example, if the first
        // query is false and the second true, the result is "3" even when the third is also true.
        boolean isAudioVip = (Boolean) comm.getDataFromModule(PassportExBean.obtain(112));
        if (isAudioVip) {
            return "4";
        }
        boolean isBookVip = (Boolean) comm.getDataFromModule(PassportExBean.obtain(108));
        if (isBookVip) {
            return "3";
        }
        boolean isVip = (Boolean) comm.getDataFromModule(PassportExBean.obtain(111));
        if (isVip) {
            return "2";
        }
        return "1";
    }

    /**
     * Reads the cookie through getDataFromModule, whereas getUserId, isVipValid, isLogin and
     * getAllVipTypes use getDataFromHostProcessModule.
     */
    public static String getAuthcookie() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        String authcookie = (String) passportModule.getDataFromModule(PassportExBean
                .obtain(102));
        return authcookie;
    }

    public static String getUserName() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        return (String) passportModule.getDataFromModule(PassportExBean
                .obtain(104));
    }

    public static String getUserIcon() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        return (String) passportModule.getDataFromModule(PassportExBean
                .obtain(105));
    }

    private String getAllVipTypes() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        return (String) passportModule.getDataFromHostProcessModule(PassportExBean
                .obtain(258));
    }

    public static String getUserId() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        return (String) passportModule.getDataFromHostProcessModule(PassportExBean
                .obtain(103));
    }

    public static boolean isVipValid() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        Object object = passportModule.getDataFromHostProcessModule(PassportExBean
                .obtain(107));
        // A result that is null or not a Boolean yields false rather than an exception; isLogin
        // applies the same rule.
        if (object instanceof Boolean) {
            return ((Boolean) object).booleanValue();
        }
        return false;
    }

    public static boolean isLogin() {
        Object object = ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(
                PassportExBean.obtain(100));
        if (object instanceof Boolean) {
            return ((Boolean) object).booleanValue();
        }
        return false;
    }

    /**
     * 是否是体育vip
     */
    private static boolean isSportVip() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        // This method and the other casting helpers unbox the query result directly, unlike
        // isVipValid and isLogin, which check the type first.
        boolean isSportsVIP = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(250));
        return isSportsVIP;
    }

    /**
     * 查询体育vip是否到期 true 过期
     */
    private static boolean isExpiredSportsVIP() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        boolean isExpiredSportsVIP = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(251));
        return isExpiredSportsVIP;
    }

    /**
     * 查询体育vip是否冻结 true 冻结
     */
    private static boolean isStopSportsVIP() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        boolean isSportsSpend = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(253));
        return isSportsSpend;
    }

    /**
     * 查询体育vip自动续费状态 true 自动续费
     */
    private static boolean isSportsAutoRenew() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        boolean isAutoRenew = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(257));
        return isAutoRenew;
    }

    /**
     * 体育vip到期剩余天数
     */
    private static String sportsSurplus() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        String sportsSurplus = (String) passportModule.getDataFromModule(PassportExBean
                .obtain(256));
        return sportsSurplus;
    }

    /**
     * 体育vip 到期时间
     */
    private static String sportsDeadline() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        String sportsDeadline = (String) passportModule.getDataFromModule(PassportExBean
                .obtain(252));
        return sportsDeadline;
    }

    /**
     * 查询视频vip是否冻结 true 冻结
     */
    public static boolean isVIPSpended() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        boolean isVipSpend = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(113));
        return isVipSpend;
    }

    /**
     * 查询视频vip到期状态 true 过期
     */
    public static boolean isVIPExpired() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        boolean isVIPExpired = (boolean) passportModule.getDataFromModule(PassportExBean
                .obtain(116));
        return isVIPExpired;
    }

    public static String getVIPLevel() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        // Walks from the user info to its login response and then to its vip field. Any null along
        // the way yields "", so JS gets an empty vipLevel rather than null.
        UserInfo userInfo = (UserInfo) passportModule.getDataFromModule(PassportExBean.obtain(101));

        if (userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
            return userInfo.getLoginResponse().vip.c;
        }

        return "";
    }

    /****************进阶版体育VIP START ****************/

    /**
     * 是否进阶版体育VIP
     */
    private static boolean isAdvancedSportsVIP() {
        // All three advanced-sports helpers look up the same module by the name "passport" through
        // the v2 ModuleManager and query it with the same key, "18".
        AdvancedVipModuleApi module = org.velreren.video.module.v2.ModuleManager.getModule("passport", AdvancedVipModuleApi.class);
        return module.isVip("18");
    }

    /**
     * 进阶版体育VIP剩余天数
     */
    private static String advancedSportsVIPSurplusDay() {
        AdvancedVipModuleApi module = org.velreren.video.module.v2.ModuleManager.getModule("passport", AdvancedVipModuleApi.class);
        return module.getVipSurplusDays("18");
    }

    /**
     * 进阶版体育VIP是否过期
     */
    private static boolean isExpiredAdvancedSportsVIP() {
        AdvancedVipModuleApi module = org.velreren.video.module.v2.ModuleManager.getModule("passport", AdvancedVipModuleApi.class);
        return module.isVipExpired("18");
    }
    /****************进阶版体育VIP END ****************/
}
