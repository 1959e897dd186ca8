/*
 * QR-code login screen. Each resume requests a fresh code token and loads its image, then polls
 * the login status every 2 seconds and forces a new code after 60 seconds. The Handler field is
 * shared by both timers; cancelPendingTasks clears and nulls it, which also ends the poll chain,
 * and a new one is made only after an image is shown. A reported scan swaps to the scan-success
 * layout until the user taps back to scan. A successful poll hands its token to the login manager,
 * which closes the activity on success.
 */
package app.lite;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import apicall.ResultCallback;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import auth.scan.LoginSession;
import mobile.login.MobileLoginHelper;
import passport.auth.PassportCallback2;

import login.ui.SmsLoginFragment;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

public class QrLoginFragment extends BaseLiteFragment implements View.OnClickListener {

    /**
     * Non-null only while a code image is shown and being polled; scheduleQrRefresh and
     * schedulePoll do nothing when it is null.
     */
    private Handler handler;

    private View rootView;
    private PDV qrImage;
    private ImageView refreshView;
    private TextView tipView;
    private PRL qrLayout;
    private PLL scanSuccessLayout;

    /**
     * Lets the psprt_qrcode pingback go out only on the first successful image load of this
     * instance.
     */
    private boolean firstShow = true;
    /**
     * Set when fetching or loading the code fails, and only then does tapping the image request a
     * new code; refreshQrCode clears it.
     */
    private boolean expired;

    /**
     * Account sent with the code request; presetAccount, when non-empty, takes precedence over
     * defaultAccount.
     */
    protected String defaultAccount;
    protected String presetAccount;

    private PCheckBox protocolBox;

    // 扫码成功页的展示只上报一次
    private boolean scanPending = true;

    /**
     * Passed to the image URL builder and checked in refreshQrCode, where only 2 selects request
     * type "1"; it returns 0 here, so this class requests type "0" unless an account is preset.
     */
    protected int getQrType() {
        return 0;
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolBox;
    }

    @Override
    protected PLL getPLLayout() {
        return super.getPLLayout();
    }

    @Override
    protected void onBackKeyPressed() {
        // 返回直接关闭页面
        closeActivity();
    }

