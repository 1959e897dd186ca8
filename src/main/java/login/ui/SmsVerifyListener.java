/*
 * Events the code-entry views report to their host: cancel, resend, keyboard shown and submit.
 */
package login.ui;

import android.view.View;

public interface SmsVerifyListener {
    void onCancel();

    void onResend();

    void onShowKeyboard(View view);

    void onSubmit();
}
