/*
 * Runs fingerprint checks through the legacy FingerprintManager API and pairs them with
 * BiometricPromptDialog for feedback on screen. authenticate2 shows the dialog and wires its
 * lifecycle hooks back to this class. Resume starts listening, pause cancels listening, dismissal
 * cancels the current signal, and a user cancel is forwarded to the ManagerCallback.
 * FingerprintAuthCallback sends each outcome to the dialog as an updateState code, and sends
 * errors and success to the ManagerCallback as well. The authCancelled flag marks cancellations
 * made here, so the error that follows one is not shown as a failure.
 */
package com.iqiyi.pui.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class FingerprintManagerAuthenticator implements FingerAuthenticator {

    private Activity activity;
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private BiometricPromptManager.ManagerCallback  callback;
    private FingerprintManager.AuthenticationCallback authCallback;
    /**
     * Set true only by cancelListening and reset by startListening; while it is true,
     * onAuthenticationError reports nothing.
     */
    private boolean authCancelled;
    private BiometricPromptDialog dialog;

    public FingerprintManagerAuthenticator(Activity activity) {
        authCallback = new FingerprintAuthCallback();
        this.activity = activity;
        fingerprintManager = getFingerprintManager(activity);
    }

    /**
     * Looked up once and cached; later calls return the stored manager.
     */
    private FingerprintManager getFingerprintManager(Context context) {
        if (fingerprintManager == null) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

    private class  FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

        /**
         * Carries the text of the most recent help event into the next failed attempt, and is
         * emptied after each use.
         */
        private String helpMessage;

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // An error that follows a cancellation made here, for example on pause, is not
            // reported. Any other error closes the dialog with type 3 and goes to onError.
            if (!authCancelled) {
               dialog.updateState(3, activity.getString(R.string.psdk_auth_finger_failed));
               callback.onError(errorCode, String.valueOf(errString));
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // Falls back to a generic retry text when no help message is pending.
            if (StringUtils2.isEmpty(helpMessage)) {
                helpMessage = activity.getString(R.string.psdk_finger_auth_failed_once_again);
            }
            dialog.updateState(2, helpMessage);
            // Cleared so a later failure does not repeat an old hint.
            helpMessage = "";
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            // Reset first, so that only help code 5 leaves text behind for the next failure.
            helpMessage = "";
            switch (helpMsgId) {
                case 5:
                    helpMessage = String.valueOf(helpString);
                    break;
                default: break;
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // Type 4 dismisses the dialog, which leads to stopAuthentication and cancels the
            // signal.
            dialog.updateState(4, activity.getString(R.string.psdk_finger_auth_success));
            callback.onSucceeded();
        }
    }

    @SuppressLint("MissingPermission")
    private void startListening() {
        authCancelled  = false;
        // Reuses a signal that is still set; cancelListening nulls it, so a restart after pause
        // gets a new one.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        try {
            getFingerprintManager(activity).authenticate(null, cancellationSignal, 0, authCallback, null);
        } catch (IllegalArgumentException | IllegalStateException exception) {
            ExceptionLogger.logErrorWithMessage("BiometricPromptApi23", exception);
            if (activity instanceof  PassportFingerLoginActivity) {
                activity.finish();
            }
        }
    }

    private void cancelListening() {
        // Does nothing when there is no signal or it is already cancelled, so repeated pauses are
        // harmless.
        if (cancellationSignal == null || cancellationSignal.isCanceled()) {
            return;
        }
        cancellationSignal.cancel();
        cancellationSignal = null;
        authCancelled = true;
    }

    @Override
    public void authenticate2(CancellationSignal cancellationSignal, BiometricPromptManager.ManagerCallback callback) {
        this.callback = callback;
        dialog = BiometricPromptDialog.newInstance();
        dialog.setListener(new BiometricPromptDialog.DialogCallback() {

            @Override
            public void cancelAuthentication() {
                cancelListening();
            }

            @Override
            public void stopAuthentication() {
                // Cancels the live signal when the dialog is dismissed; unlike cancelListening, it
                // keeps the field and leaves authCancelled unchanged.
                if (FingerprintManagerAuthenticator.this.cancellationSignal != null
                        && !FingerprintManagerAuthenticator.this.cancellationSignal.isCanceled()) {
                    FingerprintManagerAuthenticator.this.cancellationSignal.cancel();
                }
            }

            @Override
            public void startAuthentication() {
                startListening();
            }

            @Override
            public void onCancel() {
                if (FingerprintManagerAuthenticator.this.callback != null) {
                    FingerprintManagerAuthenticator.this.callback.onCancel();
                }
            }
        });
        dialog.show(activity.getFragmentManager(), "BiometricPromptApi23");
        // Stored after show(); the fragment commit runs asynchronously, so the dialog's onResume
        // calls startListening later and uses this signal.
        this.cancellationSignal = cancellationSignal;
    }
}