    /**
     * Inflates the layout before binding views, since initView reads every view from rootView.
     */
    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = inflateQrLayout();
        initView();
        return wrapView(rootView);
    }

    public void initView() {
        TextView protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, protocolView);

        qrImage = (PDV) rootView.findViewById(R.id.iv_qrlogin);
        refreshView = (ImageView) rootView.findViewById(R.id.iv_qrlogin_refresh);
        tipView = (TextView) rootView.findViewById(R.id.tv_qrlogin_tip);
        qrLayout = (PRL) rootView.findViewById(R.id.pr_qr);
        scanSuccessLayout = (PLL) rootView.findViewById(R.id.pl_qr_scan_success);
        protocolBox = (PCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);
        // The protocol check box is hidden, but tapping its surrounding layout still toggles its
        // checked state.
        protocolBox.setVisibility(View.GONE);

        View protocolLayout = (PLL) rootView.findViewById(R.id.psdk_icon_select_check_box_pll);
        if (protocolLayout != null) {
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (protocolBox != null) {
                        protocolBox.setChecked(!protocolBox.isChecked());
                    }
                }
            });
        }

        ((TextView) rootView.findViewById(R.id.tv_back_to_scan)).setOnClickListener(this);

        // Taps on a live code are ignored, and only an expired code is replaced on tap.
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expired) {
                    PingbackSender.sendActPingback("psprt_qrcodechg", getStatsTag());
                    refreshQrCode();
                }
            }
        });

        setupSwitchLinks();
        hideTipIfNeeded();
    }

    private String getStatsTag() {
        return "";
    }

    private void setupSwitchLinks() {
        TextView tvLeftSwitch = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        tvLeftSwitch.setText(getString(R.string.psdk_login_by_sms));
        tvLeftSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsLoginFragment.show(activity);
            }
        });

        TextView tvMiddleSwitch = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
        rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
        tvMiddleSwitch.setVisibility(View.VISIBLE);
        tvMiddleSwitch.setText(getString(R.string.psdk_login_by_pwd));
        tvMiddleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhonePwdLoginFragment.start(activity);
            }
        });

        // The third switch link and its divider are shown only when the mobile SDK reports it is
        // enabled.
        if (MobileLoginHelper.isMobileSdkEnable(activity)) {
            TextView tvRightSwitch = (TextView) rootView.findViewById(R.id.psdk_change_right_tv);
            tvRightSwitch.setVisibility(View.VISIBLE);
            tvRightSwitch.setText(getString(R.string.psdk_login_by_mobile));
            rootView.findViewById(R.id.psdk_change_right_line).setVisibility(View.VISIBLE);
            tvRightSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileLoginHelper.quickLogin(activity, QrLoginFragment.this);
                }
            });
        }
    }

    private View inflateQrLayout() {
        return View.inflate(activity, R.layout.psdk_lite_qr, null);
    }

    private void hideTipIfNeeded() {
        // In landscape the tip is removed from the layout; startQrPolling and refreshQrCode repeat
        // this check so it stays hidden there.
        if (activity.isLandscape()) {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the expired flag and timers first so no old poll or refresh runs against the new
     * code, then shows the spinner over the placeholder and requests a token. Account and type
     * choice, for example: with getQrType() 0 and presetAccount "x", account becomes "x" and type
     * "1"; with both accounts empty, account becomes "" and type "0".
     */
    private void refreshQrCode() {
        expired = false;
        cancelPendingTasks();
        startRefreshAnimation();
        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        // The tip is GONE in landscape but only INVISIBLE in portrait, keeping its space until
        // polling shows it again.
        if (activity.isLandscape()) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }

        String account = defaultAccount;
        int qrType = getQrType();
        String realQrType = qrType == 2 ? "1" : "0";

        if (!StringUtils2.isEmpty(presetAccount)) {
            account = presetAccount;
            realQrType = "1";
        }
        if (StringUtils2.isEmpty(account)) {
            account = "";
            realQrType = "0";
        }

        PassportApi.getQrCode(realQrType, account, "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Callbacks may arrive after the fragment is detached, and views are not touched
                // then.
                if (!isAdded()) {
                    return;
                }
                loadQrImage(s);
            }

            @Override
            public void onFailed(Object o) {
                // The code is marked expired before the attach check, so tapping the placeholder
                // later requests a new one.
                expired = true;
                if (!isAdded()) {
                    return;
                }
                qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                hideQrLoading();
                // A String failure is shown as a message dialog; any other value is reported as a
                // timeout with a network toast.
                if (o instanceof String) {
                    PassportDialogs.showMessageDialog(activity, (String) o, null, "");
                } else {
                    PingbackSender.sendActPingback("psprt_timeout", getStatsTag());
                    ToastUtils2.show(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Builds the image URL from "220", the token and the QR type. Polling starts only once the
     * image has been set, so a code that never displays is never polled.
     */
    private void loadQrImage(final String token) {
        qrImage.setImageURI(PassportDeviceChecker.buildQrUrl("220", token, getQrType()),
                new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        if (!isAdded()) {
                            return;
                        }
                        hideQrLoading();
                        startQrPolling(token);
                        if (firstShow) {
                            PingbackSender.sendActPingback("psprt_qrcode", getStatsTag());
                            firstShow = false;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        expired = true;
                        if (!isAdded()) {
                            return;
                        }
                        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                        hideQrLoading();
                        LogUtils2.log("QrLoginFragment", throwable != null ? throwable.toString() : "nul");
                    }
                });
    }

    private void hideQrLoading() {
        refreshView.clearAnimation();
        refreshView.setVisibility(View.GONE);
    }

    public static void start(LiteAccountActivity context) {
        new QrLoginFragment().showInActivity(context, "LoginByQRCodeUI");
    }

    /**
     * 设置“刷新二维码”动画
     */
    private void startRefreshAnimation() {
        // The same animation object is attached and started; hideQrLoading clears it and hides the
        // view.
        refreshView.setVisibility(View.VISIBLE);
        Animation refreshAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshView.setAnimation(refreshAnimation);
        refreshView.startAnimation(refreshAnimation);
    }

    /**
     * Creates a fresh Handler because cancelPendingTasks discards the previous one, then queues
     * both the 60-second refresh and the first 2-second poll on it.
     */
    private void startQrPolling(String token) {
        if (!activity.isLandscape()) {
            tipView.setVisibility(View.VISIBLE);
        }
        handler = new Handler();
        scheduleQrRefresh();
        schedulePoll(token);
    }

    private void scheduleQrRefresh() {
        if (handler != null) {
            // After 60 seconds without login the code is replaced automatically, with the same
            // pingback as a manual change.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PingbackSender.sendActPingback("psprt_qrcodechg", getStatsTag());
                    refreshQrCode();
                }
            }, 60 * 1000);
        }
    }

    private void schedulePoll(final String qrCodeToken) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollQrStatus(qrCodeToken);
                }
            }, 2000);
        }
    }

    /**
     * Each poll schedules at most one next poll. Success stops the timers, while a failure
     * re-queues a poll 2 seconds later through the current Handler, so after cancelPendingTasks
     * the chain ends.
     */
    private void pollQrStatus(final String qrCodeToken) {
        PassportApi.pollQrLogin(qrCodeToken, new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // Timers are cancelled before the attach check, so a detached fragment stops
                // polling too.
                cancelPendingTasks();
                if (!isAdded()) {
                    return;
                }

                loginWithQrToken(token);
            }

            @Override
            public void onFailed(Object o) {
                if (!isAdded()) {
                    return;
                }

                // The P01006 failure switches to the scan-success layout and marks LoginSession
                // checked, and polling continues so the final result is still picked up.
                if (o instanceof String && "P01006".equals(o)) {
                    qrLayout.setVisibility(View.GONE);
                    scanSuccessLayout.setVisibility(View.VISIBLE);
                    if (scanPending) {
                        scanPending = false;
                        PingbackSender.sendEvent(getStatsTag());
                    }
                    LoginSession.getInstance().setChecked(true);
                }

                schedulePoll(qrCodeToken);
            }
        });
    }

    /**
     * Exchanges the token from a successful poll through the login manager while a loading message
     * is shown; each of the three outcomes dismisses it unless the fragment was detached.
     */
    private void loginWithQrToken(String token) {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
        app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(token, new PassportCallback2() {
            @Override
            public void onFailure(String code, String msg) {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoading();
                LoginErrorHandler.handleError(getStatsTag(), code);
                PassportDialogs.showMessageDialog(activity, msg, code, getStatsTag());
            }

            @Override
            public void onNetError() {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoading();
                PingbackSender.sendActPingback("psprt_timeout", getStatsTag());
                ToastUtils2.show(activity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess() {
                // The login intent is recorded before the attach check, so it is kept even when
                // the fragment is already gone.
                LoginRecord.setIntentToLogin("LoginByQRCodeUI");
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoading();
                if ("al_hriskqr".equals(LoginSession.getInstance().getPageType())) {
                    PingbackSender.sendEvent("al_hriskqr_lgnok");
                } else {
                    PingbackSender.sendEvent("mbaqrlgnok");
                }
                closeActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PingbackSender.sendActPingback("psprt_help", getStatsTag());
            UserInfoManager.getClient().initPage(activity);
        } else if (id == R.id.tv_back_to_scan) {
            PingbackSender.sendActPingback("psprt_qragain", getStatsTag());
            scanPending = true;
            LoginSession.getInstance().setChecked(false);
            cancelPendingTasks();
            scanSuccessLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every queued runnable, and nulling the field makes
     * later schedule calls no-ops until startQrPolling runs again.
     */
    private void cancelPendingTasks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Pausing stops polling and the auto refresh, and onResume always requests a new code, so the
     * previous image is replaced by the placeholder.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelPendingTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshQrCode();
    }

}
