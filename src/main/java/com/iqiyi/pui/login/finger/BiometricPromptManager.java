/*
 * Picks the fingerprint backend once, in the constructor, and forwards authenticate calls to it.
 * Both support checks return true, so the choice rests only on the API-level check.
 * BiometricPrompt is used when SDK_INT reaches the threshold stored in prefs, and otherwise the
 * FingerprintManager path with its own dialog is used. ManagerCallback is the result contract that
 * both backends report to.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;

import app.passport.switchlogin.PassportPrefs;

import com.iqiyi.passportsdk.utils.LogUtils2;

public class BiometricPromptManager {

    /**
     * Always set, because the else branch's check returns true whenever the API-level check fails.
     */
    private FingerAuthenticator authenticator;

    private BiometricPromptManager(Activity activity) {
        if(isBiometricPromptSupported() && isSdkVersionSupported()) {
            LogUtils2.log("BiometricPromptManager-->", "show BiometricPromptApi28");
            authenticator = new BiometricPromptAuthenticator(activity);
        } else if(isFingerprintManagerSupported()) {
            LogUtils2.log("BiometricPromptManager-->", "show BiometricPromptApi23");
            authenticator = new FingerprintManagerAuthenticator(activity);
        }
    }

    public static BiometricPromptManager create(Activity activity) {
        return  new BiometricPromptManager(activity);
    }

    public interface ManagerCallback {

        void onClickCancel();

        void onSucceeded();

        void onCancel();

        void onError(int errorCode, String reason);
    }

    // Always treated as available
    private boolean isFingerprintManagerSupported() {
        return true;
    }

    // Always treated as available; the API level check decides which prompt is used
    private boolean isBiometricPromptSupported() {
        return true;
    }

    private boolean isSdkVersionSupported() {
        int minLevel = PassportPrefs.getNewFingerDialogMaxApiLevel();
        // For example, a threshold of 29 on an API 28 device gives false, so the
        // FingerprintManager backend is chosen.
        return Build.VERSION.SDK_INT >= minLevel;
    }


    public void authenticate(CancellationSignal cancellationSignal, ManagerCallback callback){
        authenticator.authenticate2(cancellationSignal, callback);
    }

    public void authenticate(ManagerCallback callback) {
        // Each call with this overload gets a new signal, so a signal cancelled by an earlier
        // session is never reused.
        authenticate(new CancellationSignal(), callback);
    }
}
