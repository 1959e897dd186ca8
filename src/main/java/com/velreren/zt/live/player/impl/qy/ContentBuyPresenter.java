/*
 * Checks whether the user may play a piece of content and, if not, fetches the purchase options to
 * offer. requestAuth sends the auth request from a new thread. A response whose code equals A00000
 * ends in onAuthenticated, while any other code or a network error falls through to
 * requestContentBuy. That response is parsed by updateBuyInfo into a BuyInfo and handed to
 * onUnauthorized, and an HTTP error there goes to onError. Both request URLs are built by string
 * concatenation with the cookie from CashierLauncher, and both builders call
 * disableAutoAddParams().
 */
package com.velreren.zt.live.player.impl.qy;

import android.text.TextUtils;

import com.velreren.zt.live.base.log.Log;
import com.velreren.zt.live.player.util.CashierLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Mainly Class for buying the resource of player
 */
class ContentBuyPresenter {
    private static final String ALIPAY_PLATFORM_GHONE_VALUE = "YOUR_PLATFORM_ID";
    private static final String TAG = "ContentBuyPresenter";
    /**
     * Separators used to join each key=value pair in the request URLs.
     */
    private static final char EQ = '=';
    private static final char AND = '&';

    private static String CONTENT_BUY_HOST = "https://serv.vip.example/";
    //album auth
    private static final String HOST_VIDEO_AUTH = "https://api.vip.example/";
    /**
     * Already ends with '&', so getContentBuyRequest can append its first key directly.
     */
    private static String CONTENT_BUY = CONTENT_BUY_HOST + "services/contentBuy.action?version=6.0&platformType=phone&";
    /**
     * Ends with '?', so getAuthRequest appends its first parameter without a separator.
     */
    private String VIDEO_AUTH = HOST_VIDEO_AUTH + "services/at.action?";


