/*
 * Shows a two-button prompt telling the user their login is no longer valid and offering to sign
 * in again, while sending pingbacks that record the logout code and the button chosen. launch
 * either builds the dialog directly on a given Activity or, for any other context, starts this
 * activity in a new task. The activity's onCreate then reads the same "msg" and "code" extras and
 * builds the same dialog. The activity only hosts the dialog: any dismissal finishes it, and
 * finish suppresses the transition animation.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog2.TwoButtonAlertDialog;

import app.passport.retry.UserSession;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.UserInfoManager;

public class GuideReLoginActivity extends Activity{

    public static void launch(Context context, String msg, final String code){
        // An empty message is replaced only for code "BBB001", which takes a string resource; any
        // other code with an empty message shows nothing and returns.
        if (StringUtils2.isEmpty(msg)) {
            if("BBB001".equals(code)){
                msg = UserInfoManager.getContext().getString(R.string.psdk_user_lose_efficacy);
            }else{
                return;
            }
        }

        // A null context falls back to UserInfoManager's context; since that need not be an
        // Activity, the else branch starts this activity with FLAG_ACTIVITY_NEW_TASK instead of
        // showing the dialog directly.
        if(context == null){
            context = UserInfoManager.getContext();
        }

        if(context instanceof Activity){
            buildDialog((Activity)context, msg, code);
        }else{
            Intent intent = new Intent(context, GuideReLoginActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the pingbacks, sets logout type 10, then builds and shows the dialog and returns it so
     * a caller can attach a dismiss listener.
     */
    private static Dialog buildDialog(final Activity activity, String msg, final String code){
        StringBuilder pingbackSb = new StringBuilder();
        pingbackSb.append("login_out_");
        // The pingback name is "login_out_" plus the code, or plus LoginSession's SMS code when
        // the code is empty; for example, code "A00001" gives "login_out_A00001".
        if (StringUtils2.isEmpty(code)) {
            pingbackSb.append(LoginSession.getInstance().getSmsCode());
        } else {
            pingbackSb.append(code);
        }

        PingbackSender.sendActPingback(pingbackSb.toString(), "");

        // Codes "A00001" and "unknow" each get an extra pingback, paired with the cancel and
        // relogin pingbacks that the two buttons send.
        if("A00001".equals(code)) {
            PingbackSender.sendActPingbackSimple("auth_expire");
        } else if ("unknow".equals(code)) {
            PingbackSender.sendActPingbackSimple("accguard_loggedout");
        }

        //退出登录类型
        UserSession.getInstance().setLogoutType(10);
        TwoButtonAlertDialog dialog = (TwoButtonAlertDialog)new TwoButtonAlertDialog.TwoButtonAlertDialogBuilder(activity)
                .setMessage(msg).setNegativeButton(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Returning here keeps the "A00001" cancel from reaching the "unknow"
                        // check; only one code can match.
                        if ("A00001".equals(code)) {
                            PingbackSender.sendActPingback("auth_expire_cancel", "auth_expire");
                            return;
                        }

                        if ("unknow".equals(code)) {
                            PingbackSender.sendActPingback("accguard_loggedout_cancel", "accguard_loggedout");
                        }
                    }
                }).setPositiveButton(activity.getString(R.string.psdk_logout_relogin), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if ("A00001".equals(code)) {
                            PingbackSender.sendActPingback("auth_expire_relogin", "auth_expire");
                        }else if("unknow".equals((code))) {
                            PingbackSender.sendActPingback("accguard_loggedout_relogin", "accguard_loggedout");
                        }

                        Intent intent = null;
                        // Code "unknow" opens PhoneAccountActivity with action id 13; every other
                        // code opens LiteAccountActivity with action id 1, and both are tagged
                        // with rpage "GuideReLoginDialog".
                        if("unknow".equals(code)){
                            intent = new Intent(activity, PhoneAccountActivity.class);
                            intent.putExtra("actionid", 13);
                        }else{
                            intent = new Intent(activity, LiteAccountActivity.class);
                            intent.putExtra("actionid", 1);
                        }
                        intent.putExtra("rpage", "GuideReLoginDialog");
                        activity.startActivity(intent);
                    }
                }).setCanceledOnTouchOutside(false).show();
        return dialog;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the host activity close without a visible
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String msg = StringUtils2.getStringExtra(getIntent(), "msg");
        final String code = StringUtils2.getStringExtra(getIntent(), "code");
        // Without a message there is nothing to show, so the blank host activity closes at once.
        if(TextUtils.isEmpty(msg)) {
            finish();
            return;
        }

        Dialog dialog = buildDialog(GuideReLoginActivity.this, msg, code);
        // Ties the host's lifetime to the dialog: any dismissal, including one from either button,
        // finishes this activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GuideReLoginActivity.this.finish();
            }
        });
    }

}
