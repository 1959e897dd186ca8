package com.iqiyi.passportsdk.utils;

import java.util.HashMap;
import java.util.Map;

import pingback4.PbPackage;
import pingback4.PingbackManager;

/**
 * The passport pages' statistics for errors and login steps: each error code a page shows, each
 * block it shows and each click goes out as a pingback to the passport pingback host, tagged with
 * the login channel, scene and action that the pages set before a login starts.
 */
public class LoginErrorHandler {

    private static final String HOST = "http://pingback.example/";
    private static final String PATH = "act/2_22_222";

    /** The way of the current login (2 WeChat, 3 QQ, 4 Weibo, 5 other), 0 when none was chosen. */
    private static int loginChannel;
    /** 0 when the login starts from the page, 1 when the user left it. */
    private static int loginScene;
    /** 0 for a login that the user started, 1 for back. */
    private static int loginAction;

    public static void setLoginScene(int scene) {
        loginScene = scene;
    }

    public static void setLoginAction(int action) {
        loginAction = action;
    }

    public static void recordLoginChannel(int channel) {
        loginChannel = channel;
    }

    public static int getLoginChannel() {
        return loginChannel;
    }

    /** An error code that a page (rpage) shows. */
    public static void reportError(String rpage, String code) {
        reportError(rpage, code, "");
    }

    /** An error code shown on rpage at position (e.g. "1/1"). */
    public static void reportError(String rpage, String code, String position) {
        Map<String, Object> params = base(21, rpage);
        params.put("block", "psprt_err");
        params.put("ec", code == null ? "" : code);
        params.put("rseat", position == null ? "" : position);
        send(params);
    }

    public static void handleError(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void handleLoginError(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void handleErrorCode(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void sendErrorPingback(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void sendErrorCode(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void reportPageError(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void reportErrorCode(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void recordErrorCode(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void recordError(String rpage, String code) {
        reportError(rpage, code);
    }

    public static void sendErrorDetailPingback(String rpage, String code, String position) {
        reportError(rpage, code, position);
    }

    /** A click on the error shown on rpage. */
    public static void reportErrorClick(String rpage, String code, String position) {
        Map<String, Object> params = base(20, rpage);
        params.put("block", "psprt_err");
        params.put("ec", code == null ? "" : code);
        params.put("rseat", position == null ? "" : position);
        send(params);
    }

    /** A click (rseat) on rpage. */
    public static void recordEvent(String rseat, String rpage) {
        Map<String, Object> params = base(20, rpage);
        params.put("rseat", rseat);
        send(params);
    }

    /** A block shown on rpage, with the value (e.g. "0"/"1") it shows. */
    public static void sendBlockShow(String block, String rpage, String value) {
        Map<String, Object> params = base(21, rpage);
        params.put("block", block);
        params.put("bstp", value == null ? "" : value);
        send(params);
    }

    public static void sendPageShow(String rpage) {
        send(base(22, rpage));
    }

    private static Map<String, Object> base(int type, String rpage) {
        Map<String, Object> params = new HashMap<>();
        params.put("t", type);
        params.put("rpage", rpage == null ? "" : rpage);
        params.put("lgchnl", loginChannel);
        params.put("lgscene", loginScene);
        params.put("lgact", loginAction);
        return params;
    }

    private static void send(Map<String, Object> params) {
        PbPackage pack = new PbPackage();
        pack.host = HOST;
        pack.path = PATH;
        pack.params.add(params);
        PingbackManager.getInstance().post(pack);
    }
}
