/*
 * Runs one fingerprint check and turns its result into key material for a ResultListener2. show
 * builds a ManagerCallback and starts a new BiometricPromptManager with a fresh signal. A cancel
 * maps to onCancel and an error to onFailure. On success, type 0 returns the keystore public key
 * and certificate chain. Any other type signs the LoginManager challenge, stores the signature as
 * the other token and returns it. An empty key, certificate or challenge, or an exception, ends in
 * onFailure; an empty signature ends in onNoResponse.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;

import app.fingerprint.FingerKeystoreHelper;
import app.passport.switchlogin.StringUtils2;
import passport.auth.LoginManager;

import com.iqiyi.passportsdk.utils.LogUtils2;

public class IqiyiFingerDialog {

    /**
     * May be null; every notify helper checks before calling it.
     */
    private ResultListener2 callback;
    /**
     * Read when success arrives, not when show is called, so a setType made between those two
     * moments picks the branch.
     */
    private int type;

    public  interface ResultListener2 {

        void onNoResponse();

        void onSuccess(String base64, String base64Cert);

        void onCancel();

        void onFailure();
    }

    private void setCallback(ResultListener2 callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static IqiyiFingerDialog create(int type, ResultListener2 callback) {
        IqiyiFingerDialog iqiyiFingerDialog = new IqiyiFingerDialog();
        iqiyiFingerDialog.setType(type);
        iqiyiFingerDialog.setCallback(callback);
        return iqiyiFingerDialog;
    }

    public void show(Activity activity) {
        LogUtils2.log("PsdkIqiyiFingerDialog-->", "show");
        BiometricPromptManager.ManagerCallback callback = new BiometricPromptManager.ManagerCallback() {

            @Override
            public void onClickCancel() {
                LogUtils2.log("PsdkIqiyiFingerDialog-->", "onClickCancel");
                // Clicking the prompt's cancel button and a user cancel from the system both end
                // in the listener's onCancel.
                notifyCancel(IqiyiFingerDialog.this.callback);
            }

            @Override
            public void onSucceeded() {
                LogUtils2.log("PsdkIqiyiFingerDialog-->", "onSucceeded");
                // With type 0, success returns the public key and certificate chain as the two
                // arguments of onSuccess. With any other value, such as 1, it takes the signing
                // path.
                if (type == 0) {
                    String base64PublicKey = FingerKeystoreHelper.getBase64PublicKey();
                    String base64Cert = FingerKeystoreHelper.getBase64CertChain();
                    // Both values must be non-empty; otherwise both are logged and the result is
                    // onFailure.
                    if (StringUtils2.isEmpty(base64PublicKey) || StringUtils2.isEmpty(base64Cert)) {
                        LogUtils2.log("PsdkIqiyiFingerDialog-->",
                                "callbackForFailed, base64PublicKey is : " + base64PublicKey + " base64Cert is : " + base64Cert);
                        notifyFailure(IqiyiFingerDialog.this.callback);
                    } else {
                        LogUtils2.log("PsdkIqiyiFingerDialog-->", "callbackForSuccess");
                        notifySuccess(IqiyiFingerDialog.this.callback, base64PublicKey, base64Cert);
                    }
                } else {
                    try {
                        String mChallenge = LoginManager.getInstance().getChallenge();
                        // An empty challenge skips signing and falls through to the default
                        // failure below.
                        if (!StringUtils2.isEmpty(mChallenge)) {
                            String response = FingerKeystoreHelper.signBase64Data(mChallenge);
                            if (StringUtils2.isEmpty(response)) {
                                LogUtils2.log("PsdkIqiyiFingerDialog-->", "response is null");
                                notifyNoResponse(IqiyiFingerDialog.this.callback);
                                return;
                            }
                            // The signature is stored in LoginManager before success is reported,
                            // and it is passed alone with a null certificate.
                            LoginManager.getInstance().setOtherToken(response);
                            notifySuccess(IqiyiFingerDialog.this.callback,response,null);
                            return;
                        }
                    } catch (Exception exception) {
                        // A failed challenge lookup or signature is logged and ends in the default
                        // failure below, not in onNoResponse.
                        LogUtils2.log("PsdkIqiyiFingerDialog-->", exception.getMessage());
                    }
                    LogUtils2.log("PsdkIqiyiFingerDialog-->", "callbackForFailed default");
                    notifyFailure(IqiyiFingerDialog.this.callback);
                }
            }

            @Override
            public void onCancel() {
                LogUtils2.log("PsdkIqiyiFingerDialog-->", "onCancel");
                notifyCancel(IqiyiFingerDialog.this.callback);
            }

            @Override
            public void onError(int errorCode, String reason) {
                LogUtils2.log("PsdkIqiyiFingerDialog-->", "onError ： reason : " + reason);
                notifyFailure(IqiyiFingerDialog.this.callback);
            }
        };
        // Each show creates a new manager, so the backend is chosen again for every prompt.
        BiometricPromptManager.create(activity).authenticate(callback);
    }

    /**
     * Like the other notify helpers, this does nothing when no listener was given.
     */
    private void notifyCancel(ResultListener2 callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void notifySuccess(ResultListener2 callback, String base64PublicKey, String base64Cert) {
        if (callback != null) {
            callback.onSuccess(base64PublicKey, base64Cert);
        }
    }

    private void notifyFailure(ResultListener2 callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifyNoResponse(ResultListener2 callback) {
        if (callback != null) {
            callback.onNoResponse();
        }
    }
}
