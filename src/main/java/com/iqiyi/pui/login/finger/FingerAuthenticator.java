/*
 * Common contract that lets BiometricPromptManager start either fingerprint backend.
 */
package com.iqiyi.pui.login.finger;

import android.os.CancellationSignal;

interface FingerAuthenticator {

    void authenticate2(CancellationSignal cancellationSignal, BiometricPromptManager.ManagerCallback callback);
}
