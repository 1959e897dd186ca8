/*
 * Verifies a phone number by having the user send an SMS from the device: it fetches a service
 * number, message text and token, opens an SMS composer prefilled with them, then polls a check
 * request until it succeeds, fails or times out. Control runs from onCreate through initData and
 * requestUpInfo to sendSmsIntent; when the user returns, onResume starts a Timer that calls
 * checkSmsMessage every 2000 ms. Timer-thread outcomes reach the main thread through SmsHandler,
 * which calls submitVerifyCode on success or onSendSmsFailed otherwise. inspectFlag picks the
 * request used at each step and whether success navigates or calls handleAction. The page also
 * serves PhoneBindPresenter as its PageDelegate, forwarding navigation to the activity held by
 * UserSession and then finishing.
 */
package com.iqiyi.pui.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import apicall.ResultCallback;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import account.UserInfoManager;

import app.dialog3.CountdownDialog;

import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;

import crypto.CryptoUtils;

import errorcode.ErrorCodeInfo;
import passport.error.ErrorCodes;
import login.ui.CountdownHandler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import passport.auth.PassportCallback2;

import app.passport.switchlogin.LoginSession;
import login.model.ContentItem;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import account.page.AccountBasePage;

import app.passport.retry.UserSession;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import app.account.page.PageDelegate;
import app.account.page.PhoneBindPresenter;

import login.dispatch.ErrorCodeMapper;

public class PhoneUpSmsDirectActivity extends PUIPageActivity implements PageDelegate {
    /**
     * 定时任务操作标志位
     */
    private static final int MESSAGE_SUCCEED = -1;
    /**
     * SmsHandler treats MESSAGE_SUCCEED (-1) as success and any other what value, this one
     * included, as failure.
     */
    private static final int MESSAGE_TIME_OUT = 1;
    /**
     * 上行短信方向未收到短信的最多检查次数
     */
    private final int maxChecks = 15;
    /**
     * Rebuilt by createPollTask on each startPolling; onCheckSuccess cancels it and sets it to
     * null.
     */
    private TimerTask pollTask;
    /**
     * One Timer per activity, created in initPollingComponents; its background thread runs
     * pollTask until onDestroy cancels and purges it.
     */
    private Timer pollTimer;
    /**
     * 是否已调起短信发送页的标志位
     */
    private boolean smsSent = false;
    /**
     * 页面传参
     */
    private String phoneNumber;
    private String areaCode;
    private String email;
    /**
     * 上行短信结果
     */
    private String smsResult;
    /**
     * Destination of the SMS intent, filled from whichever request path requestUpInfo took.
     */
    private String serviceNum;
    /**
     * Prefilled body of the SMS.
     */
    private String smsContent;
    /**
     * Sent with every checkMessageStatus poll.
     */
    private String upToken;
    /**
     * Comes from the intent or saved state and is exposed through getAreaCode.
     */
    private String toDeleteId;
    /**
     * Set only from saved state; exposed through getAccountName.
     */
    private String hiddenPhoneNum;
    /**
     * Chooses requestUpBizInfo over requestVerifyUp, requestUpCheck over checkMessageStatus and
     * navigateByCode over handleAction; isAgreementChecked returns it.
     */
    private boolean inspectFlag;
    /**
     * 是否正在进行定时检查的标志位
     */
    private boolean polling = false;
    /**
     * Exposed to the presenter through isPhoneMode.
     */
    private boolean fromSecondInspect;
    /**
     * 上行短信页面type
     */
    private int pageAction;

    /**
     * A value of 61 selects the change-phone flow (see isChangePhoneFlow).
     */
    private int pageFrom;
    /**
     * 更换设备时 换绑手机的操作
     */
    private boolean mdeviceChangePhone = false;
    /**
     * 弹窗
     */
    private CountdownDialog countdownDialog;
    /**
     * Built in showLoadingDialog; dismissDialogs and onDestroy dismiss it.
     */
    private LoadingDialog loadingDialog2;
    /**
     * 延时检查的计数器
     */
    private int checkCount = 0;
    /**
     * 定时任务的主线程handler
     */
    private PhoneUpSmsDirectActivity.SmsHandler pollHandler;
    /**
     * Created in initData and detached in onDestroy; it receives the verification result and all
     * activity results.
     */
    private PhoneBindPresenter presenter4;

