/*
 * Runs a lightweight SMS login screen on top of SmsLoginFragment. The user first requests a code
 * through SmsApi, then submits phone and code for verification; both replies are judged by
 * errcode, where "0" means success and anything else shows errmsg or a fixed fallback text. A
 * pending task stored in UserSession ties the page to its caller: a successful login executes it,
 * while back or page show finishes it, and either path clears it from the session afterwards.
 * Page-show and destroy pingbacks both use the "cr_verify" key.
 */
package passport.lite;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.retry.UserSession;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import account.ui.helper.PBUIHelper;

import auth.scan.WeakTimedTask;

import login.ui.SmsLoginFragment;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import apicall.ResultCallback;

/**
 * 短信登录页面显示逻辑
 */
public class LiteSmsLoginFragment extends SmsLoginFragment {

    SmsApi smsApi = new SmsApi();

    /**
     * Calls onFinish on the pending task, then clears it so a later success or cancel finds
     * nothing to run.
     */
    private void notifyCancelled() {
        WeakTimedTask apiTask = UserSession.getInstance().getPassportApi();
        if (apiTask != null) {
            apiTask.onFinish();
        }
        UserSession.getInstance().setPassportApi(null);
    }

    /**
     * Executes the pending task and clears it, so it runs at most once per stored task.
     */
    private void notifySuccess() {
        WeakTimedTask apiTask = UserSession.getInstance().getPassportApi();
        if (apiTask != null) {
            apiTask.execute();
        }
        UserSession.getInstance().setPassportApi(null);
    }

    public static void show(LiteAccountActivity activity) {
        new LiteSmsLoginFragment().showInActivity(activity, "LiteSmsLoginUI");
    }

    @Override
    protected void requestSmsCode(String phone) {
        hideKeyboard();
        // Both callbacks hide loading and re-enable submit before anything else, so the user can
        // retry after any outcome.
        smsApi.sendSmsCode(phone, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObjectResult) {
                hideLoading();
                String code = JsonUtils.readString(jsonObjectResult, "errcode");
                String msg = JsonUtils.readString(jsonObjectResult, "errmsg");
                submitButton.setEnabled(true);
                if (PBUIHelper.isLiteLoginEnabled(activity)) {
                    setSubmitButtonState(2);
                }
                // Any errcode other than "0", including a missing one, is treated as failure and
                // stops here without moving on to code entry.
                if (!"0".equals(code)) {
                    msg = StringUtils2.isEmpty(msg) ? "高铁网络异常" : msg;
                    ToastUtils2.showToast(activity, msg);
                    return;
                }
                ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
                // Moves on to code entry only after a successful send.
                gotoInlineVerify();
            }

            @Override
            public void onFailed(Object object) {
                hideLoading();
                submitButton.setEnabled(true);
                if (PBUIHelper.isLiteLoginEnabled(activity)) {
                    setSubmitButtonState(2);
                }
                ToastUtils2.showToast(activity, R.string.psdk_net_err);
            }
        });
    }

    @Override
    protected void sendLoginRequest(String phone, String code) {
        smsApi.verifyCode(phone, code, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObjectResult) {
                hideLoading();
                String code = JsonUtils.readString(jsonObjectResult, "errcode");
                String msg = JsonUtils.readString(jsonObjectResult, "errmsg");
                // On a rejected code, clears the code input so the user types a fresh one, and
                // stays on the page.
                if (!"0".equals(code)) {
                    msg = StringUtils2.isEmpty(msg) ? "登录失败" : msg;
                    ToastUtils2.showToast(activity, msg);
                    clearCodeInput();
                    return;
                }

                // Exits the page before running the pending task.
                exitPage();
                notifySuccess();
            }

            @Override
            public void onFailed(Object object) {
                hideLoading();
                ToastUtils2.showToast(activity, R.string.psdk_net_err);
            }
        });
    }

    /**
     * Leaving by back key finishes the pending task instead of executing it.
     */
    @Override
    public void handleBackKey() {
        super.handleBackKey();
        notifyCancelled();
    }

    @Override
    protected boolean shouldShowBottomView() {
        return true;
    }

    @Override
    public void onPageShown() {
        notifyCancelled();
    }

    @Override
    protected boolean shouldShowOtherLogin() {
        return false;
    }

    @Override
    protected boolean shouldShowLiteWay() {
        return false;
    }

    @Override
    protected boolean shouldShowProtocolTip() {
        return true;
    }

    /**
     * Sends a pingback when the view is destroyed, matching the page-show pingback in
     * onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PingbackSender.sendPingbackWithExtraFc("cr_verify", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PingbackSender.sendPageShow("cr_verify");
    }
}
