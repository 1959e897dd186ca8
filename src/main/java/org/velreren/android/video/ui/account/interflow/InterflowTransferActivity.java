/*
 * Handles an interflow login request from another app: it checks the calling package, then either
 * forwards the original extras to PhoneAccountActivity or reports "TOKEN_FAILED" through
 * InterflowHelper. onCreate validates the intent and picks a path by the "EXTRA_INTERFLOW_BIZ"
 * extra, sending game requests to checkCallerForGame and all others to checkCallingPackage. The
 * game path may request the caller's signature from the server once, record it with SignChecker,
 * and re-run the check with isRetry set, so a second failure ends the flow.
 */
package org.velreren.android.video.ui.account.interflow;

import passport.auth.PassportCallback2;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.psdk.exui.R;

import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import app.interflow.InterflowHelper;
import app.auth.SignChecker;
import com.iqiyi.passportsdk.interflow.core.InterflowManager;
import account.UserInfoManager;

/**
 * 检查调用者的签名
 * 如果通过转发到{@link PhoneAccountActivity}处理.
 */
public class InterflowTransferActivity extends AccountBaseActivity {

    /**
     * Caches the caller package for the game retry, so the asynchronous callbacks re-check the
     * same package.
     */
    private String callerPackage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // An intent that fails checkInterflowIntent gets no forwarding and no result, only the
        // finish below.
        if (InterflowManager.getInstance().checkInterflowIntent(intent)) {
              String biz = StringUtils2.getStringExtra(intent, "EXTRA_INTERFLOW_BIZ");
              if ("BIZ_GAME".equals(biz)) {
                  checkCallerForGame(intent, false);
              } else {
                  checkCallingPackage(intent);
              }
        }
        finishWithAnimation(0, 0);
    }

    /**
     * 处理普通的互通，校验调用方签名
     */
    private void checkCallingPackage(Intent intent) {
        String callingPackage = PassportTextUtils.getCallerPackage(this);
        LogUtils2.d("InterflowTransferActivity", "callingPackage:" + callingPackage);
        if (!StringUtils2.isEmpty(callingPackage) && SignChecker.isPackageAuthorized(this, callingPackage)) {
            Intent activityIntent = new Intent(this, PhoneAccountActivity.class);
            // The flag goes onto the incoming intent, so the next putExtras copies it along with
            // every other extra.
            intent.putExtra("KEY_FROM_AUTHOR_PAGE", true);
            activityIntent.putExtras(intent);
            startActivity(activityIntent);
        } else {
            InterflowHelper.finishWithResult(this, "TOKEN_FAILED");
        }
    }

    /**
     * 处理游戏的互通，校验失败时先请求签名并保存{@link SignChecker#addCaller(String, String, boolean)}，然后重试一次
     */
    private void checkCallerForGame(final Intent intent, boolean isRetry) {
        // The package is looked up only on the first call; a retry reuses the value stored by the
        // first attempt.
        if (StringUtils2.isEmpty(callerPackage)) {
            callerPackage = PassportTextUtils.getCallerPackage(this);
        }
        LogUtils2.d("InterflowTransferActivity", "checkCallerForGame:" + callerPackage);
        if (!StringUtils2.isEmpty(callerPackage) && SignChecker.isTrustedGameCaller(this, callerPackage)) {
            Intent activityIntent = new Intent(this, PhoneAccountActivity.class);
            activityIntent.putExtras(intent);
            startActivity(activityIntent);
        } else if (isRetry) {
            // 重试一次没成功就不再尝试处理
            InterflowHelper.finishWithResult(this, "TOKEN_FAILED");
        } else {
            // The locally read signature is sent to the server and, on success, stored for this
            // package, so the retry can pass the caller check.
            final String sign = SignChecker.getPackageSign(UserInfoManager.getContext(), callerPackage);
            showLoadingMessage(getString(R.string.psdk_loading_wait));
            InterflowHelper.requestGameSign(callerPackage, sign, new PassportCallback2() {

                @Override
                public void onSuccess() {
                    SignChecker.addCaller(callerPackage, sign, true);
                    dismissLoading();
                    checkCallerForGame(intent, true);
                }

                @Override
                public void onFailed(String code, String msg) {
                    // A failed request still leads to one retry with isRetry true, which ends in
                    // "TOKEN_FAILED" if the check fails again.
                    dismissLoading();
                    checkCallerForGame(intent, true);
                }

                @Override
                public void onNetworkError() {
                    dismissLoading();
                    checkCallerForGame(intent, true);
                }
            });
        }
    }
}
