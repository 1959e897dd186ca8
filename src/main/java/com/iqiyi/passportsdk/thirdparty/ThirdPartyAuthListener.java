/*
 * Callback contract for a third-party authorization flow: preparation, start, user cancellation,
 * the token, openId and code result, and activity readiness.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;
import android.content.Context;

public interface ThirdPartyAuthListener {

	//调用准备
	void onPrepare(Context context);

	//开始
	void onStart(Context context);

	/**
	 * 用户取消操作
	 */
	void onCancel(Context context);

	//结果
	void onResult(int type, String accessToken, String openId, String code, String expiresIn);

	void onActivityReady(Activity activity);

}
