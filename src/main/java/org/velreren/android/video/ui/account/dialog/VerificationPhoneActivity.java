/*
 * Hosts passport dialogs and toasts in a blank activity, choosing the action from an integer
 * "which" extra read in onCreate and onNewIntent. Values 0 and 1 show and hide a loading dialog, 2
 * and 3 show confirm dialogs, 4 shows a toast and finishes, 5 just finishes, and 6 opens
 * LiteAccountActivity. handleIntent attaches dismiss listeners so that closing a dialog closes the
 * activity. The exception is a loading dialog hidden by command 1, which finishOnDismiss marks
 * first. The fields msg, dialog and loadingDialog are shared across these calls and cleared in
 * onDestroy.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.dialog.LoadingDialog;

import app.dialog3.PassportDialogs;

import app.passport.switchlogin.StringUtils2;

import account.ui.helper.PBUIHelper;

import auth.scan.LoginSession;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class VerificationPhoneActivity extends Activity {

    /**
     * Kept across intents so a later command 1 can dismiss the loading dialog that an earlier
     * command 0 showed.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set just before a dismiss made by command 1, so the loading dialog's dismiss listener leaves
     * the activity open.
     */
    private boolean finishOnDismiss = false;
    /**
     * Does nothing when no loading dialog is showing; otherwise it drops the reference, so the
     * next command 0 builds a new dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            finishOnDismiss = true;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showDialog(final Activity activity, int which) {
        if (which == 0) {//show loading
            String loading_msg = activity.getString(R.string.psdk_loading_wait);
            // Reuses any existing loading dialog, so a repeated command 0 reshows the same
            // instance.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }

            loadingDialog.setMessage(loading_msg);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (!StringUtils2.isEmpty(loading_msg)) {
                loadingDialog.setLoadingText(loading_msg);
            }

            loadingDialog.show();
        }else if (1 == which) { //dismiss loading
            dismissLoading();
        }else if (2 == which) {//show verification dialog
            dialog = PassportDialogs.showConfirmDialog(activity,
                    activity.getString(R.string.psdk_verification_phone_entrance_title),
                    activity.getString(R.string.psdk_verify_phone_by_law),
                    activity.getString(R.string.psdk_phone_my_account_cancel),
                    activity.getString(R.string.psdk_please_verify_phone),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the auth state before opening the account page with action id
                            // 16.
                            LoginSession.getInstance().setAuthState(false, 0);
                            PBUIHelper.launchAccountPageWithLogin(activity, 16, false, -1);
                        }
                    }, true);
        }else if (3 == which) {//show frequent operation
            dialog = PassportDialogs.showConfirmDialog(activity,
                    activity.getString(R.string.psdk_frequent_operation_tip),
                    activity.getString(R.string.psdk_frequent_operation_try_later),
                    activity.getString(R.string.psdk_btn_OK),
                    null,
                    null,
                    false);
        }else if (4 == which) {
            // msg holds the "msg" extra of the latest intent; when it is absent, a generic network
            // error text is shown instead.
            if (msg != null) {
                ToastUtils2.showToast(activity, msg);
            }else {
                ToastUtils2.showToast(activity, activity.getString(R.string.psdk_net_err));
            }
            finish();
        }else if (5 == which) {
            finish();
        }else if (6 == which) {
            Bundle bundle = new Bundle();
            // The rpage is LoginSession's access token when it is non-empty, otherwise "passport".
            if (!StringUtils2.isEmpty(LoginSession.getInstance().getAccessToken())) {
                bundle.putString("rpage", LoginSession.getInstance().getAccessToken());
            } else {
                bundle.putString("rpage", "passport");
            }
            LiteAccountActivity.startWithBundle(this, 16, bundle);
            finish();
        }
    }

    private void handleIntent(Intent intent) {
        // -1 is the default for a missing extra, so an intent without "which" just closes the
        // activity.
        int which = StringUtils2.getIntExtra(intent, "which", -1);
        msg = StringUtils2.getStringExtra(intent, "msg");
        if (which == -1) {
            finish();
            return;
        }

        showDialog(this, which);

        // The listener goes on whatever confirm dialog the field holds, which can be one shown for
        // an earlier intent.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismiss made by command 1 keeps the activity open; any other dismissal,
                    // such as a user cancel (the loading dialog is cancelable), finishes it.
                    if (!finishOnDismiss) {
                        finish();
                    }
                }
            });
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to this instance runs the same dispatch, which is how a command 1
        // can reach a loading dialog shown earlier.
        handleIntent(intent);
    }

    private String msg;
    private Dialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing these drops the dialogs and the message held by this instance.
        dialog = null;
        loadingDialog = null;
        msg = null;
    }
}
