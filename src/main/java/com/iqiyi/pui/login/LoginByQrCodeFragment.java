/*
 * Shows a login QR code, keeps it fresh, and polls the server until the code is scanned and
 * confirmed, then logs in with the returned auth code. refreshQrCode requests a token through
 * PassportApi.getQrCode and hands it to loadQrImage. Once the image is set, showQrCode creates a
 * new Handler and schedules a one-off 60-second refresh and a 2-second poll that runs through
 * QrPollTask and QrPollCallback. The handler field is the shared switch for all pending work:
 * cancelPendingTasks clears its queue and nulls it, so schedulePoll and scheduleRefresh do nothing
 * until the next image is shown. Subclasses shape the request through getLoginType,
 * isFingerLoginMode, the account fields and showTip.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.auth.PassportCallback2;
import checker.ErrorCodeChecker;
import checker.ErrorCodeCheckerFactory;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import apicall.ResultCallback;
import account.UserInfoManager;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;
import auth.scan.LoginSession;
import account.ui.helper.PBUIHelper;

/**
 * 扫码登录
 */

public class LoginByQrCodeFragment extends LoginBaseActivity implements View.OnClickListener {

    /**
     * Time in milliseconds (60 000) before a displayed code is replaced by a new one.
     */
    private static final int REFRESH_QR_INTERVAL = 60 * 1000;
    /**
     * Time in milliseconds (2 000) between poll requests, and also the wait before the first poll
     * after the image appears.
     */
    private static final int SCAN_INTERVAL = 2 * 1000;

    // 二维码图片view
    private PDV qrImageView;
    // 刷新二维码view
    private TextView qrTipView;
    /**
     * Spinner that is visible while a new code is requested and hidden once the image loads or
     * fails.
     */
    private ImageView refreshIcon;

    // 切换其它登录方式
    private OtherWayView otherWayView;
    /**
     * Package-private so QrPollCallback can hide this layout and show scanSuccessLayout when the
     * poll reports a scan.
     */
    PRL qrScanLayout;
    PLL scanSuccessLayout;

    /**
     * Set back to true by the "back to scan" click, so the scanned pingback in QrPollCallback is
     * sent once per scan cycle.
     */
    boolean firstScan = true;
    /**
     * Set by QrPollCallback on a scan. While it is true, getStatisticsPage reports "qr_login_ok".
     */
    boolean qrScanned = false;

    private PCheckBox protocolCheckBox;
    /**
     * Not null only between showQrCode and cancelPendingTasks. A null handler turns scheduling
     * into a no-op, which stops late callbacks from rescheduling.
     */
    private Handler handler;
    /**
     * Limits the "psprt_qrcode" pingback to the first image shown successfully, not to later
     * refreshes.
     */
    private boolean firstQrShown = true;
    protected boolean showTip = true;
    /**
     * True after the token request or the image load fails. Only then does tapping the image start
     * a manual refresh.
     */
    private boolean qrLoadFailed;

    protected String phone;
    protected String account;
    // 非空时优先于 account 使用
    protected String savedAccount;


    @Override
    protected int getLayoutId() {
        // Stores the page name in the shared session when the layout id is read.
        LoginSession.getInstance().setCookie("LoginByQRCodeUI");
        return R.layout.psdk_login_qr;
    }

    public PCheckBox getProtocolCheckBox() {
        return this.protocolCheckBox;
    }

    /**
     * The base type is 0. In refreshQrCode a value of 2 makes the request type "1", and the value
     * is also passed to buildQrUrl.
     */
    protected int getLoginType() {
        return 0;
    }

    /**
     * When true, refreshQrCode sends type "3" with an empty name and a checker code, and a
     * successful login sends an extra pingback.
     */
    protected boolean isFingerLoginMode() {
        return false;
    }

    @Override
    protected String getPageTitle() {
        return "LoginByQRCodeUI";
    }

