/*
 * Keeps, in shared static fields, the content of one server-sent promotion and sends the user to
 * it. parse takes a JSON array string, uses only its first element, and parseResponse walks
 * interfaceData.respData.covers[0] and its detail and linkType objects to fill the fields.
 * openVipPage later reads those fields, builds a parameter map and hands it to the client's login
 * actions. parse has to have filled type first; until then openVipPage does nothing. The fields
 * are plain statics with no locking, so every reader sees whatever the most recent parse left.
 */
package app.login3;

import android.app.Activity;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.utils.JsonUtils;

import account.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConfig {
    /** The compact-device config of this device; none is handed out here, so it stays empty. */
    public static String deviceInfo = "";
    public static String interfaceCode = "";
    public static String strategyCode = "";
    public static String code = "";
    public static String pic1 = "";
    public static String text1 = "您同时登录的设备数过多，已被挤下线，新用户开通会员立享特价优惠。";
    public static String text2 = "登录新账号";
    public static String text3 = "";
    public static String text4 = "切换新账号";
    public static String text5 = "";

    public static String fc = "";
    public static String fv = "";
    public static String vipProduct = "";
    public static String isLoginFirst = "";
    public static String autoRenew = "";
    public static String vipCashierType = "";
    public static String marketExtendContent = "";
    public static String url = "";
    public static String type = "";
    public static String rpage = "";
    public static String block = "";
    public static String rseat = "";

    /**
     * Prefixes the current interfaceCode, so interfaceCode "abc" yields "qiyue_interact_abc".
     */
    private static String buildBlock() {
        return "qiyue_interact_" + interfaceCode;
    }

    /**
     * Reads code, so it has to run after code is set; code "c1" yields "c1_rseat".
     */
    private static String buildRseat() {
        return code + "_rseat";
    }

    /**
     * Returns without navigating when context is null or type is empty, and type only becomes
     * non-empty once a parsed cover has a linkType with a type. The page and seat come from the
     * caller, not from the stored rpage and rseat fields, while block is rebuilt from the current
     * interfaceCode; fr is always sent empty.
     */
    public static void openVipPage(Activity context, String rpage1, String rseat1) {
        if (context == null || StringUtils2.isEmpty(type)) {
            return;
        }

        Map<String, String> bundle = new HashMap<>();
        bundle.put("vipCashierType", vipCashierType);
        bundle.put("marketExtendContent", marketExtendContent);
        bundle.put("fc", fc);
        bundle.put("fv", fv);
        bundle.put("fr", "");
        bundle.put("rpage", rpage1);
        bundle.put("block", buildBlock());
        bundle.put("rseat", rseat1);
        bundle.put("vipProduct", vipProduct);
        bundle.put("isLoginFirst", isLoginFirst);
        bundle.put("autoRenew", autoRenew);
        navigate(context, type, url, bundle);
    }

    private static void navigate(Activity context, String type, String url, Map<String, String> bundle) {
        UserInfoManager.getClient().getLoginActions().onTrackEvent(context, type, url, bundle);
    }

    /**
     * Each missing level stops the walk, leaving that level's fields and everything below it with
     * their earlier values; interfaceCode is written first so the block built further down uses
     * the new code.
     */
    private static void parseResponse(JSONObject interfaceDat) {
        if (interfaceDat != null) {
            interfaceCode = JsonUtils.getString(interfaceDat, "interfaceCode", "");
            JSONObject data = JsonUtils.getJSONObject(interfaceDat, "interfaceData");
            if (data != null) {
                JSONObject resp = JsonUtils.getJSONObject(data, "respData");
                if (resp != null) {
                    strategyCode = JsonUtils.getString(resp, "strategyCode", "");
                    JSONArray covers = JsonUtils.getJSONArray(resp, "covers");
                    if (covers != null && covers.length() > 0) {
                        JSONObject obj = JsonUtils.getJSONObject(covers, 0);//only work for first one
                        if (obj != null) {
                            code = JsonUtils.getString(obj, "code");
                            block = buildBlock();
                            rseat = buildRseat();
                            fc = JsonUtils.getString(obj, "fc", "");
                            fv = JsonUtils.getString(obj, "fv", "");
                            rpage = JsonUtils.getString(obj, "rpage", "");
                            JSONObject detail = JsonUtils.getJSONObject(obj, "detail");
                            if (detail != null) {
                                pic1 = JsonUtils.getString(detail, "pic1");
                                // The text fields fall back to their current value, so the
                                // built-in wording of text1, text2 and text4 survives when the
                                // server omits those keys; pic1 and code use the overload without
                                // a fallback.
                                text1 = JsonUtils.getString(detail, "text1", text1);
                                text2 = JsonUtils.getString(detail, "text2", text2);
                                text3 = JsonUtils.getString(detail, "text3", text3);
                                text4 = JsonUtils.getString(detail, "text4", text4);
                                text5 = JsonUtils.getString(detail, "text5", text5);
                                JSONObject linkType = JsonUtils.getJSONObject(detail, "linkType");
                                if (linkType != null) {
                                    vipProduct = JsonUtils.getString(linkType, "vipProduct", "");
                                    // isLoginFirst falls back to "1" when the key is missing,
                                    // unlike the other linkType fields, which fall back to empty.
                                    isLoginFirst = JsonUtils.getString(linkType, "isLoginFirst", "1");
                                    autoRenew = JsonUtils.getString(linkType, "autoRenew", "");
                                    vipCashierType = JsonUtils.getString(linkType, "vipCashierType", "");
                                    marketExtendContent = JsonUtils.getString(linkType, "marketExtendContent", "");
                                    url = JsonUtils.getString(linkType, "url", "");
                                    type = JsonUtils.getString(linkType, "type", "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or empty input is ignored, and an empty array changes nothing. A JSONException can only
     * come from parsing the array or reading its first element, both before parseResponse runs, so
     * malformed input is logged and leaves every field as it was.
     */
    public static void parse(String reason) {
        if (StringUtils2.isEmpty(reason)) {
            return;
        }

        // Logs the raw source text before parsing, so it is recorded even when parsing fails.
        PassportLogger.logInfo("JumpToVipManager", "source:" + reason);

        try {
            JSONArray data = new JSONArray(reason);
            if (data.length() > 0) {
                JSONObject interfaceDat = data.getJSONObject(0);
                parseResponse(interfaceDat);
            }
        } catch (JSONException e) {
            ExceptionLogger.logError(e);
        }
    }
}