    /**
     * Callbacks are not posted to the UI thread here; they arrive on whichever thread sendRequest
     * reports on.
     */
    void requestAuth(final String qpId, final boolean isTw, final IAuthCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Request<JSONObject> request = getAuthRequest(qpId, isTw);
                request.sendRequest(new IHttpCallback<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject entity) {
                        // Success needs the code to be exactly A00000; a missing code defaults to
                        // empty, counts as not authenticated and triggers the content-buy lookup.
                        if (TextUtils.equals(entity.optString("code", ""), "A00000")) {
                            callback.onAuthenticated();
                        } else {
                            requestContentBuy(qpId, callback);
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpException e) {
                        Log.debug(TAG, "authVideo onAPIError");
                        // A transport error on the auth request also leads to the purchase lookup,
                        // so onUnauthorized can follow either kind of auth failure.
                        requestContentBuy(qpId, callback);
                    }
                });
            }
        }).start();
    }

    final void requestContentBuy(final String qpId, final IAuthCallback callback) {
        Request<JSONObject> request = getContentBuyRequest(qpId);
        request.sendRequest(new IHttpCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject entity) {
                // updateBuyInfo always builds a new BuyInfo, so any response here reaches
                // onUnauthorized.
                BuyInfo buyInfo = updateBuyInfo(entity);
                if (buyInfo != null) {
                    callback.onUnauthorized(buyInfo);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                Log.debugFormat("apiservice", "get recommend info failed %s", e.getMessage());
                callback.onError(e);
            }
        });
    }

    private Request<JSONObject> getContentBuyRequest(String qpId) {
        String cookie = CashierLauncher.getAuthCookie();
        // A fresh random UUID is sent as messageId with every content-buy request.
        String messageId = UUID.randomUUID().toString();

        // Example: qpId 123 with cookie abc gives CONTENT_BUY followed by
        // messageId=<uuid>&aid=123&platform=<ALIPAY_PLATFORM_GHONE_VALUE>&P00001=abc; a null or
        // empty cookie is sent as an empty value.
        String url = CONTENT_BUY + "messageId" + EQ + messageId
                + AND + "aid" + EQ + qpId
                + AND + "platform" + EQ + ALIPAY_PLATFORM_GHONE_VALUE
                + AND + "P00001" + EQ + (TextUtils.isEmpty(cookie) ? "" : cookie);

        Request<JSONObject> request = new Request.Builder<JSONObject>().url(url).disableAutoAddParams().build(JSONObject.class);
        return request;
    }

    final Request<JSONObject> getAuthRequest(String qpId, boolean isTw) {

        String cookie = CashierLauncher.getAuthCookie();

        // Same key=value&key=value pattern as the content-buy URL; platform gets a value only when
        // isTw is true and is otherwise empty.
        String url =
                VIDEO_AUTH + "cid" + EQ + "YOUR_CLIENT_ID"
                        + AND + "aid" + EQ + qpId
                        + AND + "P00001" + EQ + cookie
                        + AND + "platform" + EQ + (isTw ? "YOUR_TW_PLATFORM_ID" : "");
        Request<JSONObject> request = new Request.Builder<JSONObject>().url(url).disableAutoAddParams().build(JSONObject.class);
        return request;
    }

    /**
     * Code and msg are read first. If the response has a common key, only buyCommonData is added
     * and the flat fields below are skipped; otherwise each flat field is read with its default,
     * and data, when present, becomes mBuyDataList.
     */
    final BuyInfo updateBuyInfo(JSONObject obj) {
        BuyInfo buyInfo = new BuyInfo();
        try {

            buyInfo.code = obj.optString("code", "");
            buyInfo.msg = obj.optString("msg", "");
            if (obj.has("common")) {
                // Comes back null when common exists but is not a JSON object.
                buyInfo.buyCommonData = parseBuyCommonData(obj);
                return buyInfo;
            }

            buyInfo.personalTip = obj.optString("personalTip", "");
            buyInfo.supportVodCoupon = obj.optString("supportVodCoupon", "");
            buyInfo.couponType = obj.optString("couponType", "");
            buyInfo.contentChannel = obj.optInt("contentChannel", 0);
            buyInfo.hasValidCoupon = obj.optBoolean("hasValidCoupon", false);
            buyInfo.contentCategory = obj.optInt("contentCategory", 0);
            buyInfo.vipContentType = obj.optString("vipContentType", "0");
            buyInfo.vipType = obj.optInt("vipType", 0);
            buyInfo.vodCouponCount = obj.optString("vodCouponCount", "");
            buyInfo.leftCoupon = obj.optString("leftCoupon", "");
            buyInfo.useUrl = obj.optString("useUrl", "");
            buyInfo.preSaleFlag = obj.optString("preSaleFlag", "");
            buyInfo.vipTestCode = obj.optString("vipTestCode", "");
            buyInfo.testGroup = obj.optString("testGroup", "");
            buyInfo.groupInfo = obj.optString("groupInfo", "");
            buyInfo.pictureUrl = obj.optString("pictureUrl", "");
            buyInfo.videoUrl = obj.optString("videoUrl", "");
            buyInfo.audioUrl = obj.optString("audioUrl", "");
            buyInfo.copy = obj.optString("copy", "");

            if (obj.has("data")) {
                ArrayList<BuyData> buyDataList = new ArrayList<>();
                // getJSONArray and getJSONObject throw if data is not an array or an element is
                // not an object; the catch then returns the fields filled so far, and mBuyDataList
                // stays unset.
                JSONArray buyDataArray = obj.getJSONArray("data");
                for (int i = 0; i < buyDataArray.length(); i++) {
                    JSONObject buyCaseObject = buyDataArray.getJSONObject(i);
                    buyDataList.add(json2_buy_data(buyCaseObject));
                }
                buyInfo.mBuyDataList = buyDataList;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return buyInfo;
    }

    /**
     * contentInfo, userRights and purchases are each left unset when their key is missing or holds
     * another JSON type.
     */
    private BuyCommonData parseBuyCommonData(JSONObject map) {
        JSONObject common = map.optJSONObject("common");
        if (common == null) {
            return null;
        }
        BuyCommonData buyCommonData = new BuyCommonData();
        JSONObject contentInfoJSON = common.optJSONObject("contentInfo");
        if (contentInfoJSON != null) {
            BuyCommonData.ContentInfo contentInfo = new BuyCommonData.ContentInfo();
            contentInfo.info = contentInfoJSON.optString("info");
            buyCommonData.contentInfo = contentInfo;
        }

        JSONArray usersRightsJSON = common.optJSONArray("userRights");
        if (usersRightsJSON != null) {
            parserUserRightArray(buyCommonData, usersRightsJSON);
        }

        JSONArray purchaseJSON = common.optJSONArray("purchase");
        if (purchaseJSON != null) {
            parsePurchaseArray(buyCommonData, purchaseJSON);
        }


        return buyCommonData;
    }

    /**
     * Non-object entries are skipped, so the list can be shorter than the array; missing keys fall
     * back to 0 for ints and an empty string for strings.
     */
    private void parserUserRightArray(BuyCommonData buyCommonData, JSONArray array) {
        List<BuyCommonData.UserRight> userRights = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject child = array.optJSONObject(i);
            if (child == null) {
                continue;
            }

            BuyCommonData.UserRight userRight = new BuyCommonData.UserRight();
            userRight.usable = child.optInt("usable");
            userRight.exchange = child.optString("exchange");
            userRight.exchangeType = child.optInt("exchangeType");
            userRight.info = child.optString("info");
            userRight.url = child.optString("url");
            userRight.imgUrl = child.optString("imgUrl");
            userRight.rightsType = child.optInt("rightsType");

            userRights.add(userRight);
        }

        buyCommonData.userRights = userRights;
    }

    /**
     * Same pattern as parserUserRightArray; note that the JSON key copywriting maps to the field
     * copyWriting.
     */
    private void parsePurchaseArray(BuyCommonData buyCommonData, JSONArray array) {
        List<BuyCommonData.Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject child = array.optJSONObject(i);
            if (child == null) {
                continue;
            }

            BuyCommonData.Purchase purchase = new BuyCommonData.Purchase();
            purchase.info = child.optString("info");
            purchase.copyWriting = child.optString("copywriting");
            purchase.type = child.optInt("type");
            purchase.url = child.optString("url");
            purchase.imgUrl = child.optString("imgUrl");

            purchases.add(purchase);
        }

        buyCommonData.purchases = purchases;
    }


    /**
     * Returns null only for a null map; the caller's getJSONObject throws instead of returning
     * null, so entries arrive filled, with defaults for any missing keys.
     */
    private BuyData json2_buy_data(JSONObject map) {
        BuyData buyData = null;
        if (map != null) {
            buyData = new BuyData();
            buyData.code = map.optString("code", "");
            buyData.name = map.optString("name", "");
            buyData.period = map.optString("period", "");
            buyData.periodUnit = map.optString("periodUnit", "");
            buyData.price = map.optInt("price", 0);
            buyData.vipPrice = map.optInt("vipPrice", 0);
            buyData.originPrice = map.optInt("originPrice", 0);
            buyData.halfPrice = map.optInt("halfPrice", 0);
            buyData.type = map.optInt("type", 0);
            buyData.payUrl = map.optString("payUrl", "");
            buyData.pid = map.optString("pid", "");
            buyData.serviceCode = map.optString("serviceCode", "");
            buyData.discountPrice = map.optInt("discountPrice", 0);
            buyData.packageType = map.optInt("packageType", 0);
        }
        return buyData;
    }

    //鉴权结果回调
    interface IAuthCallback {
        /**
         * Reached only when the auth code matches; nothing is parsed.
         */
        void onAuthenticated();

        /**
         * Receives the parsed purchase info after the auth check fails.
         */
        void onUnauthorized(BuyInfo buyInfo);

        /**
         * Only a content-buy HTTP error arrives here; an auth HTTP error falls back to the
         * content-buy request instead.
         */
        void onError(HttpException e);
    }


}
