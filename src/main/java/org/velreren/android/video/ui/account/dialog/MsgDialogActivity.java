/*
 * Turns a push message body into a dialog, using a blank FragmentActivity as host. start passes
 * the body as the "body" extra in a new task, and onCreate parses it as JSON. dispatchSubId then
 * picks the path from the sub id and the nested params. Sub id 156 asks LoginManager for the auth
 * status and shows OfflineDialog only when the user is logged out or the check hits a network
 * error. Sub id 177 shows a confirm dialog about a primary device change. Paths that show nothing
 * finish at once; the dialogs finish the activity from their dismiss listener or button.
 */
package org.velreren.android.video.ui.account.dialog;

import passport.auth.PassportCallback2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.ConfirmAlertDialog;

import app.dialog3.OfflineDialog;

import app.passport.retry.LoginManager;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;

public class MsgDialogActivity extends FragmentActivity {

    /**
     * The sub id comes from "biz_sub_id" of the outer "biz_params" object, while the user-facing
     * fields come from the "biz_params" object nested inside it; a body that lacks the outer
     * object or is not valid JSON closes the activity.
     */
    private void handlePushBody(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject bizParamsObj = JsonUtils.getJSONObject(jsonObject, "biz_params");
            if(bizParamsObj != null) {
                JSONObject push_biz_params = JsonUtils.getJSONObject(bizParamsObj, "biz_params");
                dispatchSubId(JsonUtils.getInt(bizParamsObj, "biz_sub_id"), push_biz_params);
            } else {
                finish();
            }
        } catch (JSONException e) {
            finish();
            PassportLogger.logInfo("MsgDialogActivity--->", e.getMessage());
        }

    }

    /**
     * The five values reach OfflineDialog as fragment arguments, under the same keys they had in
     * the push JSON.
     */
    private void showOfflineDialog(String msg, String highlight_str, String sub_msg, String link_url, int msg_type) {
        OfflineDialog offlineDialog = new OfflineDialog(this);
        Bundle arguments = new Bundle();
        arguments.putString("msg", msg);
        arguments.putString("msg_highlight", highlight_str);
        arguments.putString("sub_msg", sub_msg);
        arguments.putString("link_url", link_url);
        arguments.putInt("msg_type", msg_type);
        offlineDialog.setArguments(arguments);
        offlineDialog.show(getSupportFragmentManager(), "OfflineDialog");
        // Closing the offline dialog also closes the host activity.
        offlineDialog.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The fields are read up front into final locals so the asynchronous callbacks below can use
     * them.
     */
    private void checkLoginStatus(final JSONObject json) {

        final String msg = JsonUtils.getString(json, "msg");
        final String highlight_str = JsonUtils.getString(json, "msg_highlight");
        final String sub_msg = JsonUtils.getString(json, "sub_msg");
        final String link_url = JsonUtils.getString(json, "link_url");
        final int msg_type = JsonUtils.getInt(json, "msg_type");

        LoginManager.getInstance().checkAuthStatusWithCallback(new PassportCallback2() {
            @Override
            public void onSuccess() {
                // A still-valid login means the offline message no longer applies, so it is
                // dropped without showing anything.
                LogUtils2.logDebug("MsgDialogActivity--->", "user is login, give up the push offline msg : " + json.toString());
                finish();
            }

            @Override
            public void onNetworkError() {
                // A failed check is handled like a logout, so the message is still shown when the
                // status cannot be confirmed.
                LogUtils2.logDebug("MsgDialogActivity--->", "network is error , show the offline dialog : " + json.toString());
                showOfflineDialog(msg, highlight_str, sub_msg, link_url, msg_type);
            }

            @Override
            public void onLogout(String outCode, String logoutMsg) {
                LogUtils2.logDebug("MsgDialogActivity--->", "user is logout, show the offline dialog : " + json.toString());
                showOfflineDialog(msg, highlight_str, sub_msg, link_url, msg_type);
            }
        });
    }

    public static void start(Context activity, String body) {

        // An empty body is ignored; NEW_TASK is set because the fallback context from
        // UserInfoManager need not be an Activity.
        if (TextUtils.isEmpty(body)) {
            return;
        }

        if (activity == null) {
            activity = UserInfoManager.getContext();
        }

        Intent intent = new Intent(activity, MsgDialogActivity.class);
        intent.putExtra("body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void showDeviceChangeDialog(String msg) {
        // Only the positive button finishes the activity, and a touch outside does not dismiss the
        // dialog.
        new ConfirmAlertDialog.ConfirmAlertDialogBuilder(this).setTitle(R.string.psdk_primary_device_change).setMessage(msg).setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setCanceledOnTouchOutside(false).show();
        // The pingback is sent as soon as the dialog is shown, not when the user confirms it.
        PingbackSender.sendActPingbackSimple("devmng-mainupd");
    }

    private void dispatchSubId(int subid, JSONObject json) {
        switch (subid) {
            case 156:
                checkLoginStatus(json);
                break;
            case 177:
                showDeviceChangeDialog(JsonUtils.getString(json, "msg"));
                break;
            // Any sub id other than 156 or 177 has no dialog, so the activity closes.
            default:
                LogUtils2.logDebug("MsgDialogActivity--->", "sub_id is not match ,so finish");
                finish();
                break;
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

        String body = StringUtils2.getStringExtra(getIntent(), "body");

        // Without a body there is nothing to parse, so the activity closes before any dialog work.
        if (TextUtils.isEmpty(body)) {
            finish();
            return;
        }

        handlePushBody(body);

        // This runs after handlePushBody, so the body is logged even when parsing has already
        // called finish.
        LogUtils2.logDebug("MsgDialogActivity--->", "push msg body is : " + body);

    }
}
