/*
 * Runs fingerprint checks through the platform BiometricPrompt and reports each outcome to a
 * ManagerCallback. The constructor builds one prompt for each instance, with a cancel button.
 * authenticate2 stores the callback and cancellation signal in shared fields, then starts the
 * prompt on the activity's main executor with a new BiometricAuthCallback. Both the button handler
 * and the auth callback read those fields, so authenticate2 must run before either can fire.
 * Success, user cancel and errors all cancel the signal so the session ends.
 */
package com.iqiyi.pui.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import app.passport.switchlogin.ExceptionLogger;

import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class BiometricPromptAuthenticator implements FingerAuthenticator {

    /**
     * Assigned only by authenticate2, which replaces null with a new signal, so the handlers that
     * cancel it can rely on it being set.
     */
    private CancellationSignal cancellationSignal;
    private BiometricPrompt biometricPrompt;
    private Activity activity;
    private BiometricPromptManager.ManagerCallback  callback;

    public BiometricPromptAuthenticator(final Activity activity) {
        this.activity = activity;
        biometricPrompt = new BiometricPrompt.Builder(activity)
                .setTitle("验证指纹")
                .setDescription("请轻触感应器验证指纹")
                .setSubtitle("")
                .setNegativeButton(activity.getString(R.string.psdk_phone_my_account_cancel),
                        activity.getMainExecutor(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is notified before the signal is cancelled.
                        if ( callback != null) {
                            callback.onClickCancel();
                        }
                        cancellationSignal.cancel();
                    }
                })
                .build();
    }

    private class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            cancellationSignal.cancel();
            // A user cancel is reported as onCancel; every other error code goes to onError with
            // its message converted to a String.
            if(errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                if ( callback != null) {
                    callback.onCancel();
                }
            } else {
                 if ( callback != null) {
                     callback.onError(errorCode, String.valueOf(errString));
                 }
            }
        }

        /**
         * Failed attempts and help hints are left to the system prompt; the ManagerCallback hears
         * nothing and the prompt keeps listening.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if ( callback != null) {
                callback.onSucceeded();
            }
            cancellationSignal.cancel();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void authenticate2(CancellationSignal cancellationSignal, BiometricPromptManager.ManagerCallback callback) {
        this.callback = callback;
        this.cancellationSignal = cancellationSignal;
        // A null argument is replaced with a new signal so the three cancel() calls in the
        // handlers never see null.
        if (cancellationSignal == null) {
            this.cancellationSignal = new CancellationSignal();
        }
        try {
            biometricPrompt.authenticate(this.cancellationSignal, activity.getMainExecutor(), new BiometricAuthCallback());
        } catch (IllegalArgumentException | IllegalStateException exception) {
            ExceptionLogger.logErrorWithMessage("BiometricPromptApi28---->", exception);
            LogUtils2.log("BiometricPromptApi28---->","authenticate failed : " + exception.getMessage());
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }
        }
    }
}
