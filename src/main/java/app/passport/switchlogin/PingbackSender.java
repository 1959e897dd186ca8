/*
 * Builds statistic request URLs (pingbacks) for passport events and sends them. Most public
 * senders are thin wrappers that fix the act endpoint and some arguments. They pass through
 * sendPingback, which picks the t value from whether a seat or a block is present, into
 * buildAndSendPingback, which appends shared user, device and time parameters and hands the URL to
 * the network helper. The abnormal and mobile-login-failure senders instead queue a one-shot
 * ApiCall, and the sign-in sender is throttled by a stored time and sent after a delay.
 */
package app.passport.switchlogin;

import account.UserInfoManager;
import account.UserSession;
import app.device2.PlayerParams;
import app.userinfo.SpHelper;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;
import apicall.ApiCall;
import apicall.ResultCallback;

public class PingbackSender {

    /**
     * Every user and device value and the first five arguments are URL-encoded, while operator,
     * oprr and pickerStatus are appended as given. md is "true" when the network helper is not
     * ready or is blocked.
     */
    public static void sendAbnormalPingback(String identifier, String fc, String sc, String ec, String emsg, String operator, String oprr, String pickerStatus) {
        StringBuilder URI = new StringBuilder();
        PassportLogger.logInfo("PBPingback--->", "abnormalPingback");
        URI.append("http://pingback.example/v5/yhy/stderr?").append("p1=").append(StringUtils2.encode(UserInfoManager.getAppConfig().getP1())).append("&").
                append("u=").append(StringUtils2.encode(StringUtils2.getQyIdV2())).append("&").
                append("pu=").append(StringUtils2.encode(UserInfoManager.isLoggedIn() ? UserSession.getUserId() : "")).append("&").
                append("os=").append(StringUtils2.encode(StringUtils2.getOs())).append("&").
                append("v=").append(StringUtils2.encode(StringUtils2.formatVersion(UserInfoManager.getContext()))).append("&").
                append("net_work=").append(StringUtils2.encode(StringUtils2.getNetworkType(UserInfoManager.getContext()) + "")).append("&").
                append("ua_model=").append(StringUtils2.encode(StringUtils2.getUaModel())).append("&")
                .append("ptid=").append(StringUtils2.encode(UserInfoManager.getAppConfig().getPtid())).append("&").
                append("agenttype=").append(StringUtils2.encode(UserInfoManager.getAppConfig().getAgentType())).append("&").
                append("md=").append(StringUtils2.encode(!UserInfoManager.getNetworkHelper().isReady() || UserInfoManager.getNetworkHelper().isBlocked() ? String.valueOf(true) : String.valueOf(false))).append("&")
                .append("uri=").append(StringUtils2.encode(identifier)).append("&")
                .append("fc=").append(StringUtils2.encode(fc)).append("&");
        URI.append("sc=").append(StringUtils2.encode(sc)).append("&")
                .append("ec=").append(StringUtils2.encode(ec)).append("&")
                // abnormal msg
                .append("emsg=").append(StringUtils2.encode(emsg)).append("&");
        URI.append("operator=").append(operator).append("&")
                .append("oprr=").append(oprr).append("&")
                .append("sys=").append(pickerStatus);
        // PlayerParams.appendParams adds further shared parameters before the URL is set; retry(0)
        // and the empty callbacks make this a single attempt whose result is ignored.
        ApiCall<JSONObject> apiCall = ApiCall.ofClass(JSONObject.class)
                .retry(0)
                .url(PlayerParams.appendParams(URI, UserInfoManager.getContext(), 3).toString())
                .build()
                .callback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onFailed(Object msg) {
                    }
                });
        // Nothing is sent until the call is added to the shared request queue.
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    /**
     * Joins "psprt" and each non-null part with underscores, then removes the trailing underscore.
     * For parts ("a", null, "b") the seat is "psprt_a_b"; with no parts it is just "psprt".
     * rposition becomes the page.
     */
    public static void sendPsprtPingback(String rposition, String... nextBlk) {
        StringBuilder pingbackBlock = new StringBuilder(100);
        pingbackBlock.append("psprt").append("_");
        for (String pBlock : nextBlk) {
            if (pBlock != null) {
                pingbackBlock.append(pBlock).append("_");
            }
        }
        pingbackBlock.deleteCharAt(pingbackBlock.length() - 1);
        sendPassportPingback(pingbackBlock.toString(), rposition);
    }

    public static void sendActPingback(String rseat, String rposition) {
        // The block is fixed to "Passport", so even with an empty seat sendPingback chooses t
        // "21".
        sendPingback("http://pingback.example/act/2_22_222?", rposition, rseat, "Passport", "", false);
    }

    /** A click (rseat) on a page (rpage): the act pingback. */
    public static void sendClick(String rseat, String rpage) {
        sendActPingback(rseat, rpage);
    }

    public static void sendClick(String rseat, String block, String rpage) {
        sendActPingbackWithSeat(rseat, block, rpage);
    }

    public static void sendEvent(String rseat, String rpage) {
        sendActPingback(rseat, rpage);
    }

    public static void sendClickPingback(String rseat, String rpage) {
        sendActPingback(rseat, rpage);
    }

    /** A page (rpage) shown: the act pingback with no seat. */
    public static void sendPageShow(String rpage) {
        // With no seat and an empty block, sendPingback chooses t "22".
        sendActPingbackSimple(rpage);
    }

    public static void sendEvent(String rpage) {
        sendActPingbackSimple(rpage);
    }

    public static void sendShow(String rpage) {
        sendActPingbackSimple(rpage);
    }

    /** A block (such as a hint) shown on a page: the act pingback with the block and no seat. */
    public static void sendShow(String rpage, String block) {
        // An empty seat with a non-empty block gives t "21".
        sendActPingbackWithSeat("", block, rpage);
    }

    public static void sendActPingbackWithSeat(String rseat, String block, String rposition) {
        sendActPingbackWithBlock(rseat, block, rposition, "");
    }

    public static void sendActPingbackWithBlock(String rseat, String block, String rposition, String mcnt) {
        sendPingback("http://pingback.example/act/2_22_222?", rposition, rseat, block, mcnt, false);
    }

    public static void sendPassportPingback(String rseat, String rposition) {
        // Same as sendActPingback, except that the final true adds mcnt=login_embed.
        sendPingback("http://pingback.example/act/2_22_222?", rposition, rseat, "Passport", "", true);
    }

    public static void sendPassportPingbackWithSeat(String rseat, String block, String rposition) {
        sendPingback("http://pingback.example/act/2_22_222?", rposition, rseat, block, "", true);
    }

    /**
     * Returns null for any region other than tw or cn, and for any language other than the two
     * listed; the caller then appends the text "null" as mod.
     */
    private static String getModuleTag() {
        String moduleTag = null;
        if ("tw".equals(UserInfoManager.getAppConfig().getRegion())) {
            if ("zh_CN".equals(UserInfoManager.getAppConfig().getLanguage())) {
                moduleTag = "tw_s";
            } else if ("zh_TW".equals(UserInfoManager.getAppConfig().getLanguage())) {
                moduleTag = "tw_t";
            }
        } else if ("cn".equals(UserInfoManager.getAppConfig().getRegion())) {
            if ("zh_CN".equals(UserInfoManager.getAppConfig().getLanguage())) {
                moduleTag = "cn_s";
            } else if ("zh_TW".equals(UserInfoManager.getAppConfig().getLanguage())) {
                moduleTag = "cn_t";
            }
        }
        return moduleTag;

    }

    /**
     * Empty when no one is logged in; otherwise the c value of the login response's vip object.
     */
    public static String getVipLevel() {
        String r = "";
        if (UserSession.isLoggedIn()) {
            r = UserInfoManager.getUserInfo().getLoginResponse().vip.c;
        }
        return r;
    }

    /**
     * @Description : for pingback "hu" param
     */
    public static String getUserType() {
        // Checks run in a fixed order and the first match wins: no user id gives "-2", a mobile
        // user "3", user type "4" and then "58", then the stored type code, or "-1" when that is
        // empty. A mobile user who also has type 4 therefore reports "3".
        String userTypeCode;
        if (StringUtils2.isEmpty(UserSession.getUserId())) {
            return "-2";
        }

        if (UserSession.isMobileUser()) {
            return "3";
        }

        if (UserSession.hasUserType("4")) {
            return "4";
        }

        if (UserSession.hasUserType("58")) {
            return "58";
        }

        userTypeCode = UserSession.getUserTypeCode();
        if (StringUtils2.isEmpty(userTypeCode)) {
            return "-1";
        }
        return userTypeCode;
    }

    public static void sendPingback(String block, String rposition, String rseat, String readType, String mcnt, boolean isNeedVipType) {
        // t is "20" when a seat is given, else "21" when a block is given, else "22"; for example
        // a null seat with block "Passport" gives "21".
        String defaultFc = !StringUtils2.isEmpty(rseat) ? "20"
                :
                !StringUtils2.isEmpty(readType) ? "21"
                        :
                        "22";
        sendPingbackWithReason(block, rposition, rseat, readType, mcnt, isNeedVipType, defaultFc);
    }


    public static void sendPingbackWithPage(String rposition, String rseat, String readType, String mcnt, boolean isNeedVipType) {
        sendPingback("http://pingback.example/act/2_22_222?", rposition, rseat, readType, mcnt, isNeedVipType);
    }

    private static void sendPingbackWithReason(String block, String rposition, String rseat, String readType, String mcnt, boolean isNeedVipType, String reason) {
        // Fixed defaults: no rtime, bstp "0", no vip level and no fc.
        buildAndSendPingback(block, rposition, rseat, readType, mcnt, isNeedVipType, reason, "", "0", false, "");
    }

    private static void buildAndSendPingback(String url, String rposition, String rseat, String readType, String mcnt, boolean isNeedVipType, String reason, String mcnt2, String bstp, boolean is1305, String extInfo) {
        // Without a network helper nothing is built or sent.
        if (UserInfoManager.getNetworkHelper() == null) {
            return;
        }
        final StringBuilder url1 = new StringBuilder(url);
        UserInfo userInfo = UserInfoManager.getUserInfo();
        long currentTime = System.currentTimeMillis();
        // Every caller passes a URL ending in "?", so t becomes the first parameter. stime and rn
        // carry the same millisecond time, and pu is empty when the user info has no login
        // response.
        url1.append("t=").append(reason).append("&")
                .append("bstp=").append(bstp).append("&")
                .append("p1=").append(UserInfoManager.getAppConfig().getP1()).append("&")
                .append("u=").append(StringUtils2.encode(StringUtils2.getUid())).append("&")
                .append("pu=").append((userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId())).append("&")
                .append("v=").append(StringUtils2.formatVersion(UserInfoManager.getContext())).append("&")
                .append("stime=").append(currentTime).append("&")
                .append("rn=").append(currentTime).append("&")
                .append("hu=").append(getUserType()).append("&")
                .append("mcnt=").append(mcnt).append("&").append("qyidv2=").append(StringUtils2.getQyIdV2())
                .append("&").append("mod=").append(getModuleTag());

        // The optional parameters below are added only when non-empty or requested, each prefixed
        // with "&" because the fixed part already ends with a value.
        if (!StringUtils2.isEmpty(rposition)) {
            url1.append("&rpage=").append(rposition);
        }

        if (!StringUtils2.isEmpty(rseat)) {
            url1.append("&rseat=").append(rseat);
        }

        if (!StringUtils2.isEmpty(readType)) {
            url1.append("&block=").append(readType);
        }

        // This adds a second mcnt parameter after the one appended in the fixed part.
        if (isNeedVipType) {
            url1.append("&mcnt=login_embed");
        }

        if (!StringUtils2.isEmpty(mcnt2)) {
            url1.append("&rtime=").append(mcnt2);
        }

        // The referrer comes from the separate UserSession singleton in the retry package.
        if (!StringUtils2.isEmpty(app.passport.retry.UserSession.getInstance().getReferrer())) {
            url1.append("&r_ftype=").append(app.passport.retry.UserSession.getInstance().getReferrer());
        }

        // Only sendPingbackWithRpage asks for the vip level.
        if (is1305) {
            url1.append("&r=").append(getVipLevel());
        }
        // extInfo goes out as fc; sendPingbackWithBlock passes its last argument here.
        if (!StringUtils2.isEmpty(extInfo)) {
            url1.append("&fc=").append(extInfo);
        }

        UserInfoManager.getNetworkHelper().sendRequest(url1.toString());
    }

    public static void sendSignInPingback() {
        // Skips the whole send while StringUtils2.isWithinInterval judges the last stored send
        // time to be within its interval; 0 is the default when nothing has been stored.
        long last_send_time = SpHelper.getLong("sendLaunchState_last_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        if (StringUtils2.isWithinInterval(last_send_time, System.currentTimeMillis())) {
            return;
        }
        // The init pingback goes out on each call that passes the throttle, ahead of the delayed
        // sign-in request.
        PingbackStats.sendInitPingback();
        final StringBuilder url = new StringBuilder("http://pingback.example/v5/yhy/signin").append("?")
                .append("u=").append(StringUtils2.encode(StringUtils2.getUid())).append("&")
                .append("ptid=").append(UserInfoManager.getAppConfig().getPtid()).append("&")
                .append("agenttype=").append(UserInfoManager.getAppConfig().getAgentType()).append("&")
                .append("device_type=").append(StringUtils2.getUaModel()).append("&")
                .append("v=").append(StringUtils2.formatVersion(UserInfoManager.getContext())).append("&")
                .append("qyidv2=").append(StringUtils2.getQyIdV2());

        // Three seconds later, on the StringUtils2 handler, the login-dependent fields are added
        // from the state at that moment and the request is sent; only then is the send time
        // stored.
        StringUtils2.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String uid = UserInfoManager.isLoggedIn() ? UserSession.getUserId() : "";
                url.append("&pu=").append(uid)
                        .append("&stime=").append(System.currentTimeMillis());
                if (UserInfoManager.isLoggedIn()) {
                    url.append("&vtype=").append(UserSession.isVerified() ? "1" : "0");
                }
                UserInfoManager.getNetworkHelper().sendRequest(url.toString());
                SpHelper.saveLong("sendLaunchState_last_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
            }
        }, 3000);
    }

    public static void sendMobileLoginFailPingback(int mop, int stage, int ret, String sc) {
        PassportLogger.logInfo("PBPingback--->", "sendMobileLoginFailPingback");
        // An empty sc is reported as "NIL"; the numeric codes are turned into strings and encoded.
        String currentSc = StringUtils2.isEmpty(sc) ? "NIL" : sc;
        StringBuilder URI = new StringBuilder("http://pingback.example/qos?").append("t=11").append("&")
                .append("ct=").append("okf").append("&")
                .append("p1=").append("8_84_840").append("&")
                .append("agenttype=").append(StringUtils2.encode(UserInfoManager.getAppConfig().getAgentType())).append("&")
                .append("v=").append(StringUtils2.encode(StringUtils2.formatVersion(UserInfoManager.getContext()))).append("&")
                .append("u=").append(StringUtils2.encode(StringUtils2.getQyIdV2())).append("&")
                .append("mop=").append(StringUtils2.encode(String.valueOf(mop))).append("&")
                .append("stage=").append(StringUtils2.encode(String.valueOf(stage))).append("&")
                .append("ret=").append(StringUtils2.encode(String.valueOf(ret))).append("&")
                .append("sc=").append(StringUtils2.encode(currentSc));

        ApiCall<JSONObject> apiCall = ApiCall.ofClass(JSONObject.class)
                .retry(0)
                .url(PlayerParams.appendParams(URI, UserInfoManager.getContext(), 3).toString())
                .build()
                .callback(new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onFailed(Object msg) {
                    }
                });
        UserInfoManager.getRequestQueue().add(apiCall);
    }

    public static void sendPingbackWithBlock(String extInfo, String rposition, String mcnt, String rseat, String extInfo1, String mcnt2) {
        String block = "http://pingback.example/act/2_22_222?";
        // Arguments are passed through by position: extInfo becomes t, mcnt the block, extInfo1
        // bstp and mcnt2 fc, and isNeedVipType is always true.
        buildAndSendPingback(block, rposition, rseat, mcnt, "", true, extInfo, "", extInfo1,false, mcnt2);
    }

    public static void sendPingbackWithRpage(String rposition) {
        // Sends only the page, t "22", login_embed and the vip level; bstp is empty here rather
        // than "0".
        buildAndSendPingback("http://pingback.example/act/2_22_222?",
                rposition,
                "",
                "",
                "",
                true,
                "22",
                "",
                "",
                true, "");
    }

    public static void sendQosPingback(int result, String api) {
        PassportLogger.logInfo("PBPingback--->", "sendQosPingback");
        // The result code is turned into a string and handed to PingbackStats together with the
        // api name.
        PingbackStats.sendFlfrPingback(String.valueOf(result), api);
    }

    ////Just for simple scene in act pingback   just: Rpage
    public static void sendActPingbackSimple(String rposition) {
        // A null seat and an empty block give t "22".
        sendPingback("http://pingback.example/act/2_22_222?", rposition, null, "", "", false);
    }

    ////Just for simple scene in act pingback   just: Rpage + ...
    public static void sendActPingbackWithExtra(String rposition, String mcnt) {
        sendPingback("http://pingback.example/act/2_22_222?", rposition, null, "", mcnt, false);
    }

    public static void sendMobileLoginPingback(String rposition, String readType) {
        String reason = "21";
        // Bypasses sendPingback's choice and forces t "21" with login_embed, whether or not
        // readType is set.
        sendPingbackWithReason("http://pingback.example/act/2_22_222?", rposition, "", readType, "", true, reason);
    }

    public static void sendActPingbackWithLogin(String rposition) {
        sendPingback("http://pingback.example/act/2_22_222?", rposition, null, "", "", true);
    }

    public static void sendPingbackWithExtraFc(String fc, String mcnt) {
        String block = "http://pingback.example/act/2_22_222?";
        // The fc argument fills the page (rpage) slot, t is fixed at "30" and mcnt goes out as
        // rtime.
        buildAndSendPingback(block, fc, "", "", "", true, "30", mcnt, "0", false, "");
    }
}
