/*
 * Reads per-channel bind settings from a JSON object into the session cache of the UserSession
 * singleton, and reports whether each channel should be shown. parseBindSettings builds one
 * BindItem for each of the keys "qqweb", "qqsdk", "wx", "wbweb" and "wbsdk" that is present. A key
 * that is absent leaves that channel's cached entry unchanged. The is...Enabled checks read those
 * cached entries back, so each one reflects the most recent parse that set it.
 */
package login.model;

import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport.retry.UserSession;

import org.json.JSONObject;

public class BindSettings {

    public BindItem qqWebConfig;
    public BindItem qqSdkConfig;
    public BindItem wxConfig;
    public BindItem wbWebConfig;
    public BindItem wbSdkConfig;

    /**
     * Settings for one channel: showFlag comes from "show", actionType from "action" and msg from
     * "msg". detailMsg and extraMsg come from "msg1" and "msg2", and only the two web channels
     * fill them.
     */
    public static class BindItem {

        public String detailMsg;
        public String extraMsg;
        public int showFlag;
        public int actionType;
        public String msg;
    }

    /**
     * Each sub-object that getJsonObject returns replaces its cached entry with a new BindItem.
     * optInt and optString give 0 and "" for absent fields, so a sub-object without "show" ends up
     * disabled.
     */
    public static void parseBindSettings(JSONObject jSONObject) {
        JSONObject jSONObject2 = JsonUtils.getJsonObject(jSONObject, "qqweb");
        if (jSONObject2 != null) {
            BindItem bindItem = new BindItem();
            bindItem.showFlag = jSONObject2.optInt("show");
            bindItem.actionType = jSONObject2.optInt("action");
            bindItem.msg = jSONObject2.optString("msg");
            bindItem.detailMsg = jSONObject2.optString("msg1");
            bindItem.extraMsg = jSONObject2.optString("msg2");
            UserSession.getInstance().getSessionCache().qqWebConfig = bindItem;
        }
        // The SDK and wx variants read only show, action and msg; their detailMsg and extraMsg
        // stay null.
        jSONObject2 = JsonUtils.getJsonObject(jSONObject, "qqsdk");
        if (jSONObject2 != null) {
            BindItem bindItem2 = new BindItem();
            bindItem2.showFlag = jSONObject2.optInt("show");
            bindItem2.actionType = jSONObject2.optInt("action");
            bindItem2.msg = jSONObject2.optString("msg");
            UserSession.getInstance().getSessionCache().qqSdkConfig = bindItem2;
        }
        jSONObject2 = JsonUtils.getJsonObject(jSONObject, "wx");
        if (jSONObject2 != null) {
            BindItem bindItem3 = new BindItem();
            bindItem3.showFlag = jSONObject2.optInt("show");
            bindItem3.actionType = jSONObject2.optInt("action");
            bindItem3.msg = jSONObject2.optString("msg");
            UserSession.getInstance().getSessionCache().wxConfig = bindItem3;
        }
        jSONObject2 = JsonUtils.getJsonObject(jSONObject, "wbweb");
        if (jSONObject2 != null) {
            BindItem bindItem4 = new BindItem();
            bindItem4.showFlag = jSONObject2.optInt("show");
            bindItem4.actionType = jSONObject2.optInt("action");
            bindItem4.msg = jSONObject2.optString("msg");
            bindItem4.detailMsg = jSONObject2.optString("msg1");
            bindItem4.extraMsg = jSONObject2.optString("msg2");
            UserSession.getInstance().getSessionCache().wbWebConfig = bindItem4;
        }
        jSONObject2 = JsonUtils.getJsonObject(jSONObject, "wbsdk");
        if (jSONObject2 != null) {
            BindItem bindItem5 = new BindItem();
            bindItem5.showFlag = jSONObject2.optInt("show");
            bindItem5.actionType = jSONObject2.optInt("action");
            bindItem5.msg = jSONObject2.optString("msg");
            UserSession.getInstance().getSessionCache().wbSdkConfig = bindItem5;
        }
    }

    /**
     * A channel counts as enabled when nothing is cached for it or when its showFlag is exactly 1.
     * For example, show 0 or show 2 hides it. The four checks below use the same rule.
     */
    public static boolean isQqSdkEnabled() {
        BindItem bindItem = UserSession.getInstance().getSessionCache().qqSdkConfig;
        return bindItem == null || bindItem.showFlag == 1;
    }

    public static boolean isQqWebEnabled() {
        BindItem bindItem = UserSession.getInstance().getSessionCache().qqWebConfig;
        return bindItem == null || bindItem.showFlag == 1;
    }

    public static boolean isWbSdkEnabled() {
        BindItem bindItem = UserSession.getInstance().getSessionCache().wbSdkConfig;
        return bindItem == null || bindItem.showFlag == 1;
    }

    public static boolean isWbWebEnabled() {
        BindItem bindItem = UserSession.getInstance().getSessionCache().wbWebConfig;
        return bindItem == null || bindItem.showFlag == 1;
    }

    public static boolean isWxEnabled() {
        BindItem bindItem = UserSession.getInstance().getSessionCache().wxConfig;
        return bindItem == null || bindItem.showFlag == 1;
    }
}
