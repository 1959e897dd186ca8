/*
 * Runs third-party and carrier logins against the passport server. Each public method builds an
 * ApiCall, attaches a ResultCallback and adds it to UserInfoManager's request queue, so every
 * result arrives later and asynchronously. The server answers to the Xiaomi SSO, save-token and
 * WeChat calls go through dispatchLoginResult, which maps the response code to one
 * ThirdPartyLoginResultListener method. Code A00000 continues into a cookie login, and the
 * listener's onSuccess fires once that finishes. Code P01119 makes those three calls resend
 * themselves with the same arguments. The methods read and write the shared LoginSession singleton
 * (area code, pending action, cookie, session token), and later steps read those values back.
 */
package com.iqiyi.passportsdk.thirdparty;

import passport.auth.PassportCallback2;

import android.text.TextUtils;

import passport.request.AuthCookieUserRequest;
import passport.request.SaveAuthTokenRequest;
import passport.request.ThirdPartyXmSsoRequest;
import passport.request.WeixinCallbackRequest;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AccountMergeHelper;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;

import app.passport.switchlogin.ErrorReporter;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.VerifyState;

import java.net.SocketTimeoutException;

import colors.ServiceConfig;

import apicall.ApiCall;
import apicall.ResultCallback;

import org.json.JSONObject;

import auth.scan.LoginSession;

import passport.core.ThirdPartyConfigHolder;
import account.UserInfoManager;

public class ThirdPartyLoginManager {

	/**
	 * Queues one auth-cookie request with retry(1) and returns its URL at once. The JSON result
	 * reaches the caller's callback later. The call returned by setCallback is the one that gets
	 * queued.
	 */
	public static String requestAuthCookie(ResultCallback<JSONObject> client) {
		AuthCookieUserRequest request = new AuthCookieUserRequest();
		String url = request.buildUrl();
		ApiCall<JSONObject> apiCall = ApiCall.ofClass(JSONObject.class).url(url).request(request).retry(1).build();
		apiCall = apiCall.setCallback(client);
		UserInfoManager.getRequestQueue().add(apiCall);
		return url;
	}

