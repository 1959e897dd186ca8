/*
 * Callback contract for a third-party login flow: the received token and profile, error and result
 * codes, failures, the bind lifecycle, unbind and retry.
 */
package com.iqiyi.passportsdk.thirdparty;

public interface ThirdPartyLoginCallback {

	void onTokenReceived(String token);

	void onUserInfoReceived(String userName, String avatarUrl);

	void onErrorCode(int type);
	
	void onLoginResult(int type, String code, String msg);
	
	void onLoginFailed(String message, String detailInfo);

	void onBindStart();

	void onBindSuccess();

	void onBindCancel();

	void onUnbind();

	void onRetry();

}