    /**
     * 继续延迟检查
     */
    private void resumePolling() {
        // Called from onResume only after the SMS composer was launched; startPolling ignores the
        // call while a poll is running.
        startPolling();
    }

    private void initPageAction() {
        if (isFinishing()) return;
        // Poll step on the inspect path: a successful up-check counts as a received SMS, and any
        // failure shows the failure toast and finishes.
        PassportApi.requestUpCheck(CryptoUtils.encrypt(phoneNumber), new PassportCallback2() {
            @Override
            public void onNetworkError() {
                LogUtils2.log("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
                showVerifyFailed();
                finish();
            }

            @Override
            public void onFailed(String code, String reason) {
                LogUtils2.log("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
                showVerifyFailed();
                finish();
            }

            @Override
            public void onSuccess() {
                // The empty string becomes smsResult; on the inspect path submitVerifyCode
                // navigates without reading it.
                onCheckSuccess("");
            }
        });
    }

    /**
     * 读取页面的intent参数
     */
    private void readIntentParams() {
        // Missing string keys default to an empty string, missing int and boolean keys to 0 and
        // false.
        BaseBundle bundle = StringUtils2.getBundleExtra(getIntent(), "key_bundle");
        areaCode = bundle.getString("areaCode", "");
        phoneNumber = bundle.getString("phoneNumber", "");
        inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
        pageAction = bundle.getInt("page_action_vcode");
        email = bundle.getString("email");
        fromSecondInspect = bundle.getBoolean("from_second_inspect");
        mdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
        toDeleteId = bundle.getString("key_to_delete_id");
        pageFrom = bundle.getInt("psdk_key_page_from");
    }

    private int getVcodeType() {
        // This mapped code is the type sent to requestVerifyUp and checkMessageStatus.
        return ErrorCodeMapper.mapErrorCode(pageAction);
    }

    private void requestUpInfo() {
        // The change-phone flow skips this check because it clears the phone number and sends a
        // token instead.
        if (!isChangePhoneFlow() && (StringUtils2.isEmpty(areaCode) || StringUtils2.isEmpty(phoneNumber))) {
            showVerifyFailed();
            finish();
            return;
        }
        showLoading(R.string.psdk_loading_wait);
        if (inspectFlag) {
            PassportApi.requestUpBizInfo(phoneNumber, areaCode, new ResultCallback<ContentItem>() {
                @Override
                public void onSuccess(ContentItem data) {
                    if (isFinishing()) return;
                    // The ContentItem fields map as tag to service number, label to SMS text and
                    // icon to the up token.
                    serviceNum = data.getTag();
                    smsContent = data.getLabel();
                    upToken = data.getIcon();
                    // All three values are needed to compose and later check the SMS; if any is
                    // empty the page just finishes, without a toast.
                    if (!StringUtils2.isEmpty(serviceNum)
                            && !StringUtils2.isEmpty(smsContent)
                            && !StringUtils2.isEmpty(upToken)) {
                        dismissLoading();
                        sendSmsIntent();
                    } else {
                        dismissLoading();
                        finish();
                    }
                }

                @Override
                public void onFailed(Object e) {
                    if (isFinishing()) return;
                    dismissLoading();
                    finish();
                }
            });

        } else {
            String code = "";
            // In the change-phone flow the phone number is replaced by "" and the token from
            // ErrorCodes is sent; with no code info the token stays "".
            if (isChangePhoneFlow()) {
                ErrorCodeInfo codeInfo = ErrorCodes.instance.getCodeInfo();
                phoneNumber = "";
                if (codeInfo != null) {
                    code = codeInfo.getToken();
                }
            }
            PassportApi.requestVerifyUp(getVcodeType(), phoneNumber, areaCode, code, upInfoCallback);
        }
    }

    private void dispatchPageAction() {
        presenter4.navigateByCode(pageAction);
    }

    private final ResultCallback<JSONObject> upInfoCallback = new ResultCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject data) {
            if (isFinishing()) return;
            dismissLoading();
            String code = JsonUtils.readString(data, "code");
            String msg = JsonUtils.readString(data, "msg");
            // The result is recorded before the code is checked, so failures are recorded too.
            app.passport.switchlogin.LoginSession.getInstance().recordResult(code, msg, "up_biz_info.action-get");
            String actionBizCode = "A00000";
            // Only "A00000" counts as success; any other code goes through onFailed(null), which
            // dismisses loading and finishes.
            if (actionBizCode.equals(code)) {
                JSONObject jsonData = JsonUtils.readJSONObject(data, "data");
                // When "data" is absent the three fields keep their previous values and the
                // emptiness check below decides.
                if (jsonData != null) {
                    serviceNum = jsonData.optString("serviceNum");
                    smsContent = jsonData.optString("content");
                    upToken = jsonData.optString("upToken");
                }
                if (!StringUtils2.isEmpty(serviceNum)
                        && !StringUtils2.isEmpty(smsContent)
                        && !StringUtils2.isEmpty(upToken)) {
                    sendSmsIntent();
                } else {
                    finish();
                }
            } else {
                onFailed(null);
            }
        }

        @Override
        public void onFailed(Object e) {
            if (isFinishing()) return;
            dismissLoading();
            finish();
        }
    };