	public static void silentLogin(String token, PassportCallback2 client) {
		// The device key is read before the request so that the asynchronous success path can pass
		// it to loginWithAuthCookie as its third argument.
		String deviceInfo = PassportTextUtils.getDeviceKey();
		ServiceConfig serviceConfig = ThirdPartyConfigHolder.getInstance().getServiceConfig();
		String operatorType = "";
		String appId = "";
		// The login type from LoginSession picks the carrier tag and app id. Type 2 gives CUCC
		// with merchantId, type 3 gives CTCC with partnerId, and any other value gives CMCC with
		// the device checker's cached value.
		int type = LoginSession.getInstance().getType();
		if (type == 2) {
			operatorType = "CUCC"; // 联通
			appId = serviceConfig.merchantId;
		} else if (type == 3) {
			operatorType = "CTCC"; // 电信
			appId = serviceConfig.partnerId;
		} else {
			operatorType = "CMCC"; // 移动
			appId = (String) PassportDeviceChecker.getInstance().cachedValue;
		}
		String sourceTag = auth.scan.LoginManager.getInstance().getUserAccount();
		String dfp = FingerPrintHelper.getEmptyFingerPrint();
		ApiCall<JSONObject> apiCall = PassportClient.getApi().getAuthcookieByMobileTokenNew(token,
				operatorType, sourceTag, dfp, appId, 1);
		apiCall.setCallback(new ResultCallback<JSONObject>() {
			@Override
			public void onFailed(Object error) {
				// On a transport failure the caller is told first. The error is then recorded, and
				// a fail pingback is sent with result 8 for a socket timeout or 1 for anything
				// else.
				client.onNetworkError();
				
				ErrorReporter.recordError("", error, "silent_login.action");
				boolean isTimeout = error instanceof SocketTimeoutException;
				int resultCode = isTimeout ? 8 : 1;
				PingbackSender.sendMobileLoginFailPingback(type, 4, resultCode, "");
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// A null body is treated as a transport failure by routing it through
				// onFailed(null).
				if (jsonObject == null) {
					onFailed(null);
					return;
				}
				LogUtils2.debug("ThirdpartyLogin", jsonObject.toString());
				String retCode = JsonUtils.getString(jsonObject, "code");
				String retMsg = JsonUtils.getString(jsonObject, "msg");
				app.passport.switchlogin.LoginSession.getInstance().recordResult(retCode, retMsg, "silent_login.action");
				JSONObject data =  JsonUtils.getJSONObject(jsonObject, "data");
				// On A00000 the authcookie from data is exchanged for a full login. The client
				// hears success or error only through loginWithAuthCookie.
				if ("A00000".equals(retCode)) {
					PingbackSender.sendMobileLoginFailPingback(type, 4, 0, retCode);
					PingbackStats.sendVerifySuccessPingback("");
					String authCookie = JsonUtils.getString(data, "authcookie");
                    loginWithAuthCookie(authCookie, deviceInfo, client);
				} else {
					// For other codes, P01118 stores data.token as the session token, and P02040
					// hands data, area code "86" and the session cookie to AccountMergeHelper.
					// Every non-success code then sends a fail pingback with result 1 and reports
					// the server code and message through onError.
					if ("P01118".equals(retCode)) {
						String token = JsonUtils.getString(data, "token");
						LoginSession.getInstance().setSessionTokenValue(token);
					} else if ("P02040".equals(retCode)) {
						String cookie = LoginSession.getInstance().getCookie();
						AccountMergeHelper.handleMerge(data, "86", cookie);
					}

					PingbackSender.sendMobileLoginFailPingback(type, 4, 1, retCode);
					if (client != null) {
						client.onError(retCode, retMsg);
					}
				}
			}
		});
        UserInfoManager.getRequestQueue().add(apiCall);
	}

	/**
	 * xiaomi sso
	 */
	public static String xiaomiSsoLogin(final String accessToken, final String cUserId,
			final ThirdPartyLoginResultListener listener) {
		ThirdPartyXmSsoRequest request = new ThirdPartyXmSsoRequest();
		String url = request.buildUrl(accessToken, cUserId);
		// The area code "pxiaomi" and the action name are stored in LoginSession before the
		// request is queued, so later steps can read which source this login came from.
		LoginSession.getInstance().setAreaCode("pxiaomi");
		LoginSession.getInstance().setPendingPhone("xm_sso.action");
		ApiCall<UserInfo.LoginResponse> call = ApiCall.ofClass(UserInfo.LoginResponse.class).url(url).request(request).build();
		
		call = call.setCallback(new ResultCallback<UserInfo.LoginResponse>() {

			@Override
			public void onSuccess(UserInfo.LoginResponse bean) {
				app.passport.switchlogin.LoginSession.getInstance().recordResult(bean.code, bean.msg, "xm_sso.action");
				// P01119 resends the same SSO request through a recursive call. Any other code is
				// dispatched as platform 30.
				if ("P01119".equals(bean.code)) {
					xiaomiSsoLogin(accessToken, cUserId, listener);
				} else {
					dispatchLoginResult("xm_sso.action", 30, bean.code, bean.msg, listener);
				}
			}

			@Override
			public void onFailed(Object error) {
				// A transport failure reaches the listener as onFailure with an empty code and
				// message.
				listener.onFailure("", "");
				ErrorReporter.recordError("", error, "xm_sso.action");
			}
		});
		UserInfoManager.getRequestQueue().add(call);
        return url;
	}

