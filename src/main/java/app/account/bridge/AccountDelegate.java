/*
 * Declares the account operations that the login pages call: lifecycle hooks for the lite login
 * activity, page and dialog openers, phone and account lookups that report through a
 * ResultCallback, verification submission, a status check and four boolean mode queries.
 * AccountDelegator implements it by forwarding each call to another implementation stored in its
 * static field, so that implementation is what does the work.
 */
package app.account.bridge;

import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import apicall.ResultCallback;

public interface AccountDelegate {
    boolean isEnabled();
    void showLoginDialog(boolean needAccounts, String hidePhone, String loginTypes, String scene, PwdResultCallback callback);
    void onLiteLoginStart(LiteAccountActivity activity);
    void requestPhoneInfo(String phoneNum, String cUid, String token, ResultCallback<JSONObject> callback);
    void onLiteLoginExit(LiteAccountActivity activity);
    void onPageStart(PUIPageActivity activity);
    void onLiteResume(LiteAccountActivity activity);
    void openPage(PUIPageActivity activity, String title, String url);
    void onLiteCreate(LiteAccountActivity activity);
    void onLiteDestroy(LiteAccountActivity activity);
    void setDebugMode(boolean debug);
    boolean isLiteMode();
    /**
     * lang is the only int argument here; AccountDelegator.changePhoneBinding fills it with its
     * actionCode.
     */
    void submitVerify(int lang, String accountSessionToken, String xdeviceId, String smsCode, ResultCallback<Void> callback);
    boolean handleResult(PBActivity activity, int requestCode, String param);
    void queryAccount(String phoneNum, String areaCode, String cUid, ResultCallback<JSONObject> callback);
    void showAccountDialog(AccountBaseActivity activity, String title, String appendUrl);
    void checkStatus(String ptid, PassportCallback2 callback);
    boolean isPhoneLogin();
    void startRelogin(PBActivity activity, String ptid, String areaId, String phoneNum, String uname);
    boolean isSwitchable();
}
