package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import org.json.JSONObject;

import app.passport.retry.UserSession;

/**
 * Keeps the merge data of a P02040 answer (the account must be merged before it logs in) in the
 * session, with the area code and phone that the user typed, for the merge confirmation page that
 * SportMergeHelper opens.
 */
public class AccountMergeHelper {

    private AccountMergeHelper() {
    }

    public static void handleMerge(JSONObject data, String userAreaCode, String userPhone) {
        SportMergeBean bean = new SportMergeBean();
        bean.userEnterAreaCode = userAreaCode;
        bean.userEnterPhoneNum = userPhone;
        if (data != null) {
            bean.areaCode = data.optString("area_code");
            bean.cellPhoneNum = data.optString("cellphoneNumber");
            bean.authCode = data.optString("authCode");
            bean.requestType = data.optInt("requestType");
            bean.serviceId = data.optInt("serviceId");
            bean.mergeConfirmToken = data.optString("merge_confirm_token");
            bean.mergeConfirmType = data.optInt("merge_confirm_type");
            bean.needAuthCode = data.optInt("need_auth_code");
        }
        UserSession.getInstance().setSportMerge(bean);
    }
}
