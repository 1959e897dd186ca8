/*
 * Builds and sends QoS pingbacks for passport login, verification, logout, SMS and init events.
 * Login events read the traces in the LoginSession singleton, which startLogin opens. They send a
 * begin and a result pingback with the same rpage trace, tell TraceManager the outcome and then
 * reset the session. Verify events read VerifyState instead and send no referrer. Every map goes
 * through sendPingback, and the login and verify maps first pass through sendLoginPingback, which
 * drops the event when bType is empty.
 */
package app.passport.switchlogin;

import app.passport.retry.UserSession;
import com.iqiyi.passportsdk.utils.AuthChecker;
import log.Logger;
import org.velreren.context.QyContext;
import norrolia.TraceManager;
import pingback.QosPingback;
import account.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class PingbackStats {
	
	private static void sendPingback(String type, String category, Map<String, String> extraInfo) {
		// Each pingback is sent with the guaranteed flag set, and the debug line is written after
		// send returns.
		QosPingback.obtain()
				.setType(type)
				.setCategory(category)
				.setParams(extraInfo)
				.setGuaranteed(true)
				.send();
		Logger.debug("deliveToQos", "pingback send");
	}
	
	/**
	 * 验证码的调用方法
	 * @param code A00000表示登录成功
	 */
	public static void onLoginResult(String code, String info, String purl) {
        // Recording first means the success or failure report below already carries this code in
        // its traces. A00000 reports success with rpage HotLoginA00000. Codes that AuthChecker
        // does not mark as failures are only recorded.
        LoginSession.getInstance().recordResult(code, info, purl);
		
		if ("A00000".equals(code)) {
			onPhotLoginSuccess("HotLogin" + code);
		} else if (AuthChecker.isFailureCode(code)) {
			onPhotLoginFailed("HotLogin");
		}
	}
	
    /**
     * 发送Finger pingback
     */
    public static void sendFlfrPingback(String flfr, String sc) {
        PassportLogger.logInfo("PBLoginStatistics--->", "sendFingerPingback");
        // The "v" entry is added only when version info is non-empty, so the map holds three or
        // four entries.
        Map<String, String> extraInfo = new HashMap<String, String>(8);
        extraInfo.put("flfr", flfr);
        extraInfo.put("sc", sc);
        extraInfo.put("p1", "8_84_840");
        String currentUserInfo = StringUtils2.getVersionInfo();
        if (!com.velreren.baselib.utils.StringUtils2.isEmpty(currentUserInfo))
        {
        	extraInfo.put("v", currentUserInfo);
        }
        sendPingback("11", "flfr", extraInfo);
    }

    /**
     * 验证码登录失败
     */
    public static void onPhotLoginFailed(String rpage) {
    	// Only photlogin sessions are reported here. ErrorReporter.recordError calls
    	// reportPhotLoginFailed directly and so skips this bType check.
    	if (!"photlogin".equals(LoginSession.getInstance().getBType())) {
    		//非快捷非验证码登陆，不管
    		return;
    	}
    	
    	reportPhotLoginFailed(rpage);
    }

    /**
     * 验证码登录成功
     */
    public static void onPhotLoginSuccess(String rpage) {
    	if (!"photlogin".equals(LoginSession.getInstance().getBType())) {
    		//非快捷非验证码登陆，不管
    		return;
    	}
    	
    	reportPhotLoginSuccess(rpage);
    }

    /**
     * 用户取消本次登录
     */
    public static void onLoginCancel(String rpage) {
    	LoginSession session = LoginSession.getInstance();
    	
    	String biz = session.getBiz();
    	// A verify flow leaves the session untouched here: nothing is sent and nothing is reset.
    	if ("pverify".equals(biz)) {
            PassportLogger.logInfo("PBLoginStatistics--->", "biz is not match");
            return;
    	}
    	
    	String bType = session.getBType();
    	if (StringUtils2.isEmpty(bType) || "photlogin".equals(bType)) {
            PassportLogger.logInfo("PBLoginStatistics--->", "bType is + " + bType);
    		//快捷或者验证码的取消，不计
    		return;
    	}
    	
    	// The cancel page is added before the trace is read, so both pingbacks end with it. The
    	// begin pingback uses biz plogin, while the cancel pingback uses the session's own biz.
    	session.appendRpage(rpage);
    	String purl = session.getPurl();
    	String _rpage = session.getRpage();
    	
    	sendLoginPingback(_rpage, "plogin", bType, "psdk_begin", "", "", "", true);
    	sendLoginPingback(_rpage, biz, bType, "psdk_cancel", session.getErrCode(), session.getErrInfo(), purl, true);
    	
    	TraceManager.getInstance().updateAndReport(session);
    	TraceManager.getInstance().logLoginResult(_rpage, "plogin", bType, session, "cancel");
    	
    	session.reset();
    }
    
    /**
     * 验证码登录失败
     */
    public static void reportPhotLoginFailed(String rpage) {
    	LoginSession session = LoginSession.getInstance();
    	// The page is appended and every value is read before the reset at the end, which would
    	// otherwise empty them. There is no early bType check here, unlike the success path. So
    	// TraceManager still hears of the failure when sendLoginPingback drops both pingbacks for
    	// an empty bType.
    	session.appendRpage(rpage);
    	
    	String bType = session.getBType();
    	String purl = session.getPurl();
    	String errInfo = session.getErrInfo();
    	String errCode = session.getErrCode();
    	String _rpage = session.getRpage();
    	
    	sendLoginPingback(_rpage, "plogin", bType, "psdk_begin", "", "", "", true);
		sendLoginPingback(_rpage, "plogin", bType, "psdk_failed", errCode, errInfo, purl, true);
    	
    	TraceManager.getInstance().onLoginFailed(session);
    	TraceManager.getInstance().logLoginResult(_rpage, "plogin", bType, session, "fail");
    	
		session.reset();
    }
    
    private static void sendLoginPingback(String rpage, String biz, String bType, String bResult, String errCode, String errInfo, String purl, boolean hasReferal) {
		// Any login or verify pingback with an empty bType is silently dropped, including the
		// begin event.
		if (StringUtils2.isEmpty(bType)) {
			return;
		}

        PassportLogger.logInfo("PBLoginStatistics--->", "sendLoginPingback");
        Map<String, String> extraInfo = new HashMap<String, String>(15);
        extraInfo.put("rpage", rpage);
        extraInfo.put("biz", biz);
        extraInfo.put("btype", bType);
        extraInfo.put("bresult", bResult);
        extraInfo.put("errcode", errCode);
        extraInfo.put("errinfo", errInfo);
        extraInfo.put("purl", purl);
        extraInfo.put("p1", "2_22_222");
        extraInfo.put("app_pkg", StringUtils2.getAppPackage());
        extraInfo.put("sdk_v", "13.7.0");
        if (hasReferal) {
        	// Concatenating with "" turns a null referrer into the text null.
        	extraInfo.put("referal", UserSession.getInstance().getReferrer() + "");
        }
        extraInfo.put("s2", UserSession.getInstance().getS2());
        extraInfo.put("s3", UserSession.getInstance().getS3());
        extraInfo.put("s4", UserSession.getInstance().getS4());
        
		String currentUserInfo = StringUtils2.getVersionInfo();
        if (!com.velreren.baselib.utils.StringUtils2.isEmpty(currentUserInfo))
        {
        	extraInfo.put("v", currentUserInfo);
        }
        
        sendPingback("11", "paspserv", extraInfo);
	}

	/**
     * 开始进行登录，会话开始
     */
    public static void startLogin(String rpage, String bType) {
    	LoginSession session = LoginSession.getInstance();
    	// beginPlogin resets again and sets biz to plogin along with the bType. This first page
    	// then starts the rpage trace: rpage A followed by a failure on B yields A->B.
    	session.reset();
    	session.beginPlogin(bType);
    	session.appendRpage(rpage);
    	
    	TraceManager.getInstance().start(bType);
    }

    /**
     * 验证码登录成功个事件
     */
    public static void reportPhotLoginSuccess(String rpage) {
    	LoginSession session = LoginSession.getInstance();
    	session.appendRpage(rpage);
    	
    	String bType = session.getBType();
    	// An empty bType returns before TraceManager is told and before reset, so the session's
    	// traces stay as they are.
    	if (StringUtils2.isEmpty(bType)) {
    		return;
    	}

    	String _rpage = session.getRpage();
    	sendLoginPingback(_rpage, "plogin", bType, "psdk_begin", "", "", "", true);
		sendLoginPingback(_rpage, "plogin", bType, "psdk_success", session.getErrCode(), session.getErrInfo(), session.getPurl(), true);
    	
    	TraceManager.getInstance().markFinished(session);
    	TraceManager.getInstance().logLoginResult(_rpage, "plogin", bType, session, "success");
    	
    	session.reset();
    }

	/**
	 * 被动登出pingback
	 *
	 * @param reason 被动登出原因
	 */
	public static void sendPassiveLogoutPingback(String reason) {
		// Sent as type 9 under category passive_logout, unlike the type 11 events, and it reads no
		// session state.
		Map<String, String> params = new HashMap<>(8);
		params.put("u", StringUtils2.getU());
		params.put("pu", account.UserSession.getUserId());
		params.put("agenttype", UserInfoManager.getConfig().getAgentType());
		params.put("ptid", UserInfoManager.getConfig().getPtid());
		params.put("p1", "8_84_840");
		params.put("hu", PingbackSender.getUserType());
		params.put("diy_reason", reason);
		params.put("v", StringUtils2.getAppVersion(QyContext.j()));

		sendPingback("9", "passive_logout", params);
	}

    public static void sendSmsQualityPingback(String btype, String bresult) {
        // Not tied to LoginSession. biz is fixed to smsquality, and the result comes straight from
        // the caller.
        Map<String, String> params = new HashMap<>(12);

        params.put("biz", "smsquality");
        params.put("btype", btype);
        params.put("app_pkg", StringUtils2.getAppPackage());
        params.put("sdk_v", "13.7.0");
        params.put("p1", "2_22_222");
        params.put("bresult", bresult);

        params.put("s2", UserSession.getInstance().getS2());
        params.put("s3", UserSession.getInstance().getS3());
        params.put("s4", UserSession.getInstance().getS4());

        String currentUserInfo = StringUtils2.getVersionInfo();
        if (!com.velreren.baselib.utils.StringUtils2.isEmpty(currentUserInfo)) {
            params.put("v", currentUserInfo);
        }

        sendPingback("11", "paspserv", params);
    }

    public static void sendInitPingback() {
        Map<String, String> params = new HashMap<>(8);

        // Sent under category passinit with a fixed biz and bType. It bypasses sendLoginPingback,
        // so nothing here drops it.
        params.put("biz", "appfactory");
        params.put("btype", "pinit");
        params.put("app_pkg", StringUtils2.getAppPackage());
        params.put("sdk_v", "13.7.0");
        params.put("p1", "2_22_222");

        String currentUserInfo = StringUtils2.getVersionInfo();
        if (!com.velreren.baselib.utils.StringUtils2.isEmpty(currentUserInfo)) {
            params.put("v", currentUserInfo);
        }

        sendPingback("11", "passinit", params);
    }

    public static void sendVerifyFailedPingback(String rpage, String errcode, String errinfo) {
    	VerifyState state = VerifyState.getInstance();
    	// Empty arguments fall back to the code and info held in VerifyState. The state is reset
    	// after the call whether or not the pingback was dropped.
    	if (StringUtils2.isEmpty(errcode)) {
    		errcode = state.getErrCode();
    	}
    	if (StringUtils2.isEmpty(errinfo)) {
    		errinfo = state.getErrInfo();
    	}
    	sendLoginPingback(rpage, "pverify", state.getBType(), "psdk_verify_failed", errcode, errinfo, state.getPurl(), false);
    	state.reset();
    }
    
    public static void sendProviderVerifyFailedPingback(String errcode, String errinfo) {
    	VerifyState state = VerifyState.getInstance();
    	// bType is fixed to psdk_provider, so this pingback is never dropped for an empty bType.
    	// rpage and purl are sent empty.
    	sendLoginPingback("", "pverify", "psdk_provider", "psdk_verify_failed", errcode, errinfo, "", false);
    	state.reset();
    }
    
    public static void sendVerifyBeginPingback(String rpage) {
    	VerifyState state = VerifyState.getInstance();
    	// There is no reset here, so the state stays in place for the matching success or failure
    	// pingback.
    	sendLoginPingback(rpage, "pverify", state.getBType(), "psdk_verify_begin", "", "", state.getPurl(), false);
    }
    
    public static void sendVerifySuccessPingback(String rpage) {
    	VerifyState states = VerifyState.getInstance();
    	
    	String bType = states.getBType();
    	String purl = states.getPurl();
    	// bType and purl are read before reset clears the state.
    	sendLoginPingback(rpage, "pverify", bType, "psdk_verify_success", states.getErrCode(), states.getErrInfo(), purl, false);
    	states.reset();
    }
}