    @Override
    protected String getStatisticsPage() {
        // Once the code has been scanned, every pingback uses "qr_login_ok" as its page. Before
        // that, the session's page type is used.
        return qrScanned ? "qr_login_ok" : LoginSession.getInstance().getPageType();
    }

    @Override
    protected void proceedNext() {
        // Defaults to 1 when the intent has no "actionid". Only -2 goes to the under-login page;
        // any other value opens the fingerprint registration guide.
        int actionId = activity.getIntent().getIntExtra("actionid", 1);
        if (actionId == -2) {
            activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister(activity);
        }
    }

    public void initView() {
        TextView protocolInfoTv = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, protocolInfoTv);

        qrImageView = (PDV) rootView.findViewById(R.id.iv_qrlogin);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_qrlogin_refresh);
        qrTipView = (TextView) rootView.findViewById(R.id.tv_qrlogin_tip);

        qrScanLayout = (PRL) rootView.findViewById(R.id.pr_qr);
        scanSuccessLayout = (PLL) rootView.findViewById(R.id.pl_qr_scan_success);
        TextView backToScan = (TextView) rootView.findViewById(R.id.tv_back_to_scan);
        RelativeLayout rlQr = (RelativeLayout) rootView.findViewById(R.id.rl_qr);

        protocolCheckBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);

        // 同步协议勾选状态
        if (activity instanceof PhoneAccountActivity  &&  protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity)activity).checkedChangeListener);
            ((PhoneAccountActivity)activity).syncCheckBox(protocolCheckBox);
        }

        // 设置二维码大小
        int size = com.iqiyi.passportsdk.utils.PassportPrefUtils.getQrSizeDp();
        // A size of zero or less keeps the layout's own dimensions. Otherwise the container
        // becomes square; for example, 200 dp gives dpToPx(200) pixels for both width and height.
        if (size > 0) {
            int pixel = StringUtils2.dpToPx(size);
            ViewGroup.LayoutParams params = rlQr.getLayoutParams();
            params.height = pixel;
            params.width = pixel;
        }

        backToScan.setOnClickListener(this);
        // A tap refreshes only after a failure. A code that loaded correctly is replaced by the
        // timer instead.
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码请求失败才刷新
                if (qrLoadFailed) {
                    PingbackSender.sendClickPingback("psprt_qrcodechg", getStatisticsPage());
                    refreshQrCode();
                }
            }
        });

        // The help link, the other-ways view and the register link are set up only for the
        // "LoginByQRCodeUI" title. Any other title leaves otherWayView null, which
        // onActivityResult and onDestroyView check for.
        if ("LoginByQRCodeUI".equals(getPageTitle())) {

            TextView tvHelp = (TextView) rootView.findViewById(R.id.tv_help);

            if (UserInfoManager.getAppConfig().isHelpShown()) {
                tvHelp.setOnClickListener(this);
            } else {
                tvHelp.setVisibility(View.GONE);
            }

            otherWayView = (OtherWayView) rootView.findViewById(R.id.other_way_view);
            otherWayView.setFragment(this);

            showRegisterLink();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PingbackSender.sendClickPingback("psprt_help", getStatisticsPage());
            UserInfoManager.getClient().initPage(activity);

        } else if (id == R.id.tv_back_to_scan) {
            PingbackSender.sendClickPingback("psprt_qragain", getStatisticsPage());
            // Resets the scan state, stops the old poll and refresh timers, swaps the layouts back
            // and requests a new code, so the old token is dropped.
            qrScanned = false;
            firstScan = true;
            LoginSession.getInstance().setChecked(false);
            cancelPendingTasks();
            scanSuccessLayout.setVisibility(View.GONE);
            qrScanLayout.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and refreshing while the page is paused. onResume requests a new code.
        cancelPendingTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In phone login mode without switch login enabled, no code is requested on resume.
        if (PBUIHelper.isPhoneLoginMode() && !PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            return;
        }
        refreshQrCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initView, which finds every child view from it.
        this.rootView = view;
        this.initView();
        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), LoginSession.getInstance().getPageType());
        this.reportPageShow();
    }

    /**
     * 通过 code 登录
     */
    final void loginWithAuthCode(String code) {

        // Exchanges the auth code from a confirmed scan for a login. Each callback branch that
        // reaches an attached page dismisses the loading message shown here.
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
        app.passport.retry.LoginManager.getInstance().loginByCookie(code, true, "pqr", new PassportCallback2() {
            // This two-argument success carries a server error code and message. The code is
            // handled, a dialog shows the message, and the result is recorded and reported as a
            // failed login.
            @Override
            public void onSuccess(String errorCode, String msg) {
                // Callbacks can arrive after the fragment has been detached. Returning early then
                // avoids touching views or the activity.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                LoginErrorHandler.handleLoginError(getStatisticsPage(), errorCode);
                PassportDialogs.showMessageDialog(activity, msg, errorCode, getStatisticsPage());
                app.passport.switchlogin.LoginSession.getInstance().recordResult(errorCode, msg, "loginByAuthReal_qr");
                PingbackStats.reportPhotLoginFailed(getStatisticsPage());
            }

            @Override
            public void onFailed() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                PingbackSender.sendClickPingback("psprt_timeout", getStatisticsPage());
                ToastUtils2.showToast(LoginByQrCodeFragment.this.activity, R.string.psdk_tips_network_fail_and_try);
                app.passport.switchlogin.PingbackStats.sendVerifyFailedPingback(getStatisticsPage(), null, "loginByAuthReal_qr");
            }

            @Override
            public void onSuccess() {
                // Recorded before the isAdded check, so the login intent is kept even if the page
                // has already gone.
                LoginRecord.setIntentToLogin(getPageTitle());
                if (!isAdded()) {
                    return;
                }
                if (isFingerLoginMode()) {
                    PingbackSender.sendActPingbackSimple("viplgctrl_qrsuc");
                }

                activity.dismissLoading();
                //用户登录场景设置及埋点
                if ("al_hriskqr".equals(LoginSession.getInstance().getPageType())) {
                    PingbackSender.sendActPingbackSimple("al_hriskqr_lgnok");
                } else if ("LoginByQRCodeUI".equals(getPageTitle())) {
                    PingbackSender.sendActPingbackSimple("mbaqrlgnok");
                } else if ("PhoneVerifyQRCodeUI".equals(getPageTitle())) {
                    PingbackSender.sendActPingbackSimple("psprt_xsbqrok");
                }
                activity.handleBack();
            }
        });
    }

    /**
     * 加载二维码图片
     */
    private void loadQrImage(final String qr) {
        // Builds the image URL from the token, the size "240" and the login type.
        String url = PassportDeviceChecker.buildQrUrl("240", qr,
                getLoginType());
        // The success path calls showQrCode, which starts the timers, so polling begins only after
        // the image is displayed.
        qrImageView.setImageURI(url, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo,
                                        Animatable animatable) {
                if (!isAdded()) {
                    return;
                }
                LogUtils2.logDebug("LoginByQRCodeUI", "onFinalImageSet success ,id is :" + id);
                hideRefreshIcon();

                showQrCode(qr);

                if (firstQrShown) {
                    PingbackSender.sendClickPingback("psprt_qrcode", getStatisticsPage());
                    firstQrShown = false;
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Set before the isAdded check, so the flag is correct if the page comes back.
                qrLoadFailed = true;
                if (!isAdded()) {
                    return;
                }
                LogUtils2.logDebug("LoginByQRCodeUI", "onFinalImageSet failed : " + throwable);
                if (qrImageView != null) {
                    // Puts the placeholder back so that a tap can retry.
                    qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideRefreshIcon();
                LogUtils2.logError("LoginByQRCodeUI", throwable != null ? throwable.toString() : "nul");
            }
        });
    }

    private void hideRefreshIcon() {
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 获取二维码，并且加载二维码图片
     */
    private void refreshQrCode() {
        // Clears the failure flag and cancels every timer first, so no poll for the previous token
        // runs once the request for the new one starts.
        qrLoadFailed = false;
        cancelPendingTasks();

        startRefreshAnimation();

        if (qrImageView != null) {
            qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        }

        if (qrTipView != null) {
            qrTipView.setVisibility(View.INVISIBLE);
        }

        int loginType = getLoginType();
        // savedAccount wins and forces type "1". Otherwise account is used, with type "1" only
        // when getLoginType is 2. An empty name always ends as "" with type "0". For example,
        // account "abc" with login type 2 gives ("abc", "1"), and a null account gives ("", "0").
        String uname = account;
        String type = loginType == 2 ? "1" : "0";
        if (!StringUtils2.isEmpty(savedAccount)) { // 优先使用 savedAccount
            uname = savedAccount;
            type = "1";
        }
        if (StringUtils2.isEmpty(uname)) {
            uname = "";
            type = "0";
        }
        String code = "";

        // 快速登录模式
        if (isFingerLoginMode()) {
            // Finger mode overrides the name and type, sending an empty name and the checker's
            // code, or "" when there is no checker.
            type = "3";
            uname = "";
            ErrorCodeChecker mgr = ErrorCodeCheckerFactory.Companion.getChecker();
            code = null != mgr ? mgr.getCode() : "";
        }

        PassportApi.getQrCode(type, uname, code, new ResultCallback<String>() {
            @Override
            public void onSuccess(String qr) {
                if (!isAdded()) {
                    return;
                }
                loadQrImage(qr);
            }

            @Override
            public void onFailed(Object obj) {
                // Set before the isAdded check, for the same reason as in the image failure path.
                qrLoadFailed = true;
                if (!isAdded()) {
                    return;
                }
                if (LoginByQrCodeFragment.this.qrImageView != null) {
                    LoginByQrCodeFragment.this.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideRefreshIcon();
                // A String failure is a server message and is shown in a dialog. Anything else is
                // treated as a network failure and shown as a toast.
                if (obj instanceof String) {
                    PassportDialogs.showMessageDialog(activity, (String) obj, null, "");
                } else {
                    PingbackSender.sendClickPingback("psprt_timeout", getStatisticsPage());
                    ToastUtils2.showToast(LoginByQrCodeFragment.this.activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    final void schedulePoll(final String qrToken) {
        if (handler != null) {
            // Each poll is a new QrPollTask holding the token. Its callback schedules the next
            // poll, so polls chain until the handler is cancelled.
            handler.postDelayed(new QrPollTask(this, qrToken), SCAN_INTERVAL);
        }
    }

    private void scheduleRefresh() {
        if (handler != null) {
            // Runs once for each displayed code. refreshQrCode cancels the handler, so refreshes
            // never stack up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PingbackSender.sendClickPingback("psprt_qrcodechg", getStatisticsPage());
                    refreshQrCode();
                }
            }, REFRESH_QR_INTERVAL);
        }
    }

    private void showQrCode(String qr) {
        if (showTip) {
            qrTipView.setVisibility(View.VISIBLE);
        } else {
            qrTipView.setVisibility(View.INVISIBLE);
        }

        // 执行刷新和轮询的任务
        handler = new Handler( );
        // The handler was created just above, after refreshQrCode had nulled the old one, so both
        // timers start on an empty queue.
        scheduleRefresh();
        schedulePoll(qr);
    }

    // 开始更新二维码动画
    private void startRefreshAnimation() {
        if (refreshIcon != null) {
            refreshIcon.setVisibility(View.VISIBLE);
            Animation qrRefresh = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
            refreshIcon.setAnimation(qrRefresh);
            refreshIcon.startAnimation(qrRefresh);
        }
    }

    /**
     * 清除刷新二维码及轮询的任务
     */
    final void cancelPendingTasks() {
        if (handler != null) {
            // Passing null removes every pending callback and message. Nulling the field then
            // makes any in-flight poll reply unable to reschedule.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
