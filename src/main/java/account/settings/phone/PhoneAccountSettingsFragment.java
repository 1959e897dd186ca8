/*
 * Shows the logged-in user's account settings page: profile header, phone, email, password, device
 * management, fingerprint login, WeChat/QQ binding, the ad switch, account management and logout.
 * onViewCreated finds the views and wires them once, then refreshPage re-reads the session and
 * redraws every section. refreshPage runs again each time the fragment is unhidden and each time
 * the UserTracker reports a changed user, and each of those paths finishes the activity when
 * nobody is logged in. Ad-switch and account-management state arrive asynchronously through
 * SelectAdInfoViewModel observers, while fingerprint state, bind info and social bindings come
 * back through network callbacks. Two local broadcast receivers carry results from the fingerprint
 * setup screen and the WeChat auth flow back into this page.
 */
package account.settings.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.iqiyi.passportsdk.AvatarUtils;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.MaskUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.LoginWayChecker;
import com.iqiyi.psdk.exui.R;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PItemRow;
import psdk.view.PLL;
import psdk.view.PTV;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import app.fingerprint.FingerAuthApi;
import app.ui.FontSizeHelper;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.dialog3.PassportDialogs;
import app.login.LoginHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import account.page.AccountBasePage;
import phoneaccount.AccountNavigator;
import api.AccountApi;
import apicall.ResultCallback;
import account.UserInfoManager;
import account.UserSession;
import app.passport.helper.AccountGuard;
import account.ui.helper.PBUIHelper;
import account.adinfo.SelectAdInfoViewModel;
import login.model.AccountBinding;
import auth.scan.LoginSession;
import passport.edit.PhoneBindHelper;

/**
 * 手机上账号设置界面
 */
public class PhoneAccountSettingsFragment extends AccountBasePage implements View.OnClickListener {

    /**
     * 用户信息变化监听器
     */
    private UserTracker userTracker;

    /**
     * 指纹广播接受者
     */
    private FingerRegisterReceiver fingerRegisterReceiver;

    /**
     * 社交绑定组件,中国大陆 微信/QQ
     */
    private View bindInfoLayout, wxLayout, qqLayout, wxLine;

    /**
     * 社交绑定 按钮,微信/QQ
     */
    private PB wxBindButton, qqBindButton;

    /**
     * 微信/QQ 绑定名称
     */
    private PTV wxNameText, qqNameText;

    /**
     * 展示用户头像、手机等组件
     */
    private PDV avatarView;
    /**
     * Filled by updateUserInfo with the nickname, or with the account name when the nickname is
     * empty.
     */
    private TextView usernameText;

    /**
     * 修改密码、安全中心、账号管理等组件
     */
    private PItemRow phoneRow, emailRow, accountManageRow;
    /**
     * Its click handler is set on every refresh and always opens the safety inspection page with
     * both phone and email data.
     */
    private View pwdLayout;
    private PLL deviceLayout, otherLayout;

    /**
     * 广告设置/指纹设置组件
     */
    private PLL adLayout;
    /**
     * Its selected state mirrors the ad switch value emitted by the view model; a click asks the
     * view model to toggle that value.
     */
    private PTV adSwitchView;
    /**
     * Selected means fingerprint login is currently on. onFingerLoginClicked reads this flag to
     * choose between turning fingerprint login off and turning it on.
     */
    private TextView fingerLoginText;
    /**
     * Created lazily on the first WeChat bind click and reused after that; it unregisters itself
     * when a broadcast arrives, so each registration handles one code.
     */
    private BroadcastReceiver wxCodeReceiver;
    /**
     * Obtained with the activity as owner, so it outlives this fragment's view. It stays null
     * until initViewModel runs, which is why its callers check it first.
     */
    private SelectAdInfoViewModel accountManager;
    /**
     * Computed once in onViewCreated from UserSession.getUserPhone and not recomputed on refresh,
     * so initAccountActions and updatePhoneRow both see the value from page creation.
     */
    private boolean isPhoneBound;