    /**
     * 上行短信方向定时检查是否收到短信的UI和消息
     */
    private static class SmsHandler extends Handler {
        /**
         * The activity is held weakly, so a queued message does not keep a destroyed activity
         * reachable; being a static nested class, the handler holds no implicit outer reference
         * either.
         */
        private WeakReference<PhoneUpSmsDirectActivity> activityRef;

        SmsHandler(PhoneUpSmsDirectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PhoneUpSmsDirectActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case PhoneUpSmsDirectActivity.MESSAGE_SUCCEED:
                    activity.submitVerifyCode();
                    break;
                // Covers MESSAGE_TIME_OUT and any other value.
                default:
                    activity.onSendSmsFailed(null, null);
            }
        }
    }

    private void initPollingComponents() {
        // The no-arg Handler constructor binds to the creating thread's looper; it is created from
        // onCreate, so handleMessage runs on the main thread, while pollTask runs on the Timer
        // thread.
        pollHandler = new SmsHandler(this);
        pollTimer = new Timer();
        // Only builds the dialogs; startPolling shows the countdown one later.
        showLoadingDialog();
    }

    private void showLoadingDialog() {
        loadingDialog2 = new LoadingDialog(this);
        Window window = loadingDialog2.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        loadingDialog2.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog2.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog2.setIndeterminate(true);
        loadingDialog2.setCancelable(false);
        loadingDialog2.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, the back key included, so together with
        // setCancelable(false) the user cannot close this dialog.
        loadingDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true; // pretend we've processed it
            }
        });
        loadingDialog2.setLoadingText(getString(R.string.psdk_sms_checking_message));

        countdownDialog = new CountdownDialog(this);
        // Polling spans the same 30: 15 checks at 2000 ms starting at 0 run at 0 to 28 s, and the
        // 16th run at 30 s reports the time-out.
        countdownDialog.setDuration(30);
        countdownDialog.setPrefix(getString(R.string.psdk_sms_checking_message_countdown));
    }

    private void createPollTask() {
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; startPolling resets the counter to 0 before
                // scheduling.
                checkCount++;
                // Example: with maxChecks 15, runs 1 to 15 each call checkSmsMessage, and run 16
                // (checkCount 16) times out; the time-out is posted only while polling is still
                // true, so a success that already cleared it is not followed by a failure.
                if (checkCount > maxChecks) {
                    if (polling) {
                        Message message = new Message();
                        message.what = MESSAGE_TIME_OUT;
                        pollHandler.sendMessage(message);
                        // Cancelling the task stops its later runs but leaves the Timer usable for
                        // a new task.
                        cancel();
                        polling = false;
                        LogUtils2.log("PhoneUpSmsDirectActivity", "check message finish");
                    }
                } else {
                    LogUtils2.log("PhoneUpSmsDirectActivity", "check message");
                    // Each check starts an asynchronous request; the next tick does not wait for
                    // its answer.
                    checkSmsMessage();
                }
            }
        };
    }

    private boolean isChangePhoneFlow() {
        return pageFrom == 61;
    }

    /**
     * 调起短信投递
     */
    private void sendSmsIntent() {
        // ACTION_SENDTO with an smsto: URI addresses a composer to serviceNum, and the "sms_body"
        // extra prefills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + serviceNum));
        intent.putExtra("sms_body", smsContent);
        try {
            // resolveActivity returns null when no installed app handles the intent, in which case
            // the page toasts and finishes.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                // Set only after a launch, so onResume starts polling when the user comes back
                // from the composer.
                smsSent = true;
            } else {
                PassportLogger.logInfo("PhoneUpSmsDirectActivity", "can not send message");
                ToastUtils2.show(UserInfoManager.getContext(), "本机无法发送信息");
                finish();
            }
        } catch (Throwable e) {
            PassportLogger.logInfo("PhoneUpSmsDirectActivity", "can not send message");
            ExceptionLogger.logThrowable(e);
            finish();
        }
    }

    private void onCheckSuccess(String code) {
        // Only a success while polling proceeds; a success that arrives after polling stopped
        // shows the failure toast and finishes. smsResult is set before the message is posted so
        // submitVerifyCode, run later by the handler, reads it.
        if (this.polling) {
            this.smsResult = code;
            Message message = new Message();
            message.what = MESSAGE_SUCCEED;
            pollHandler.sendMessage(message);
            pollTask.cancel();
            pollTask = null;
            this.polling = false;
            LogUtils2.log("PhoneUpSmsDirectActivity", "check message success");
        } else {
            showVerifyFailed();
            finish();
        }
    }

    private void onSendSmsFailed(String code, String reason) {
        PingbackSender.sendActPingbackSimple("sxdx_yzsb");
        if (getPageType() == 4 || getPageType()==5) {
            PingbackSender.sendActPingbackSimple("duanxin_sxfail1");
        }
        dismissDialogs();
        // SmsHandler, the sole caller in this class, passes a null code, so it always reaches the
        // toast branch; codes P00180 and P00182 instead show a dialog and finish when it is
        // dismissed.
        if ("P00180".equals(code) || "P00182".equals(code)) {
            DialogHelper.showSignInFailedSilently(this, reason, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PingbackSender.sendClick("sxdx_yzsb", "sxdx_yzsb_qr");
                    finish();
                }
            });
        } else {
            showVerifyFailed();
            // Page actions 1, 4 and 5 also send the failure pingback.
            if (pageAction == 1 || pageAction == 4 || pageAction == 5) {
                PingbackStats.reportPhotLoginFailed("sl_upsms");
            }
            finish();
        }
    }

    /**
     * 提交检查短信验证码
     */
    private void submitVerifyCode() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        // The inspect path hands control to the presenter's navigation and sends no verify
        // request.
        if (inspectFlag) {
            dispatchPageAction();
            return;
        }
        String token = "";
        // In the change-phone flow, when code info exists, its token is used and the phone number
        // and area code are cleared before handleAction.
        if (isChangePhoneFlow()) {
            ErrorCodeInfo codeInfo = ErrorCodes.instance.getCodeInfo();
            if (codeInfo != null) {
                token = codeInfo.getToken();
                phoneNumber = "";
                areaCode = "";
            }
        }
        presenter4.handleAction(pageAction, smsResult, token);
    }

    /**
     * 凭借必要的参数和token到后台校验收到短信状态
     */
    private void checkSmsMessage() {
        // On the inspect path the poll is an up-check; otherwise it calls checkMessageStatus with
        // the encrypted phone number, a literal "1" and upToken.
        if (isAgreementChecked()) {
            initPageAction();
        } else {
            PassportApi.checkMessageStatus("" + getVcodeType(),
                    CryptoUtils.encrypt(phoneNumber), areaCode, "1", upToken, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            onCheckSuccess(data);
                        }

                        @Override
                        public void onFailed(Object e) {
                            LogUtils2.log("PhoneUpSmsDirectActivity", "check message fail");
                            // One failed check is enough to show the failure toast and finish the
                            // page.
                            showVerifyFailed();
                            finish();
                        }
                    });
        }
    }

    private void handleFingerprintBack(int actionId) {
        // Only action 130 notifies finger login, and it passes two empty strings.
        if (actionId == 130) {
            FingerLoginHelper.notifyFingerLoginResult("", "");
        }
    }

    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not just back, before the default key handling.
        handleFingerprintBack(pageAction);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始定时检查是否收到上行短信，正在检查时不重复开始
     */
    private void startPolling() {
        // The guard prevents a second schedule while one poll is already running.
        if (!this.polling) {
            countdownDialog.show();
            checkCount = 0;
            // A fresh TimerTask is needed each time because java.util.Timer throws
            // IllegalStateException for a task that was already scheduled or cancelled.
            createPollTask();
            this.polling = true;
            // The first run is immediate, then every 2000 ms with fixed delay.
            pollTimer.schedule(pollTask, 0, 2000);
        }
    }

    private void showVerifyFailed() {
        Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        BaseBundle bundle = StringUtils2.getBundleExtra(getIntent(), "key_bundle");
        // When the bundle is present these five fields are read again, replacing values from
        // readIntentParams or saved state; getString without a default can yield null here.
        if (bundle != null) {
            this.areaCode = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
            this.pageAction = bundle.getInt("page_action_vcode");
            this.inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
        // Both values must be non-empty here, with no change-phone exemption; otherwise the page
        // finishes before any request.
        if (!StringUtils2.isEmpty(phoneNumber) && !StringUtils2.isEmpty(areaCode)) {
            requestUpInfo();
        } else {
            finish();
        }
        // The presenter is created after requestUpInfo is issued, and is first used from its
        // asynchronous callbacks.
        presenter4 = new PhoneBindPresenter(this);
    }

    private void initView() {
        StatusBarHelper.attach(this);
    }

    @Override
    public String getAuthToken() {
        // The page name from getPingbackPage is what the presenter receives as this token.
        return getPingbackPage();
    }

    /**
     * 根据上行短信页面type返回对应的pingback页面名
     */
    public String getPingbackPage() {
        // Example: pageAction 9 with isOlVerify true gives "ol_verification_upsms"; a value not
        // listed here, such as 1, gives "upsms".
        if (pageAction == 10) {
            return "al_hriskupsms";
        } else if (pageAction == 4) {
            return "sl_upsms";
        } else if (pageAction == 9) {
            if (auth.scan.LoginSession.getInstance().isOlVerify()) {
                return "ol_verification_upsms";
            } else if (auth.scan.LoginSession.getInstance().isAlVerify()) {
                return "al_verification_upsms";
            } else {
                return "verification_upsms";
            }
        } else if (pageAction == 3) {
            return "psprt_xsbupsms";
        }
        return "upsms";
    }

    @Override
    public int getPageType() {
        return pageAction;
    }

    @Override
    public void resetPage() {
        this.handleBack();
    }

    @Override
    public void finish() {
        // Whenever the page was started for a result it reports RESULT_OK with up_sms_result
        // "success", whichever path called finish.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("up_sms_result", "success");
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void refreshPage() {
        // The presenter's refresh request ends the page with the failure toast.
        showVerifyFailed();
        finish();
    }

    @Override
    public PUIPageActivity getActivity2() {
        return this;
    }

    @Override
    public void onGuideAction(boolean isSuccess, boolean isFinish, Bundle bundle) {
        // Forwards to the activity held by UserSession when it is a PBActivity, then finishes this
        // page unless it is already finishing.
        Activity last = UserSession.getInstance().getActivity();
        if (last instanceof PBActivity) {
            ((PBActivity) last).onGuideAction(isSuccess, isFinish, bundle);
        }
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    public void dispatchAction(int actionId, boolean isSuccess, boolean isFinish, Bundle bundle) {
        Activity last = UserSession.getInstance().getActivity();
        if (last instanceof PBActivity) {
            ((PBActivity) last).dispatchAction(actionId, isSuccess, isFinish, bundle);
        }
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    public void switchPageWithFlag(int enableExitAnim, boolean withFlag, Object withExitAnim) {
        Activity last = UserSession.getInstance().getActivity();
        // This forward checks for PUIPageActivity rather than PBActivity.
        if (last instanceof PUIPageActivity) {
            ((PUIPageActivity) last).switchPageWithFlag(enableExitAnim, withFlag, withExitAnim);
        }
        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    public void handleBack() {
        Activity last = UserSession.getInstance().getActivity();
        if (last instanceof PBActivity) {
            ((PBActivity) last).handleBack();
        } else {
            // The superclass back handling runs only when UserSession holds no PBActivity.
            super.handleBack();
        }

        if(!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean isPageActive() {
        // The presenter's active check reads mdeviceChangePhone.
        return mdeviceChangePhone;
    }

    /**
     * These accessors pass fields as stored: getSourceTag gives areaCode, getRegion gives
     * phoneNumber, getAreaCode gives toDeleteId and getAccountName gives hiddenPhoneNum.
     */
    @Override
    public String getSourceTag() {
        return areaCode;
    }

    @Override
    public String getRegion() {
        return phoneNumber;
    }

    @Override
    public String getAreaCode() {
        return toDeleteId;
    }

    @Override
    public String getAccountName() {
        return hiddenPhoneNum;
    }

    @Override
    public void showMessage(String message) {
        // The message text is ignored; the standard wait string is shown instead.
        showLoading(R.string.psdk_loading_wait);
    }

    @Override
    public boolean isSmsLogin() {
        // Reports true until the page starts finishing.
        return !isFinishing();
    }

    protected boolean showTitleBar() {
        return false;
    }

    @Override
    public CountdownHandler getTaskRunner() {
        return null;
    }

    @Override
    public AccountBasePage getCallback() {
        return null;
    }

    @Override
    public String getPageId2() {
        // Holds the result of the last successful check, or null before any check succeeds.
        return smsResult;
    }

    @Override
    public boolean isPhoneMode() {
        return fromSecondInspect;
    }

    @Override
    public boolean isAgreementChecked() {
        return inspectFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: parameters must be loaded before initData uses them, and polling
        // components exist before onResume can start polling after the SMS launch.
        this.initView();
        // A fresh start reads the intent; recreation restores the ten fields saved in
        // onSaveInstanceState, but server data and polling state are not saved, so initData
        // requests them again.
        if (null == savedInstanceState) {
            readIntentParams();
        } else {
            this.areaCode = savedInstanceState.getString("areaCode", "");
            this.phoneNumber = savedInstanceState.getString("phoneNumber", "");
            this.inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            this.pageAction = savedInstanceState.getInt("page_action_vcode");
            this.email = savedInstanceState.getString("email");
            this.fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            this.hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            this.mdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            this.toDeleteId = savedInstanceState.getString("key_to_delete_id");
            this.pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        }
        initData();
        initPollingComponents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the presenter.
        presenter4.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarHelper.detach(this);
        // Cancelling the Timer stops its thread and any pending runs; purge drops the cancelled
        // tasks.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }

        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        if (presenter4 != null) {
            presenter4.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only after sendSmsIntent launched the composer, and it is cleared first
        // so later resumes do not restart polling.
        if (smsSent) {
            smsSent = false;
            resumePolling();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the ten fields that onCreate restores; server values and poll state are not saved.
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        outState.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        outState.putString("key_to_delete_id", toDeleteId);
        outState.putInt("psdk_key_page_from", pageFrom);
    }
}
