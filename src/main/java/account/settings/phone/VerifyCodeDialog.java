/*
 * Runs a dialog that requests an SMS verification code for a numeric action type and submits the
 * entered code through MdeviceApiNew. showForAction stores the type, phone and deleteId and
 * requests a code; the dialog is shown only when that request succeeds. When the dialog is shown
 * without that step, onCreateDialog reads the phone and type from its arguments and requests a
 * code itself. CountdownHandler drives the resend label through onCountdownTick and
 * onCountdownFinished; it gets message 1 after a successful send and message 2 after a failed one.
 * Response code "A00000" means success. "P00223" can lead to a slide check, and "P00174" opens a
 * three-button dialog.
 */
package account.settings.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialog.DialogHelper;
import account.ui.helper.PBUIHelper;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;
import login.model.CheckEnvResult;
import login.ui.CountdownHandler;
import apicall.ResultCallback;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import passport.auth.LoginManager;
import psdk.view.PTV;
import psdk.view.PVCE;

/**
 * 短信验证码弹框
 */

public class VerifyCodeDialog extends DialogFragment implements CountdownHandler.CountdownListener {
    /**
     * Selects the API call in submitCode and the value produced by mapActionToVcodeType.
     */
    private int type;
    /**
     * Set by showForAction so that onCreateDialog starts the countdown instead of requesting a
     * second code.
     */
    private boolean codeSent = false;
    private PBActivity activity;
    private String phone;
    private PVCE codeInput;
    private PTV resendView;
    private final CountdownHandler handler = new CountdownHandler(this);
    private VerifyCodeCallback callback;
    private String deleteId;
    /**
     * Shared by both submit calls. isAdded guards against a response that arrives after the dialog
     * is gone. On "A00000" it notifies the callback and dismisses; otherwise it shows a message,
     * clears the input and marks it as an error.
     */
    private final ResultCallback<JSONObject> requestCallback = new ResultCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject data) {
            if (!isAdded()) {
                return;
            }
            String code = data.optString("code");
            if ("A00000".equals(code)) {
                if (callback != null) {
                    callback.onSuccess();
                }
                dismiss();
            } else {
                LogUtils2.log("VerifyCodeDialog", "code is " + code);
                String msg = data.optString("msg");
                ToastUtils2.showToast(activity, msg);
                codeInput.setText(null);
                codeInput.setErrorPending();
            }
        }

        @Override
        public void onFailed(Object o) {
            if (!isAdded()) {
                return;
            }
            ToastUtils2.showToast(activity, getString(R.string.psdk_tips_network_fail_and_try));
            codeInput.setText(null);
            codeInput.setErrorPending();
        }
    };

    /**
     * Maps 24 and 25 to 6, 29 to 22, 52 to 23 and anything else to 0. For 25 and 24 it also sets
     * the account name to "1" or "", so each call has that side effect.
     */
    private int mapActionToVcodeType(int action) {
        int vcodeType = 0;
        switch (action) {
            case 25:
                LoginManager.getInstance().setAccountName("1");
                vcodeType = 6;
                break;
            case 24:
                LoginManager.getInstance().setAccountName("");
                vcodeType = 6;
                break;
            case 29:
                vcodeType = 22;
                break;
            case 52:
                vcodeType = 23;
                break;
            default:
                break;
        }
        return vcodeType;
    }

    /**
     * Builds the same bundle as startOtherVerify; this one opens it through the activity's
     * openUpdatePage, while the other starts the SMS-verify activity.
     */
    private void startPhoneVerify(PBActivity activity, int page_action, String phone, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phone);
        bundle.putInt("page_action_vcode", mapActionToVcodeType(page_action));
        bundle.putString("key_to_delete_id", deleteId);
        activity.openUpdatePage(false, false, bundle);
    }

    private void startOtherVerify(PBActivity activity, int page_action, String phone, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phone);
        bundle.putInt("page_action_vcode", mapActionToVcodeType(page_action));
        bundle.putString("key_to_delete_id", deleteId);
        PBUIHelper.startSmsVerifyActivity(activity, bundle);
    }

    private void onResendClick() {
        sendSmsCode(activity, this, null, false);
    }

    /**
     * showOnSucc is true for the first request from showForAction, which shows the dialog on
     * success. It is false for a resend from inside the dialog, which disables the resend label
     * first.
     */
    private void sendSmsCode(final PBActivity activity, final Fragment fragment, String token, final boolean showOnSucc) {
        if (!showOnSucc) {
            resendView.setEnabled(false);
        }
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        final String areaCode = account.UserSession.getAreaCode();
        MdeviceApiNew.getSmsCode(type, phone, areaCode, token, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Activity activity1 = activity;
                // The response is ignored when the activity is null or finishing.
                if (activity1 == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoading();
                String code = data.optString("code");
                String msg = JsonUtils.getString(data, "msg");
                CheckEnvResult checkEnvResult = UserSession.getInstance().getLoginConfig();
                // On success, the first request shows the dialog and a resend starts the countdown
                // with message 1.
                if ("A00000".equals(code)) {
                    if (showOnSucc) {
                        VerifyCodeDialog.this.show(activity.getSupportFragmentManager(), "VerifyCodeDialog");
                    } else {
                        VerifyCodeDialog.this.handler.sendEmptyMessage(1);
                    }
                } else if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
                    PBUIHelper.startSlideVerify(activity, fragment, showOnSucc ? 9494 : 9595, checkEnvResult.getToken(), type);
                } else {
                    // Other failures stop a resend countdown with message 2. "P00174" opens the
                    // over-limit dialog and any other code shows its msg.
                    if (!showOnSucc) {
                        VerifyCodeDialog.this.handler.sendEmptyMessage(2);
                    }
                    if ("P00174".equals(code)) {
                        showSmsOverLimit(activity, type, areaCode, phone, msg);
                    } else {
                        ToastUtils2.showToast(activity, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object o) {
                Activity activity1 = activity;
                if (activity1 == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoading();
                // Message 2 is sent on network failure even for a first request, when no countdown
                // has run.
                VerifyCodeDialog.this.handler.sendEmptyMessage(2);
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void showSmsOverLimit(final PBActivity activity, final int type, final String areaCode,
                                  final String phone, String msg) {
        // Nothing is shown once the activity is no longer alive, and an empty message is replaced
        // with the default over-limit text.
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        if (StringUtils2.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String pageTitle = activity.getString(R.string.psdk_title_tip);
        String negBtnTxt = activity.getString(R.string.psdk_btn_cancel);
        String posBtnTxt = activity.getString(R.string.psdk_sms_btn_use_up);
        String midBtnTxt = activity.getString(R.string.psdk_sms_btn_other_phone_up);
        PingbackSender.sendActPingbackSimple("sxdx_dxsx");
        // The positive button starts the other-verify activity and records the activity in
        // UserSession. The middle button sets silent mode and then opens the update page. The
        // negative button gets no listener. Both routes pass the dialog type through
        // mapActionToVcodeType.
        DialogHelper.showThreeButtonDialog(activity, "", pageTitle, msg, posBtnTxt, midBtnTxt, negBtnTxt,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOtherVerify(activity, type, phone, areaCode);
                        app.passport.retry.UserSession.getInstance().setActivity(activity);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSession.getInstance().setSilent(true);
                        startPhoneVerify(activity, type, phone, areaCode);
                    }
                }, null);
    }

    /**
     * Types 24 and 25 call setMdevice, 52 calls unbindMdevice, and any other type sends nothing.
     * onCodeEntered still fires for every type, right after the request starts and before its
     * result.
     */
    private void submitCode(String code) {
        switch (type) {
            case 24:
            case 25:
                MdeviceApiNew.setMdevice(type, account.UserSession.getAreaCode(), code, phone, requestCallback);
                LogUtils2.log("VerifyCodeDialog", "request setMdevice");
                break;
            case 52:
                MdeviceApiNew.unbindMdevice(type, account.UserSession.getAreaCode(), code, phone, requestCallback);
                LogUtils2.log("VerifyCodeDialog", "request unbindMdevice");
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onCodeEntered(code);
        }
    }

    private void initView(View view) {
        codeInput = (PVCE) view.findViewById(R.id.et_verify_code);
        resendView = (PTV) view.findViewById(R.id.tv_resend);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_phone);
        // Shows the phone number with its middle masked by " **** ".
        phoneView.setText(getString(R.string.psdk_sms_sended, PBUIHelper.maskString(null, phone, " **** ")));

        // The code is submitted as soon as PVCE reports the input complete; there is no separate
        // confirm step.
        codeInput.setInputFinishListener(new PVCE.InputFinishListener() {
            @Override
            public void onInputFinish(String code) {
                submitCode(code);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendClick();
            }
        });
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        // Colour level 4 and the enabled state mark the resend label as usable again, as opposed
        // to level 3 and disabled during the countdown.
        resendView.setTextcolorLevel(4);
        resendView.setEnabled(true);
        resendView.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    public void setCallback(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    public void showForAction(int type, String phone, PBActivity activity, Fragment fragment, String token, String deleteId) {
        codeSent = true;
        this.type = type;
        this.phone = phone;
        this.deleteId = deleteId;
        sendSmsCode(activity, fragment, token, true);
    }

    @Override
    public void onCountdownTick(int countdown) {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(3);
        resendView.setEnabled(false);
        resendView.setText(getString(R.string.psdk_resend_count, countdown));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a resend's slide check (9595) that returns RESULT_OK triggers a new request, with
        // the token extra or null when no data came back.
        if (requestCode == 9595 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            sendSmsCode(activity, this, token, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PBActivity; any other context throws ClassCastException here.
        activity = (PBActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);

        View view = View.inflate(activity, R.layout.psdk_verify_code_dialog, null);
        PBUIHelper.setRoundCornerBackground(view, StringUtils2.dp2px(8.0F));
        dialog.setContentView(view);

        // When arguments exist, their phone and type replace the values set by showForAction.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            type = arguments.getInt("type");
        }

        if (type == 52) {
            // 发送设备管理 验证码弹框弹出时 pingback
            PingbackSender.sendActPingbackSimple("devmng-maincls-verpop");
        }

        // 将布局显示到窗体
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is a fixed 270 dp converted to pixels, height wraps the content, and the
            // window is centred.
            p.width = StringUtils2.dp2px(270.0F);
            p.gravity = Gravity.CENTER;
        }
        initView(view);
        // If showForAction already sent a code, only the countdown starts; otherwise a code is
        // requested now, and that request disables the resend label.
        if (codeSent) {
            handler.sendEmptyMessage(1);
        } else {
            onResendClick();
        }
        // Taps outside the dialog do not close it, so the code entry cannot be lost by a stray
        // touch.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * onCodeEntered fires on every submission; onSuccess fires only when the submit response is
     * "A00000", just before dismissal.
     */
    interface VerifyCodeCallback {
        void onCodeEntered(String verifyCode);

        void onSuccess();
    }
}
