/*
 * Outcomes of a server login attempt. dispatchLoginResult maps each server code to one of these
 * methods, and onSuccess follows only a completed cookie login.
 */
package com.iqiyi.passportsdk.thirdparty;

public interface ThirdPartyLoginResultListener {
	
	void onSuccess();
	
	void onCancelled();
	
	void onPhoneBindRequired(String code, String msg);
	
	void onNeedRetry(String code, String msg);
	
	void onNeedLogout();
	
	void onNeedVerify(String mail);
	
	void onNeedBind();
	
	void onNeedRegister();

	void onOtherResult(String code, String msg);
	
	void onFailure(String code, String msg);
}