    /**
     * 初始化用户信息监听器
     */
    private void startUserTracking() {
        // A new tracker is built on each start. A user change either closes the page (no login) or
        // redraws it with the new user's data.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
                // A change to a state with no login means the user was logged out elsewhere, so
                // the page closes instead of drawing empty data.
                if (!UserInfoManager.isLogin()) {
                    activity.finish();
                    return;
                }
                refreshPage();
            }
        };
    }

    /**
     * 停止用户信息监听器
     */
    private void stopUserTracking() {
        // Nulling the field lets hide/show cycles call start and stop repeatedly without stopping
        // the same tracker twice.
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    /**
     * 注销指纹广播
     */
    private void unregisterFingerReceiver() {
        // The receiver exists only after registerFingerReceiver has run. The field keeps the
        // instance, so a later registration reuses it.
        if (fingerRegisterReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(fingerRegisterReceiver);
    }

    /**
     * 调整社交组件的icon 大小
     */
    private void adjustSocialIconSize() {
        // The icons are looked up here rather than stored in fields because they are only touched
        // for this one-time resize.
        ImageView wxIconView = (ImageView) rootView.findViewById(R.id.iv_wechat);
        ImageView qqIconView = (ImageView) rootView.findViewById(R.id.iv_qq);

        // Without font adjustment the sizes from the layout XML stay in effect.
        if (FontSizeHelper.isFontAdjustEnabled()) {
            // interpolateSize picks a dp value among 48, 53 and 57 by font level, and dip2px turns
            // it into pixels. The same value goes to width and height, so both icons stay square.
            int iconSize = StringUtils2.dip2px(FontSizeHelper.interpolateSize(48f, 53f, 57f));

            qqIconView.getLayoutParams().width = iconSize;
            qqIconView.getLayoutParams().height = iconSize;
            wxIconView.getLayoutParams().width = iconSize;
            wxIconView.getLayoutParams().height = iconSize;
        }
    }

    /**
     * 微信广播
     */
    private void registerWxCodeReceiver() {
        if (wxCodeReceiver == null) {
            wxCodeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first makes the receiver one-shot: a second broadcast that
                    // arrives before the next bind click is ignored.
                    LocalBroadcastManager.getInstance(UserInfoManager.getContext()).unregisterReceiver(this);
                    if (null != intent) {
                        String wxCode = intent.getStringExtra("code");
                        // With a non-empty code, binding continues in
                        // PhoneBindHelper.bindPhoneWithCode, and the loading shown by the bind
                        // button is left for that flow.
                        if (!StringUtils2.isEmpty(wxCode)) {
                            PhoneBindHelper.bindPhoneWithCode(wxCode, activity, PhoneAccountSettingsFragment.this);
                            return;
                        }
                    }
                    // A missing intent or code ends the flow here: the loading started by the bind
                    // click is dismissed and an auth error toast is shown.
                    LogUtils2.log("PhoneUnderLoginUI: ", "intent is null or wxCode is null");
                    if (activity != null) {
                        activity.dismissLoading();
                        ToastUtils2.showToast(activity, R.string.psdk_auth_err);
                    }
                }
            };
        }
        // Registered on the context from UserInfoManager, the same context onReceive uses to
        // unregister, so the register and unregister pair up.
        LocalBroadcastManager.getInstance(UserInfoManager.getContext()).registerReceiver(wxCodeReceiver,
            new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        AccountGuard.isWeixinLoginAvailable();
    }

    /**
     * 监听广告开关
     */
    private void onAdSwitchClicked() {

        // Guards against clicks handled after the fragment has been detached.
        if (!isAdded()) {
            return;
        }

        // Both are set during view creation; null means the page was never fully initialized.
        if (adSwitchView == null || accountManager == null) {
            return;
        }

        // Offline, only a toast appears and no loading is shown. Online, the loading shown here is
        // dismissed later by updateAdSwitch when the view model emits the new value.
        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_pulltorefresh_fail_network_down);
        } else {
            activity.showLoading(org.velreren.android.video.ui.account.R.string.psdk_loading_wait);
            accountManager.toggleAccountManage();
        }

    }

    /**
     * OtherLayout 监听器
     */
    private void onFingerLoginClicked() {
        if (!isAdded()) {
            return;
        }
        // Selected means fingerprint login is on (set by queryFingerLoginState or by the
        // registration broadcast), so a click asks for confirmation to turn it off; otherwise it
        // starts turning it on.
        if (fingerLoginText.isSelected()) {
            confirmLogoutFinger();
        } else {
            openFingerLogin();
        }
    }

    /**
     * 开启指纹登录
     */
    private void openFingerLogin() {
        // This page learns the outcome through the FingerRegisterReceiver broadcast;
        // onActivityResult here only calls super.
        int requestCode = 1003;
        PassportFingerLoginActivity.launchWithDirectOpen(activity, requestCode, true);
    }

    /**
     * When the prefs switch is off, the row is hidden at once. Otherwise the view model queries,
     * and its result observer either shows the row with a subtitle or hides it.
     */
    private void updateAccountManage() {
        if (!PassportPrefs.isAccountManage()) {
            LogUtils2.log("PhoneUnderLoginUI: ", "isOpenAccountManage false, so not show");
            setAccountManageVisible(false);
            return;
        }
        if (accountManager != null) {
            accountManager.queryAccountManage();
        }
    }

    /**
     * 按登录配置隐藏广告相关的设置项
     */
    private void updateAdLayout() {
        // The ad layout is hidden only when login actions exist and do not require verification;
        // null actions leave it visible. That visibility then gates refreshAdSwitch.
        LoginHost.LoginActions action = UserInfoManager.getClient().getLoginActions();
        if (action != null && !action.isVerifyRequired()) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广告开关设置项
     */
    private void refreshAdSwitch() {
        if (accountManager == null) {
            return;
        }

        // No ad state is requested for a hidden switch. The value from enableAccountManage comes
        // back through the Boolean observer set up in initViewModel.
        if (adLayout == null || adLayout.getVisibility() == View.GONE) {
            return;
        }

        accountManager.enableAccountManage();
    }

    /**
     * 初始化title action 事件
     */
    private void setupTitleBarAction() {
        // The host activity must be a PhoneAccountActivity, otherwise this cast throws.
        final PhoneAccountActivity accountActivity = (PhoneAccountActivity) activity;
        ImageView backView = accountActivity.getLeftLogoView();
        // The back logo is shown and rebound on creation and again on each unhide.
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountActivity.onBackPressedPage();
            }
        });
    }

    /**
     * 初始化 ViewModel
     */
    private void initViewModel() {
        // NewInstanceFactory builds the view model with its no-argument constructor. With the
        // activity as store, the same instance comes back for this activity.
        accountManager = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory())
            .get(SelectAdInfoViewModel.class);
        // 广告监听
        accountManager.observeAccountManage(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean adSwitch) {
                // Also dismisses the loading that onAdSwitchClicked showed, since updateAdSwitch
                // calls dismissLoading.
                updateAdSwitch(adSwitch);
            }
        });
        // 账号管理
        accountManager.observeAccountManageResult(this, new Observer<SelectAdInfoViewModel.AccountManageState>() {
            @Override
            public void onChanged(SelectAdInfoViewModel.AccountManageState state) {
                // An open state shows the row with the linked-account count as its subtitle; a
                // closed state hides it.
                if (state.isOpen) {
                    showAccountManageSubTitle(state.linkAccountNum);
                } else {
                    setAccountManageVisible(false);
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private void sendModifyPwdCall() {
        // Each of the three inspection openers below stores this call in the LoginManager
        // singleton before switching pages.
        LoginManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(4));
    }

    /**
     * Sends only the email with action code 2. updatePhoneRow uses this when no phone is present
     * and the user had no phone at page creation.
     */
    private void openSafeInspectionForEmail() {

        sendModifyPwdCall();

        Bundle bundle = new Bundle();
        bundle.putString("email", UserSession.getEmail());
        bundle.putInt("page_action_vcode", 2);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Sends phone, area code and email with action code 12. Used by the phone row when a phone
     * exists and changing it is enabled.
     */
    private void openSafeInspectionForPhone() {

        sendModifyPwdCall();

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", UserSession.getPhone());
        bundle.putString("areaCode", UserSession.getAreaCode());
        bundle.putString("email", UserSession.getEmail());
        bundle.putInt("page_action_vcode", 12);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Sends the same three values as the phone variant but with action code 11. This is the
     * password row's target.
     */
    private void openSafeInspectionForPhoneEmail() {
        sendModifyPwdCall();

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", UserSession.getPhone());
        bundle.putString("email", UserSession.getEmail());
        bundle.putString("areaCode", UserSession.getAreaCode());
        bundle.putInt("page_action_vcode", 11);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //账号管理
        accountManageRow = (PItemRow) rootView.findViewById(R.id.ll_account_manage);
        // Clicks on this row go to onClick, which opens account management through
        // AccountNavigator.
        accountManageRow.setOnClickListener(this);

        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        avatarView = (PDV) rootView.findViewById(R.id.iv_phone_avatar);

        phoneRow = (PItemRow) rootView.findViewById(R.id.bind_phone_layout);

        // 密码修改
        pwdLayout = rootView.findViewById(R.id.ll_user_pwd);

        // 设备管理
        deviceLayout = (PLL) rootView.findViewById(R.id.ll_device_manage);

        // 邮箱
        emailRow = (PItemRow) rootView.findViewById(R.id.ll_user_email);

        // 设置指纹
        otherLayout = (PLL) rootView.findViewById(R.id.info_other_layout);
        fingerLoginText = (TextView) rootView.findViewById(R.id.ll_login_finger_text);
        PBUIHelper.setSolidBackground(rootView.findViewById(R.id.psdk_bind_tv));

        // 社交绑定
        bindInfoLayout = rootView.findViewById(R.id.info_bind_layout);
        wxLayout = rootView.findViewById(R.id.ll_wx);
        qqLayout = rootView.findViewById(R.id.ll_qq);
        wxBindButton = (PB) rootView.findViewById(R.id.tv_wx_bind);
        qqBindButton = (PB) rootView.findViewById(R.id.tv_qq_bind);
        wxNameText = (PTV) rootView.findViewById(R.id.tv_wx_name);
        qqNameText = (PTV) rootView.findViewById(R.id.tv_qq_name);
        wxLine = rootView.findViewById(R.id.line_wx);

        // 调整大小
        adjustSocialIconSize();

        adSwitchView = (PTV) rootView.findViewById(R.id.phone_my_setting_get_ad_switch);
        // Clicks go to onClick, which routes them to onAdSwitchClicked.
        adSwitchView.setOnClickListener(this);
        adLayout = (PLL) rootView.findViewById(R.id.phone_my_setting_get_ad_layout);

        // 按登录配置隐藏广告相关的设置项
        updateAdLayout();

        // Visibility follows the prefs flag; clicks go through onClick. The row title may be
        // replaced later by updateSecurityCenter.
        View securityCenter = rootView.findViewById(R.id.phone_my_setting_security_center_layout);
        securityCenter.setVisibility(PassportPrefs.isShowSecurityEnter() ? View.VISIBLE : View.GONE);
        securityCenter.setOnClickListener(this);
    }

    /**
     * 初始化AccountActions
     */
    public void initAccountActions() {
        // With a phone at creation, the header arrow and the phone row's right icon are hidden and
        // the header gets no click listener. Without one, the phone row is enabled and the header
        // opens the profile editor.
        if (isPhoneBound) {
            rootView.findViewById(R.id.arrow_userinfo).setVisibility(View.GONE);
            phoneRow.setRightIconVisibility(View.GONE);
        } else {
            phoneRow.setEnabled(true);
            rootView.findViewById(R.id.edit_info_layout).setOnClickListener(this);
        }
        final TextView exitLogin = (TextView) rootView.findViewById(R.id.phone_my_setting_exit_login);
        // The logout button appears only when the UI config allows it; otherwise the button and
        // its divider line are both hidden.
        if (UserInfoManager.getConfig().getUiConfig().isLogoutEnabled()) {
            exitLogin.setOnClickListener(this);
            PBUIHelper.setRippleBackground(exitLogin);
        } else {
            exitLogin.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {

        // The keyboard is dismissed first because this runs each time the page becomes visible
        // again.
        PBUIHelper.dismissKeyboard(activity);

        // The login check is repeated here because refreshPage is also reached from unhide and
        // from user changes, not only from creation.
        if (!UserInfoManager.isLogin()) {
            activity.finish();
            return;
        }

        // The sections are independent. Bind info, fingerprint state, social bindings, account
        // management and the ad switch finish later in callbacks or observers, so their widgets
        // may update after this method returns.
        updateUserInfo();
        loadUserBindInfo();
        updateSecurityCenter();

        setPwdClickListener();

        // 设备管理
        updatePrimaryDevice();

        updatePhoneRow();

        updateEmailRow();

        // 设置指纹
        if (FingerAuthApi.isFingerHardwareReady()) {
            // The section is shown before its state is known. queryFingerLoginState later sets the
            // selection or hides the section again on a network error.
            otherLayout.setVisibility(View.VISIBLE);
            queryFingerLoginState();
            otherLayout.setOnClickListener(this);
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        // 社交绑定
        loadSnsBindInfo();

        // 账号管理
        updateAccountManage();

        refreshAdSwitch();
    }

    /**
     * 请求指纹状态
     */
    private void queryFingerLoginState() {
        // onSuccess marks fingerprint login as set, onFailed marks it as not set, and a network
        // error hides the whole fingerprint section.
        LoginManager.getInstance().checkIfSetFinger(new PassportCallback2() {
            @Override
            public void onFailed(String code, String msg) {
                fingerLoginText.setSelected(false);
            }

            @Override
            public void onNetworkError() {
                otherLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                fingerLoginText.setSelected(true);
            }
        });
    }

    /**
     * 注册指纹广播
     */
    private void registerFingerReceiver() {
        if (fingerRegisterReceiver == null) {
            fingerRegisterReceiver = new FingerRegisterReceiver();
        }
        // Registered on the activity's local broadcast manager here and unregistered in
        // onDestroyView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(fingerRegisterReceiver,
            new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }

    private void loadUserBindInfo() {
        // On success this only writes bind_type into the current user's login response; it changes
        // no widget. A failure leaves the old value in place.
        PassportApi.getUserBindInfo(new ResultCallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo bindInfo) {
                UserInfoManager.getCurrentUser().getLoginResponse().bind_type = bindInfo.bindType;
            }

            @Override
            public void onFailed(Object obj) {
                //do nothing
            }
        });
    }

    private void logoutFingerLogin() {
        // All three outcomes clear the local fingerprint state, so the switch turns off and the
        // success toast shows even when the server call fails or the network errors.
        FingerAuthApi.logoutFinger(new PassportCallback2() {
            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                clearFingerLoginState(activity, fingerLoginText);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                clearFingerLoginState(activity, fingerLoginText);
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                clearFingerLoginState(activity, fingerLoginText);
            }
        });
    }

    private void clearFingerLoginState(final AccountBaseActivity act,
                                       final TextView fingerLoginText) {
        // Loading is dismissed at once. The widget update, toast and syncFingerSwitch(false) are
        // posted to the text view's queue, so they run on the UI thread whatever thread the
        // callback used.
        act.dismissLoading();
        fingerLoginText.post(new Runnable() {
            @Override
            public void run() {
                fingerLoginText.setSelected(false);
                ToastUtils2.showToastText(UserInfoManager.getContext(), act.getString(R.string.psdk_logout_finger_success));
                FingerAuthApi.syncFingerSwitch(false);
            }
        });
    }

    /**
     * 设备管理点击监听器
     */
    private void updatePrimaryDevice() {
        // The device row is shown only when the checker enables it. A click sends a pingback and
        // then switches to the PRIMARYDEVICE page.
        if (PassportDeviceChecker.isPrimaryDeviceEnabled()) {
            deviceLayout.setVisibility(View.VISIBLE);
            deviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 添加埋点
                    PingbackSender.sendActPingbackWithSeat("safe-devmng", "Passport", getStatisticsPage());
                    // 跳转设备管理页面
                    activity.switchToPage(UiId.PRIMARYDEVICE.ordinal());
                }
            });
        } else {
            deviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新 EmailRow
     */
    private void updateEmailRow() {
        // The email row and its divider are shown only when the UI config enables email and the
        // region is Taiwan; in every other case both are hidden.
        if (!UserInfoManager.getConfig().getUiConfig().isEmailEnabled() || !UserInfoManager.getInstance().isTaiwanRegion()) {
            rootView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_email).setVisibility(View.GONE);
            return;
        }

        rootView.findViewById(R.id.ll_user_email).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.line_email).setVisibility(View.VISIBLE);

        String email = UserSession.getEmail();

        final String emailUrl;

        // With an email, the subtitle shows it masked and the link goes to the change-mail flow.
        // Without one, the subtitle shows the "set" text and the link goes to the bind-mail flow.
        // The URL is fixed at refresh time and captured by the listener.
        if (!StringUtils2.isEmpty(email)) {
            emailRow.setSubTitleTv(MaskUtils.maskEmail(email));
            emailUrl = "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL";
        } else {
            emailRow.setSubTitleTv(getString(R.string.psdk_phone_my_account_user_set));
            emailUrl = "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL";
        }

        emailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("setting_account_mail", getStatisticsPage());
                PWebViewActivity.startWebView(activity, emailUrl);
            }
        });
    }

    /**
     * 修改密码点击监听器
     */
    private void setPwdClickListener() {
        // The handler does the same thing whichever of phone or email the user actually has.
        pwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSafeInspectionForPhoneEmail();
            }
        });
    }

    /**
     * 更新PhoneRow
     */
    private void updatePhoneRow() {
        // Four cases follow. Empty phone with isPhoneBound: the row is not clickable. Empty phone
        // without it: the row opens the email inspection. Phone present with change enabled: the
        // row opens the phone inspection. Phone present with change disabled: the row is not
        // clickable.
        String phone = UserSession.getPhone();
        String mobileCode = UserSession.getAreaCode();

        if (StringUtils2.isEmpty(phone)) {
            phoneRow.setSubTitleTv(activity.getString(R.string.psdk_phone_my_account_user_not_bind));
            // isPhoneBound comes from UserSession.getUserPhone at creation, while this method
            // reads UserSession.getPhone now, so the two can disagree.
            if (isPhoneBound) {
                phoneRow.setClickable(false);
                phoneRow.setRightIconVisibility(View.GONE);
            } else {
                phoneRow.setRightIconVisibility(View.VISIBLE);
                phoneRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("setting_account_phone", getStatisticsPage());
                        openSafeInspectionForEmail();
                    }
                });
            }
        } else {
            // maskPhone passes the area code and number to PBUIHelper.maskWithDefault.
            phoneRow.setSubTitleTv(maskPhone(mobileCode, phone));
            if (PassportDeviceChecker.isChangePhoneEnabled()) {
                phoneRow.setRightIconVisibility(View.VISIBLE);
                phoneRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendClick("setting_account_phone", getStatisticsPage());
                        openSafeInspectionForPhone();
                    }
                });
            } else {
                phoneRow.setClickable(false);
                phoneRow.setRightIconVisibility(View.GONE);
            }
        }

    }

    /**
     * 更新安全中心文案
     */
    private void updateSecurityCenter() {
        //更新安全中心文案
        String methodName = PassportPrefs.getSecurityTitle();
        PItemRow rv = (PItemRow) rootView.findViewById(R.id.phone_my_setting_security_center_layout);
        // The title is replaced only when prefs supply a non-empty text and the row exists;
        // otherwise the layout's title stays.
        if (!StringUtils2.isEmpty(methodName) && rv != null) {
            rv.setTitle(methodName);
        }
    }

    /**
     * 加载SnsBindInfo
     */
    private void loadSnsBindInfo() {

        // 如果是台湾模式,则直接隐藏第三方账号的绑定、解绑设置
        if (UserInfoManager.getInstance().isTaiwanRegion()) {
            // Each of the three early exits hides the whole binding block without a network
            // request: Taiwan region, no phone, or both availability flags false.
            PassportLogger.logInfo("PhoneUnderLoginUI: ", "getSnsBindInfo isTaiwanMode");
            bindInfoLayout.setVisibility(View.GONE);
            return;
        }

        // 如果用户没有绑定手机，隐藏绑定第三方账号
        if (StringUtils2.isEmpty(UserSession.getPhone())) {
            PassportLogger.logInfo("PhoneUnderLoginUI: ", "getSnsBindInfo phone null");
            bindInfoLayout.setVisibility(View.GONE);
            return;
        }

        // 未安装微信、qq时，隐藏绑定第三方账号
        final boolean wxInstalled = app.passport.switchlogin.StringUtils2.isWxInstalled(activity);
        final boolean qqInstalled = LoginWayChecker.isWechatLoginOnly(activity);

        if (!wxInstalled && !qqInstalled) {
            PassportLogger.logInfo("PhoneUnderLoginUI: ", "getSnsBindInfo all uninst");
            bindInfoLayout.setVisibility(View.GONE);
            return;
        }

        // On success with a non-empty list, the list is stored and the rows are rebuilt. A null or
        // empty list, a failure, or a detached fragment leaves the block's visibility as it was.
        AccountApi.getSnsBindInfo(new ResultCallback<List<AccountBinding>>() {
            @Override
            public void onSuccess(List<AccountBinding> bindings) {

                if (!isAdded() || bindings == null || bindings.isEmpty()) {
                    return;
                }

                // updateThirdPartyBinds reads this static field rather than the callback argument,
                // so the field must be set before that call.
                AccountBinding.allAccounts = bindings;
                updateSocialBindVisibility(wxInstalled, qqInstalled);
                // 更新社交绑定状态
                updateThirdPartyBinds();
            }

            @Override
            public void onFailed(Object obj) {
                //do nothing
            }
        });


    }

    /**
     * 更新 第三方社交绑定显示情况
     */
    private void updateSocialBindVisibility(boolean wxInstalled, boolean qqInstalled) {
        // The WeChat row and its divider follow wxInstalled, the QQ row follows qqInstalled, and
        // the enclosing block is made visible in every case.
        wxLayout.setVisibility(wxInstalled ? View.VISIBLE : View.GONE);
        wxLine.setVisibility(wxInstalled ? View.VISIBLE : View.GONE);
        qqLayout.setVisibility(qqInstalled ? View.VISIBLE : View.GONE);
        bindInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新 账号管理
     */
    private void showAccountManageSubTitle(String linkAccNum) {
        // The row is made visible before its subtitle is set, so a row that was hidden earlier
        // reappears with the new count.
        setAccountManageVisible(true);
        if (accountManageRow != null) {
            accountManageRow.setSubTitleTv(linkAccNum);
        }
    }

    /**
     * 设置账号管理visibility
     */
    private void setAccountManageVisible(boolean visible) {
        if (accountManageRow != null) {
            accountManageRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新用户头像、姓名、手机等信息
     */
    private void updateUserInfo() {
        // The nickname is preferred and the account name is the fallback. If both are empty, the
        // text is left unchanged.
        String nickname = UserSession.getUserName();
        if (!StringUtils2.isEmpty(nickname)) {
            usernameText.setText(nickname);
        } else if (!StringUtils2.isEmpty(UserInfoManager.getCurrentUser().getUserAccount())) {
            String uname = UserInfoManager.getCurrentUser().getUserAccount();
            usernameText.setText(uname);
        }
        String photo = UserSession.getAvatarUrl();
        // A non-empty avatar URL is parsed and loaded; an empty one shows the bundled default
        // avatar.
        if (!StringUtils2.isEmpty(photo)) {
            avatarView.setImageURI(Uri.parse(photo));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
    }

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back sends a pingback and finishes the whole activity rather than popping a page, and
        // returns true to consume the key. Any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendClick("settings_account_back", getStatisticsPage());
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * UI模板 布局Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    /**
     * UI 初始化
     */
    @Override
    protected boolean shouldInitView() {
        return false;
    }

    /**
     * pageTitle
     */
    @Override
    protected String getPageTitle() {
        return "TAG_PHONEUNDLERLOGIN";
    }

    /**
     * 页面统计
     */
    @Override
    protected String getStatisticsPage() {
        // Used as the page name by every pingback here except logout, which passes "settings"
        // directly.
        return "safety";
    }

    /**
     * 更新第三方信息绑定
     */
    public void updateThirdPartyBinds() {
        // accountId 29 drives the WeChat widgets and accountId 4 drives the QQ widgets; other
        // entries are ignored. If one id appears more than once, the later entry overwrites the
        // earlier one.
        for (final AccountBinding binding : AccountBinding.allAccounts) {
            if (binding.accountId == 29) {
                // A bound account shows its bindToken as the name when present, or generic "bound"
                // text otherwise; an unbound account shows "not bound" text.
                if (binding.bound) {
                    if (!StringUtils2.isEmpty(binding.bindToken)) {
                        wxNameText.setText(binding.bindToken);
                    } else {
                        wxNameText.setText(R.string.psdk_phone_my_account_bind_wx);
                    }
                } else {
                    wxNameText.setText(R.string.psdk_phone_my_account_not_bind_wx);
                }
                wxBindButton.setText(
                    binding.bound ? R.string.psdk_phone_my_account_unbind : R.string.psdk_phone_my_account_bind);
                // The button style is 9 when bound and 8 when unbound, together with the unbind or
                // bind label above.
                wxBindButton.buildBgAndTextColor(binding.bound ? 9 : 8);
                // The listener captures this binding, so a click acts on the bound state from the
                // last refresh. Unbinding goes to PhoneBindHelper; binding registers the WeChat
                // receiver to wait for the code.
                wxBindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                        if (binding.bound) {
                            PhoneBindHelper.unbindPhone(activity, PhoneAccountSettingsFragment.this);
                        } else {
                            registerWxCodeReceiver();
                        }
                    }
                });
                // Skips the QQ check for an entry already handled as WeChat.
                continue;
            }

            if (binding.accountId == 4) {
                if (binding.bound) {
                    if (!StringUtils2.isEmpty(binding.bindToken)) {
                        qqNameText.setText(binding.bindToken);
                    } else {
                        qqNameText.setText(R.string.psdk_phone_my_account_bind_qq);
                    }
                } else {
                    qqNameText.setText(R.string.psdk_phone_my_account_not_bind_qq);
                }
                qqBindButton.setText(
                    binding.bound ? R.string.psdk_phone_my_account_unbind : R.string.psdk_phone_my_account_bind);
                qqBindButton.buildBgAndTextColor(binding.bound ? 9 : 8);
                // Unbinding goes to PhoneBindHelper.unbindThirdAccount. Binding requests QQ auth,
                // whose result arrives in SocialBindCallback.
                qqBindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                        if (binding.bound) {
                            PhoneBindHelper.unbindThirdAccount(activity, PhoneAccountSettingsFragment.this);
                        } else {
                            AvatarUtils.requestQqAuth(new SocialBindCallback(
                                activity, PhoneAccountSettingsFragment.this));
                        }
                    }
                });
            }
        }
    }

    /**
     * OnActivityResult
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only delegates to super; fingerprint results reach this page by broadcast instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * OnClick事件监听器
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to listeners set in initView, initAccountActions and
        // refreshPage. Ids not listed here are ignored.
        int i = v.getId();
        if (i == R.id.edit_info_layout) {
            PingbackSender.sendClick("setting_account_info", getStatisticsPage());
            // 跳转编辑个人信息页面
            activity.switchToPageWithData(UiId.EDIT_PERSONAL_INFO.ordinal(), 0);
            return;
        } else if (i == R.id.phone_my_setting_exit_login) {
            PingbackSender.sendClick("settings_logout", "settings");
            logout();
            return;
        } else if (i == R.id.info_other_layout) {
            onFingerLoginClicked();
            return;
        } else if (i == R.id.ll_account_manage) {
            AccountNavigator.openAccountManage(activity);
            return;
        } else if (i == R.id.phone_my_setting_security_center_layout) {
            AccountNavigator.openPage(activity, UiId.SECURITY_CENTER.ordinal());
            return;
        } else if (i == R.id.phone_my_setting_get_ad_switch) {
            onAdSwitchClicked();
            return;
        }
    }

    /**
     * Fragment onDestroyView 周期
     */
    @Override
    public void onDestroyView() {
        // Stops the tracker and removes the fingerprint receiver together with the view, so
        // neither touches destroyed widgets.
        super.onDestroyView();
        stopUserTracking();
        unregisterFingerReceiver();
    }

    /**
     * Fragment onHiddenChanged 周期
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On unhide, the back button is rebound, the page redrawn and tracking restarted. On hide,
        // tracking stops, so user changes while hidden are picked up by the next unhide's refresh.
        if (!hidden) {
            setupTitleBarAction();
            refreshPage();
            startUserTracking();
        } else {
            stopUserTracking();
        }
    }

    /**
     * Fragment 周期
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before any findViewById call below.
        rootView = view;

        // Without a login the activity finishes before any view is touched.
        if (!UserInfoManager.isLogin()) {
            activity.finish();
            return;
        }

        // The order matters: initView fills the view fields, isPhoneBound must be set before
        // initAccountActions reads it, and initViewModel must run before refreshPage so
        // updateAccountManage and refreshAdSwitch find the view model.
        initView();
        isPhoneBound = !android.text.TextUtils.isEmpty(UserSession.getUserPhone());
        initAccountActions();
        setupTitleBarAction();
        initViewModel();
        refreshPage();
        startUserTracking();
        PingbackSender.sendPageShow(getStatisticsPage());
        registerFingerReceiver();
    }

    /**
     * 指纹设置结果广播
     */
    private class FingerRegisterReceiver extends BroadcastReceiver {
        /**
         * Ignores broadcasts after detach. Only a success result turns the fingerprint state on;
         * any other result leaves it unchanged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            if (activity == null) {
                return;
            }
            if (intent != null) {
                String result = intent.getStringExtra("KEY_FINGER_RESULT");
                if ("FINGER_SET_RESULT_SUCCESS".equals(result)) {
                    fingerLoginText.setSelected(true);
                }
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Sends message 214 with the activity as context to the passport module. On success it
        // finishes the page, records session markers on LoginSession and sends message 201.
        final ICommunication communication = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(214);
        bean.context = activity;
        communication.sendDataToModule(bean, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The activity is finished first, and nothing after this uses the page's views.
                activity.finish();

                LoginSession.getInstance().setUserSecret("wd_settings");
                LoginSession.getInstance().setLoginCode("settings_logout");
                communication.sendDataToModule(PassportExBean.obtain(201));
            }
        });
    }

    /**
     * 显示确认退出指纹对话框
     */
    private void confirmLogoutFinger() {
        // Cancel does nothing. OK shows a loading with no message and starts the fingerprint
        // logout, whose callbacks dismiss it.
        if (!isAdded()) {
            return;
        }
        PassportDialogs.createTitledDialog(activity, "", activity.getString(R.string.psdk_confirm_logout_finger),
            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showLoadingMessage(null);
                    logoutFingerLogin();
                }
            });
    }

    /**
     * 手机号脱敏显示逻辑
     */
    private String maskPhone(String mobileCode, String mobilePhone) {
        return PBUIHelper.maskWithDefault(mobileCode, mobilePhone);
    }

    /**
     * 刷新广告设置的显示
     */
    private void updateAdSwitch(final boolean adSwitch) {
        // Skips the update when detached or when the view is not set. The update is posted so it
        // runs on the UI thread, dismissing the toggle's loading before showing the new value.
        if (!isAdded()) {
            return;
        }
        if (adSwitchView == null) {
            return;
        }
        adSwitchView.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                adSwitchView.setSelected(adSwitch);
            }
        });
    }

    /**
     * QQ授权结果回调，拿到结果后进行绑定
     */
    private static class SocialBindCallback extends Callback<String> {
        /**
         * Soft references let a pending QQ auth callback avoid holding the activity and fragment
         * in memory; if they are cleared, results are dropped silently.
         */
        SoftReference<PUIPageActivity> activityRef;
        SoftReference<PhoneAccountSettingsFragment> fragmentRef;

        SocialBindCallback(PUIPageActivity activity, PhoneAccountSettingsFragment fragment) {
            activityRef = new SoftReference<>(activity);
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void onSuccess(String data) {
            // Empty data is treated as an auth failure, with the same toast.
            if (StringUtils2.isEmpty(data)) {
                onFail(null);
                return;
            }

            // The data is parsed as JSON and handed to PhoneBindHelper, and a parse error falls
            // back to onFail. With the activity gone nothing happens, while a cleared fragment
            // reference is passed on as null.
            try {
                if (activityRef.get() != null) {
                    PUIPageActivity pbActivity = activityRef.get();
                    pbActivity.dismissLoading();
                    PhoneBindHelper.bindAccountWithToken(new JSONObject(data), pbActivity, fragmentRef.get());
                }
            } catch (JSONException e) {
                onFail(null);
            }

        }

        @Override
        public void onFail(Object faileObj) {
            // Shows the auth error only while the activity is still reachable, after dismissing
            // the loading shown by the bind click.
            if (activityRef.get() != null) {
                PBActivity pbActivity = (PUIPageActivity) activityRef.get();
                pbActivity.dismissLoading();
                ToastUtils2.showToast(pbActivity, R.string.psdk_auth_err);
            }
        }
    }
}