	/**
	 * Finishes an A00000 result by logging in with the session's encoded cookie_qencry, tagged
	 * with the platform code. On success, any non-empty choose_content, privilege_content,
	 * accept_notice and bind_type from the session's login response are copied onto the stored
	 * user's login response before onSuccess. Network errors reach onFailure with an empty code
	 * and message.
	 */
	private static void silentLoginCallback(final String platformCode, final ThirdPartyLoginResultListener listener) {
		String cookie = LoginSession.getInstance().getLoginResponse().cookie_qencry;
		boolean encoded = true;
		app.passport.retry.LoginManager.getInstance().loginByCookie(cookie, encoded, platformCode, new PassportCallback2() {
			
			@Override
			public void onNetworkError() {
				listener.onFailure("", "");
			}
			
			@Override
			public void onError(String code, String msg) {
				listener.onFailure(code, msg);
			}
			
			@Override
			public void onSuccess() {
				UserInfo.LoginResponse loginResponse = UserInfoManager.getUserInfo().getLoginResponse();
				if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResponse().choose_content)) {
					loginResponse.choose_content = LoginSession.getInstance().getLoginResponse().choose_content;
				}
				if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResponse().privilege_content)) {
					loginResponse.privilege_content = LoginSession.getInstance().getLoginResponse().privilege_content;
				}
				if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResponse().accept_notice)) {
					loginResponse.accept_notice = LoginSession.getInstance().getLoginResponse().accept_notice;
				}
				if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResponse().bind_type)) {
					loginResponse.bind_type = LoginSession.getInstance().getLoginResponse().bind_type;
				}
				listener.onSuccess();
			}
		});
	}

	/**
	 * Maps one server code to one listener call. The platform is turned into its code, but that
	 * code is only used by the A00000 cookie login. For example, "P00801" stores msg as the
	 * session cookie and then calls onNeedRegister. "P00950" or "P00951" go to onOtherResult. An
	 * unlisted code such as "P09999" is reported and then sent to onFailure.
	 */
	public static void dispatchLoginResult(String action, int platform, String code, String msg, final ThirdPartyLoginResultListener listener) {
		String platformCode = PassportTextUtils.getPlatformCode(platform);
		switch (code) {
			case "P00180":
			case "P00182": {
				// The retry codes and the default branch both send a failure pingback with "Ty"
				// placed in front of the code.
				PingbackStats.reportPhotLoginFailed("Ty" + code);
				listener.onNeedRetry(code, msg);
				break;
			}
            case "P00801": {
				LoginSession.getInstance().setCookie(msg);
				listener.onNeedRegister();
				break;
			}

            case "P00803":
                listener.onNeedBind();
                break;

            case "P00807": {
				listener.onNeedLogout();
				break;
			}
			case "P00908": {
				listener.onNeedVerify(msg);
				break;
			}
			case "P00950":
			case "P00951": {
				listener.onOtherResult(code, msg);
				break;
			}
			case "P01118": {
				listener.onPhoneBindRequired(code, msg);
				break;
			}
			case "A00000": {
				silentLoginCallback(platformCode, listener);
				break;
			}
			default: {
				PingbackStats.reportPhotLoginFailed("Ty" + code);
				listener.onFailure(code, msg);
				break;
			}
		}
	}

	/**
	 * Sends the open id, union id, nickname, avatar URL and access token as request parameters
	 * (method 1, retry 1) and dispatches the response. listener.onCancelled is called on every
	 * entry, including each P01119 resend.
	 */
	public static void saveAuthToken(final int platform, final String openId, final String unionId, final String nickName, final String headUrl, final String accessToken, final ThirdPartyLoginResultListener listener) {
		listener.onCancelled();
		// Platform 29 goes through the WeChat callback instead, with nickName passed as its code
		// argument.
		if (platform == 29) {
			weixinCallbackLogin(nickName, listener);
			return;
		}
		
		String areaCode = PassportTextUtils.getPlatformCode(platform);
		LoginSession.getInstance().setPendingPhone("save_auth_token.action");
		LoginSession.getInstance().setAreaCode(areaCode);
		
		SaveAuthTokenRequest request = new SaveAuthTokenRequest();
		ApiCall<UserInfo.LoginResponse> loginApiCall = ApiCall.ofClass(UserInfo.LoginResponse.class).url(request.getUrl()).method(1)
				.params(request.buildParams(platform, openId, unionId, nickName, headUrl, accessToken)).request(request).retry(1).build();
		loginApiCall = loginApiCall.setCallback(new ResultCallback<UserInfo.LoginResponse>() {

			@Override
			public void onSuccess(UserInfo.LoginResponse bean) {
				// P01119 reruns the whole method with the same arguments, so onCancelled and the
				// session setup run again.
				if ("P01119".equals(bean.code)) {
					saveAuthToken(platform, openId, unionId, nickName, headUrl, accessToken, listener);
				} else  {
					dispatchLoginResult("save_auth_token.action", platform, bean.code, bean.msg, listener);
				}
			}

			@Override
			public void onFailed(Object error) {
				ErrorReporter.recordError("", error, "save_auth_token.action");
				listener.onFailure("", "");
			}
		});
		UserInfoManager.getRequestQueue().add(loginApiCall);
	}

	/**
	 * Logs in with the encoded auth cookie, passing the device key from silentLogin as the third
	 * argument. Each outcome is forwarded unchanged to the caller's callback.
	 */
	private static void loginWithAuthCookie(
			String authCookie,
			String dfp, PassportCallback2 client) {
		boolean encoded = true;
		app.passport.retry.LoginManager.getInstance().loginByCookie(authCookie, encoded , dfp,
				new PassportCallback2() {
					@Override
					public void onError(String code, String msg) {
						client.onError(code, msg);
					}

					@Override
					public void onNetworkError() {
						client.onNetworkError();
					}

					@Override
					public void onSuccess() {
						client.onSuccess();
					}
				});
	}

	/**
	 * 微信授权登录
	 *
	 * @param code
	 */
	private static void weixinCallbackLogin(final String code, final ThirdPartyLoginResultListener listener) {
		WeixinCallbackRequest request = new WeixinCallbackRequest();
		String url = request.getUrl();
		// The session is marked as WeChat ("pwechat") and the action is recorded in VerifyState
		// before the verify-begin pingback. This lets the result recorded in onSuccess be paired
		// with this action.
		LoginSession.getInstance().setPendingPhone("weixin_callback.action");
		LoginSession.getInstance().setAreaCode("pwechat");
		final VerifyState verifyState = VerifyState.getInstance();
		verifyState.recordAction("pwechat", "weixin_callback.action");
		PingbackStats.sendVerifyBeginPingback("");
		ApiCall<UserInfo.LoginResponse> wxApiCall = ApiCall.ofClass(UserInfo.LoginResponse.class).url(url).method(1)
				.params(request.buildParams(code)).request(request).retry(1).build();
		wxApiCall = wxApiCall.setCallback(new ResultCallback<UserInfo.LoginResponse>() {
			@Override
			public void onSuccess(UserInfo.LoginResponse bean) {
				verifyState.recordResult(bean.code, bean.msg);
				app.passport.switchlogin.LoginSession.getInstance().recordResult(bean.code, bean.msg, "weixin_callback.action");
				// P01119 sends a verify-failed pingback and resends with the same code. Any other
				// code is dispatched as platform 29.
				if ("P01119".equals(bean.code)) {
					PingbackStats.sendVerifyFailedPingback("", code, bean.msg);
					weixinCallbackLogin(code, listener);
				} else {
					dispatchLoginResult("weixin_callback.action", 29, bean.code, bean.msg, listener);
				}
			}

			@Override
			public void onFailed(Object error) {
				// A failure is both reported and recorded against weixin_callback.action.
				listener.onFailure("", "");
				ErrorReporter.reportError("", error);
				ErrorReporter.recordError("", error, "weixin_callback.action");
			}
		});
		UserInfoManager.getRequestQueue().add(wxApiCall);
	}

}
