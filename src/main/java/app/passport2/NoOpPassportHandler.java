/*
 * Implements the login actions contract with no behaviour. Every void method is empty, and every
 * query returns a constant without reading state or arguments. Most boolean queries answer false,
 * but hasPermission, isRegisterSupported and isFingerprintSupported answer true. getToken returns
 * an empty string, the app id getter returns a fixed literal, and getCurrentRequest and
 * getDialogFactory return null. None of the callbacks passed to requestLogin, fetchData,
 * verifyCode, sendSmsCode, loadAccount, requestUserInfo, initSdk or initOauth is ever called, so
 * no result is delivered through them.
 */
package app.passport2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.login.LoginHost;
import colors.ColorScheme;
import colors.ServiceConfig;
import com.iqiyi.passportsdk.model.PassportExBean;

import apicall.ResultCallback;

import org.velreren.video.module.icommunication.Callback;

public class NoOpPassportHandler implements LoginHost.LoginActions {
    @Override
    public boolean isLoginSuccess() {
        return false;
    }

    @Override
    public boolean isProcessing() {
        return false;
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public boolean isLoginRunning() {
        return false;
    }

    @Override
    public boolean canLoginWith(Context context) {
        // Returns false for any context, including null, because the argument is never read.
        return false;
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void onLogout() {
    }

    @Override
    public boolean isAgreed() {
        return false;
    }

    @Override
    public void resetState() {
    }

    /**
     * The callback is dropped, so no login outcome is ever reported to it.
     */
    @Override
    public void requestLogin(int type, Callback callback) {
    }

    @Override
    public boolean isNetworkReachable(Context context) {
        return false;
    }

    /**
     * Neither the value nor the callback is used, so no verification result arrives.
     */
    @Override
    public void verifyCode(String value, boolean canCancel, int pageId, Callback<String> callback) {
    }

    @Override
    public void fetchData(Context context, int type, Callback callback) {
    }

    @Override
    public void sendSmsCode(String value, boolean canCancel, int pageId, Callback<String> callback) {
    }

    @Override
    public void initSdk(Context context, com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback callback, com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener listener) {
    }

    @Override
    public ColorScheme getCurrentRequest() {
        // Returns null rather than a default scheme, so callers must check before use.
        return null;
    }

    @Override
    public void onAccountChanged(String account) {
    }

    @Override
    public void initOauth(Context context, com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback callback, com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener listener) {
    }

    @Override
    public void loadAccount(Context context, ResultCallback<Bundle> callback) {
    }

    @Override
    public ServiceConfig getDialogFactory() {
        // Returns null as well, so any dialog built from this must tolerate a missing factory.
        return null;
    }

    @Override
    public boolean isWeixinInstalled() {
        return false;
    }

    @Override
    public void requestUserInfo(int type, PassportExBean bean, ResultCallback<PassportExBean> callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void clearCache() {
    }

    /**
     * Nothing is posted to the handler, so no task runs at the given time.
     */
    @Override
    public void scheduleTask(long time, String tag, Activity activity, Handler handler) {
    }

    @Override
    public boolean hasPermission(Context context) {
        // One of only three queries that answer true, so permission checks through this handler
        // always pass.
        return true;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return false;
    }

    @Override
    public boolean isAccountLocked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isVerifyRequired() {
        return false;
    }

    @Override
    public boolean isShowProtocol() {
        return false;
    }

    @Override
    public String getToken() {
        // Returns an empty string rather than null when asked for a token.
        return "";
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        return false;
    }

    @Override
    public boolean isRegisterSupported() {
        return true;
    }

    @Override
    public boolean isQrLoginEnabled() {
        return false;
    }

    @Override
    public boolean isGuestMode() {
        return false;
    }

    @Override
    public void refreshToken() {

    }

    @Override
    public boolean isFingerprintSupported() {
        return true;
    }

    @Override
    public boolean isRealNameRequired() {
        return false;
    }

    @Override
    public String getWeixinAppId() {
        // Returns the same fixed literal on every call.
        return "微信appid";
    }
}
