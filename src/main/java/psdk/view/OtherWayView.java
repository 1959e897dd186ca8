/*
 * Shows a paged grid of alternative login methods and starts the one the user taps. At
 * construction it reads the current page type and builds the list of available methods from a
 * stored config string and device checks. It splits that list into pages of four for a ViewPager
 * with indicator dots, and, if nobody is logged in, registers a local receiver that finishes the
 * activity once login succeeds. A click is routed by the tile's integer type either to a
 * third-party SDK or web flow, gated by the hosted fragment's agreement checkbox and server bind
 * settings, or to another page of the host activity. Third-party outcomes return through the
 * ThirdPartyLoginCallback methods; success starts account verification, whose VerifyView callbacks
 * finish the activity or open a multi-account dialog. Hosts must forward activity results to
 * handleActivityResult and call release() when done.
 */
package psdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.pui.login.OtherLoginWayPagerAdapter;
import com.iqiyi.pui.login.OtherWayPageListener;
import com.iqiyi.pui.login.AbsPwdLoginFragment;
import com.iqiyi.pui.login.SmsLoginFragment;
import com.iqiyi.pui.login.ResmsLoginFragment;
import com.iqiyi.pui.login.ResnsLoginFragment;
import com.iqiyi.pui.login.MobileLoginFragment;
import com.iqiyi.pui.login.LoginByQrCodeFragment;
import com.iqiyi.pui.login.LoginWayChecker;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;

import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import account.ui.helper.PBUIHelper;
import account.multiaccount.MultiAccountDialog;
import account.multiaccount.MultiAccountHandler;
import mobile.login.MobileLoginHelper;
import login.dispatch.XiaomiLoginHandler;
import login.model.BindSettings;
import passport.error.ErrorHandler;
import passport.error.ErrorCodes;
import app.passport.helper.AccountGuard;
import account.UserInfoManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.login3.ThirdLoginPresenter;
import verify.VerifyView;
import verify.VerifyPresenter;
import verify.VerifyHelper;
import verify.AccountCheckResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Acts as the tile click listener, the callback of the third-party login presenter and the view of
 * the verification presenter, so all three flows report back into this one object.
 */
public class OtherWayView extends RelativeLayout implements ThirdPartyLoginCallback,
    View.OnClickListener, VerifyView {
    /**
     * Host activity, set in inflateView from the constructor's context; every toast, dialog, page
     * switch and loading indicator goes through it.
     */
    private PBActivity activity;

    private ThirdLoginPresenter thirdPartyLogin;

    /**
     * Replaced by each startVerify call and later handed to the multi-account dialog and handler,
     * so those only work after a verification run has started.
     */
    private VerifyPresenter verifyPresenter;

    /**
     * Indicator dots, one per page when there is more than one page; the page listener receives
     * this list.
     */
    private List<View> pointViews;

    private ViewPager viewPager;

    /**
     * Computed once in initPages as the number of pages of four; stays 0 when no login way is
     * available.
     */
    private int pageCount = 0;

    /**
     * Maps a page index from 0 to pageCount-1 to the at most four items shown on that page; the
     * pager adapter reads it.
     */
    private SparseArray<List<LoginWayItem>> pageGroups;

    /**
     * Only created in the multi-account branch of onAccountCheckDone, and onAccountSwitched
     * forwards to it, so that callback relies on the branch having run first.
     */
    private MultiAccountHandler multiAccountPresenter;

    /**
     * Non-null only if no user was logged in at construction; release() unregisters it.
     */
    private LoginFinishReceiver loginReceiver;

    private MultiAccountDialog multiAccountDialog;

    /**
     * Fragment hosting this view; its type decides which agreement checkbox checkProtocolAgreed
     * looks at.
     */
    private Fragment fragment;

    /**
     * Finishes the host activity when the login-success local broadcast arrives and a user is now
     * logged in. The weak reference lets the activity be collected while the receiver is still
     * registered, and onReceive returns quietly once it is gone.
     */
    private static class LoginFinishReceiver extends BroadcastReceiver {
        WeakReference<Activity> activityRef;

        public LoginFinishReceiver(Activity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activityRef.get() == null) {
                return;
            }
            // The login state is rechecked, so a broadcast that arrives while no user is logged in
            // leaves the activity open.
            if (UserInfoManager.isLoggedIn()) {
                activityRef.get().finish();
            }
        }
    }

    /**
     * Page type read from LoginSession at inflation; it picks the statistics label and makes some
     * clicks record a login channel instead of sending a pingback.
     */
    private String currentPage = "";
    /**
     * Set by the host; when true, successful results with request codes 29 and 4 each send an
     * extra success pingback in onErrorCode.
     */
    private boolean fromConLoginVerify;

    public OtherWayView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when inflated from XML; like the other constructor it builds the whole UI at once, so
     * the context must already be the login activity.
     */
    public OtherWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The common exit after verification, used both directly and by the multi-account dialog's
     * close button; a null activity is ignored.
     */
    private void finishWithCode(final PBActivity ctx) {
        if (ctx != null) {
            ctx.setResult(1000);
            ctx.finish();
        }
    }

    /**
     * Shows a loading message and starts a new verification run with this view as its target; the
     * result arrives in onAccountCheckDone, which dismisses the loading.
     */
    protected void startVerify() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        verifyPresenter = new VerifyHelper(this);
        verifyPresenter.start();
    }

    /**
     * This check and the two below only decide whether a tile is added in the addXxxItem methods;
     * they do not start or test the login itself.
     */
    public boolean isQqLoginAvailable() {
        return LoginWayChecker.isQqLoginShown(activity);
    }

    public boolean isWeixinLoginAvailable() {
        return LoginWayChecker.isFingerprintAvailable(activity, false);
    }

    public boolean isWeiboLoginAvailable() {
        return LoginWayChecker.isLoginWayShown(activity);
    }

    /**
     * Turns currentPage into the statistics label attached to pingbacks and dialogs. For example
     * "LoginByQRCodeUI" gives "qr_login_ok" once LoginSession reports the code as checked,
     * otherwise "qr_login"; any unlisted value gives "other_loginpanel".
     */
    private String getLoginPageStat() {
        // Resetting a value reported as empty to "" lets the switch fall through to the default
        // label.
        if (StringUtils2.isEmpty(currentPage)) {
            currentPage = "";
        }

        switch (currentPage) {
            case "LoginByResmsUI":
                return "re_sms_login";

            // 普通的手机号登录页
            case "LoginByPhoneUI":
                return "account_login";

            // 短信验证码登录页
            case "LoginBySMSUI":
                return "sms_login";

            // 扫码登录页面
            case "LoginByQRCodeUI":
                if (LoginSession.getInstance().isChecked()) {
                    return "qr_login_ok";
                }
                return "qr_login";

            default:
                return "other_loginpanel";
        }
    }


    /**
     * Ignores its context and asks the client's login actions whether WeChat is installed; the
     * web-login checks use it as one of their two install flags.
     */
    public static boolean isSdkInstalled(Context context) {
        return UserInfoManager.getClient().getLoginActions().isWeixinInstalled();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch turns
     * that case into false.
     */
    public static boolean isWeiboInstalled(Context context) {
        boolean isInstalled = false;
        try {
            isInstalled = context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * Same check as isWeiboInstalled, for the QQ package.
     */
    public static boolean isQqInstalled(Context context) {
        boolean isInstalled = false;
        try {
            isInstalled = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * Asks each known login fragment type in turn for its agreement checkbox; returns null when no
     * fragment is set or it is of another type.
     */
    private PCheckBox getProtocolCheckBox() {
        if (fragment instanceof AbsPwdLoginFragment) {
            return ((AbsPwdLoginFragment)fragment).getProtocolBox();
        }else if(fragment instanceof SmsLoginFragment){
            return ((SmsLoginFragment) fragment).getProtocolCheckBox();
        }else if(fragment instanceof ResmsLoginFragment){
            return ((ResmsLoginFragment) fragment).getProtocolCheckBox();
        }else if(fragment instanceof ResnsLoginFragment){
            return ((ResnsLoginFragment) fragment).getProtocolCheckBox();
        }else if(fragment instanceof MobileLoginFragment){
            return ((MobileLoginFragment) fragment).getProtocolCheckBox();
        }else if (fragment instanceof LoginByQrCodeFragment) {
            return ((LoginByQrCodeFragment) fragment).getProtocolCheckBox();
        }
        return null;
    }

    /**
     * Gate run before third-party and QR logins. No activity blocks the login, and a fragment
     * without a checkbox lets it through. Otherwise the result depends on the UserSession check
     * below, and a blocked login shows the protocol toast anchored to the checkbox.
     */
    private boolean checkProtocolAgreed() {
        PCheckBox cb_login_protocol = getProtocolCheckBox();
        if (activity == null) {
            return false;
        }
        if (cb_login_protocol == null) {
            return true;
        }
        if(!UserSession.getInstance().isVip()){
            ToastUtils2.showProtocolToast(activity,cb_login_protocol,R.string.psdk_not_select_protocol_info);
            return false;
        }
        return true;
    }

    /**
     * Order matters: inflateView must run first because it sets activity, viewPager and
     * currentPage, which the item checks, the pager and the receiver all use.
     */
    private void init(Context context) {

        inflateView(context);

        initViewPager(context);

        // The receiver is registered only while logged out, using the activity stored by
        // inflateView.
        if (!UserInfoManager.isLoggedIn()) {
            loginReceiver = new LoginFinishReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver,
                new IntentFilter("BRORDCAST_INTERFLOW_LOGIN_SUCCESS"));
        }
    }

    /**
     * Splits the available login ways into pages of four. With 6 items pageCount is 6/4+1 = 2.
     * Page 0 gets items 0 to 3. For page 1 endItem is 8, which is at least 6, so it takes
     * subList(4,5) plus the last item, giving items 4 and 5. With no items pageCount stays 0 and
     * no page is stored.
     */
    private void initPages() {
        List<LoginWayItem> items = new ArrayList<>();
        collectItems(items);


        // 每页最多4个登录方式
        if (items.size() > 0) {
            if (items.size() % 4 == 0) {
                pageCount = items.size() / 4;
            } else {
                pageCount = items.size() / 4 + 1;
            }
        }
        int step = 4;
        int startItem = 0;

        pageGroups = new SparseArray<>();

        for (int i = 0; i < pageCount; i++) {
            if (items.size() > 0) {
                int endItem = startItem + step;
                List<LoginWayItem> pageItems;
                // Last page: copies from startItem up to the second-to-last item and then appends
                // the final one, which together cover startItem through the end of the list.
                if (endItem >= items.size()) {
                    pageItems = new ArrayList<>(items.subList(startItem, items.size() - 1));
                    pageItems.add(items.get(items.size() - 1));
                } else {
                    pageItems = new ArrayList<>(items.subList(startItem, endItem));
                }
                pageGroups.put(i, pageItems);
                startItem = endItem;
            } else {
                pageGroups.put(0, new ArrayList<LoginWayItem>(0));
            }
        }
    }

    /**
     * Pages must be built before the adapter and the dots, since both read pageGroups and
     * pageCount.
     */
    private void initViewPager(Context context) {
        initPages();

        OtherLoginWayPagerAdapter adapter = new OtherLoginWayPagerAdapter(context, pageGroups, this);

        viewPager.setAdapter(adapter);

        initPointViews(context);

        // The listener is given the dot views built just above, so initPointViews must run before
        // it.
        OtherWayPageListener pageListener = new OtherWayPageListener(pointViews);

        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Clears and refills the ll_point row with one 14x14 pixel dot per page.
     */
    private void initPointViews(Context context) {
        LinearLayout llPoint = (LinearLayout) findViewById(R.id.ll_point);

        llPoint.removeAllViews();

        // With no pages the whole row is hidden and pointViews stays unset.
        if (pageCount == 0) {
            llPoint.setVisibility(GONE);
            return;
        }
        pointViews = new ArrayList<>(pageCount);

        // A single page gets an invisible placeholder that keeps the row's height but is not added
        // to pointViews, so that list stays empty.
        if (pageCount == 1) {
            View pointView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            pointView.setLayoutParams(params);
            pointView.setVisibility(View.INVISIBLE);
            llPoint.addView(pointView);
        } else {
            for (int i = 0; i < pageCount; i++) {
                View pointView = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                // The first dot starts fully opaque; the others are dimmed to 0.3 and set 16
                // pixels apart.
                if (i != 0) {
                    params.leftMargin = 16;
                    pointView.setAlpha(0.3f);
                }
                pointView.setLayoutParams(params);
                pointView.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);

                llPoint.addView(pointView);
                pointViews.add(pointView);
            }
        }
    }

    /**
     * Inflates the layout into this view, reads the page type, finds the pager and stores the host
     * activity, then creates the third-party presenter with this view as its callback.
     */
    private void inflateView(Context context) {
        inflate(context, R.layout.psdk_other_login_way, this);

        currentPage = LoginSession.getInstance().getPageType();

        viewPager = (ViewPager) findViewById(R.id.vp_content);

        // A context that is neither PBActivity nor PUIPageActivity fails the cast here, so the
        // view can only live inside those activities.
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        } else {
            activity = (PUIPageActivity) context;
        }

        thirdPartyLogin = new ThirdLoginPresenter(this);
    }

    private void collectItems(List<LoginWayItem> loginWayItems) {
        addItemsByConfig(loginWayItems);
    }

    /**
     * With no stored config every login way is tried. Otherwise fingerprint, phone and password
     * are always tried, and each third-party way only when the config contains its keyword. The
     * match is a plain substring test, so "qq,weibo" adds QQ and Weibo tiles but not WeChat. The
     * call order sets the tile order across pages.
     */
    private void addItemsByConfig(List<LoginWayItem> loginWayItems) {
        String thirdLoginConfig = PassportPrefs.getThirdLoginMsg();
        if (StringUtils2.isEmpty(thirdLoginConfig)) {
            addAllItems(loginWayItems);
            return;
        }

        addFingerItem(loginWayItems);

        addPhoneItem(loginWayItems);

        if (thirdLoginConfig.contains("wechat")) {
            addWeixinItem(loginWayItems);
        }

        if (thirdLoginConfig.contains("qq")) {
            addQqItem(loginWayItems);
        }

        addPwdItem(loginWayItems);

        if (thirdLoginConfig.contains("weibo")) {
            addWeiboItem(loginWayItems);
        }

        if (thirdLoginConfig.contains("baidu")) {
            addBaiduItem(loginWayItems);
        }

        if (thirdLoginConfig.contains("xiaomi")) {
            addXiaomiItem(loginWayItems);
        }
    }

    /**
     * Same order as addItemsByConfig with every third-party way tried; each add method still
     * applies its own availability check.
     */
    private void addAllItems(List<LoginWayItem> loginWayItems) {
        addFingerItem(loginWayItems);

        addPhoneItem(loginWayItems);

        addWeixinItem(loginWayItems);

        addQqItem(loginWayItems);

        addPwdItem(loginWayItems);

        addWeiboItem(loginWayItems);

        addBaiduItem(loginWayItems);

        addXiaomiItem(loginWayItems);
    }

    private void addBaiduItem(List<LoginWayItem> loginWayItems) {
        if (UserInfoManager.getClient().getLoginActions().isBaiduEnabled() && StringUtils2.isBaiduSupported()) {
            loginWayItems.add(new LoginWayItem(5, R.string.psdk_sns_title_baidu, R.drawable.psdk_share_baidu));
        }
    }

    private void addFingerItem(List<LoginWayItem> loginWayItems) {
        if (FingerLoginHelper.matchFingerLogin(activity)) {
            loginWayItems.add(new LoginWayItem(16, R.string.psdk_login_by_finger,
                R.drawable.psdk_share_login_finger));
        }
    }

    /**
     * One-key login (type 15, which opens the mobile login page) is offered only when it is
     * enabled, the mobile SDK is usable and prefetch is available. Otherwise the same title and
     * icon are added as type 11, which onClick sends to the SMS login page.
     */
    private void addPhoneItem(List<LoginWayItem> loginWayItems) {
        //手机号一键登录是否开启
        boolean isOnceLoginEnable = UserInfoManager.getClient().getLoginActions().isOneKeyLoginEnabled();
        boolean isMobileSdkEnable = MobileLoginHelper.isMobileSdkEnable(activity);
        boolean isPreFetchSSID = MobileLoginHelper.isPrefetchAvailable();
        if (isOnceLoginEnable && isMobileSdkEnable && isPreFetchSSID) {
            loginWayItems.add(new LoginWayItem(15, R.string.psdk_once_login,
                R.drawable.psdk_share_login_phone));
        } else {
            addOnceLoginItem(loginWayItems);
        }
    }

    /**
     * Password login (type 13) is always offered, whatever the config.
     */
    private void addPwdItem(List<LoginWayItem> loginWayItems) {
        loginWayItems.add(new LoginWayItem(13, R.string.psdk_title_my_account_pwd_login,
            R.drawable.psdk_share_login_pwd));
    }

    private void addQqItem(List<LoginWayItem> loginWayItems) {
        if (isQqLoginAvailable()) {
            loginWayItems.add(new LoginWayItem(1, R.string.psdk_sns_title_qq,
                R.drawable.psdk_share_login_qq));
        }
    }

    private void addOnceLoginItem(List<LoginWayItem> loginWayItems) {
        loginWayItems.add(new LoginWayItem(11, R.string.psdk_once_login,
            R.drawable.psdk_share_login_phone));
    }

    private void addWeiboItem(List<LoginWayItem> loginWayItems) {
        if (isWeiboLoginAvailable()) {
            loginWayItems.add(new LoginWayItem(3, R.string.psdk_sns_title_weibo,
                R.drawable.psdk_share_login_sina));
        }
    }

    private void addWeixinItem(List<LoginWayItem> loginWayItems) {
        if (isWeixinLoginAvailable()) {
            loginWayItems.add(new LoginWayItem(0, R.string.psdk_sns_title_weixin,
                R.drawable.psdk_share_login_wx));
        }
    }

    private void addXiaomiItem(List<LoginWayItem> loginWayItems) {
        if (UserInfoManager.getClient().getLoginActions().isXiaomiEnabled() && StringUtils2.isXiaomiSupported()) {
            loginWayItems.add(new LoginWayItem(4, R.string.psdk_sns_title_xiaomi,
                R.drawable.psdk_share_xiaomi));
        }
    }

    /**
     * Hides the keyboard and shows the register dialog; the code and message are not used.
     */
    @Override
    public void onLoginFailed(String code, String msg) {
        PBUIHelper.dismissKeyboard(activity);
        PassportDialogs.showRegisterDialog(activity);
    }

    /**
     * Handles a third-party login that did not succeed: it stops the loading indicator, notifies
     * mini-program listeners, records the error with a pingback, then either lets ErrorHandler
     * deal with a known code or shows a toast.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onLoginResult(int requestCode, final String code, final String msg) {
        onBindSuccess();
        // Only codes 29, 4 and 2 are broadcast to the mini-program listener, with the code as a
        // string extra.
        if (requestCode == 29
                || requestCode == 4
                || requestCode == 2) {
            // 通知小程序登录结果
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(requestCode));

            LocalBroadcastManager.getInstance(UserInfoManager.getAppContext()).sendBroadcast(intent);
        }
        app.passport.switchlogin.LoginSession errorRecorder = app.passport.switchlogin.LoginSession.getInstance();
        // A code-4 result whose code equals the cancel text is logged as a QQ cancellation; every
        // other result is logged as a failure with its own code and message.
        if (requestCode == 4 && "登录取消".equals(code)) { // 第三方登录取消
            errorRecorder.recordResult("qq_auth_cancel", "qq_auth_cancel", "loginType_" + requestCode);
            PingbackStats.onLoginCancel("OwvOnThirdLoginCancel");
        } else {
            errorRecorder.recordResult(code, msg, "loginType_" + requestCode);
            PingbackStats.reportPhotLoginFailed("OwvOnThirdLoginFailed");
        }

        if (requestCode == 28) {
            UserInfoManager.getClient().getLoginActions().resetState();
        }
        if (ErrorCodes.checker.isKnownError(code)) {
            ErrorHandler errorHandler = new ErrorHandler(activity);
            errorHandler.handleError(code, msg);
        } else {
            String toastMsg;
            // Without a message the fallback names the platform: psdk_sns_login_fail is formatted
            // with the title AccountGuard returns for the request code.
            if (StringUtils2.isEmpty(msg)) {
                toastMsg = activity.getString(R.string.psdk_sns_login_fail, activity.getString(AccountGuard.getSnsTitleRes(requestCode)));
            } else {
                toastMsg = msg;
            }
            ToastUtils2.showToast(activity, toastMsg);
            // After a switched login inside PhoneAccountActivity, the user is sent back to the
            // register-or-login screen.
            if (LoginSession.getInstance().isSwitched() && activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).goToRegisterOrLogin(false, true);
            }
        }
    }

    /**
     * Runs after a third-party login succeeds: it saves the login type and last login way, sends
     * platform and page pingbacks, and shows a success toast before deciding the next step.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onErrorCode(int requestCode) {

        LoginManager.getInstance().saveSnsLoginType(requestCode);
        LoginRecord.setLastLoginWay(String.valueOf(requestCode));

        if (isFromConLoginVerify()) {
            if (requestCode == 29) {
                PingbackSender.sendActPingbackSimple("viplgctrl_wxsuc");
            } else if (requestCode == 4) {
                PingbackSender.sendActPingbackSimple("viplgctrl_qqsuc");
            }
        }

        if (requestCode == 22) {
            PingbackSender.sendActPingbackSimple("mba3rdlgnok_hw");
        } else if (requestCode == 28) {
            PingbackSender.sendActPingbackSimple("mba3rdlgnok_fb");
        } else if (requestCode == 2) {
            PingbackSender.sendActPingbackSimple("mba3rdlgnok_wb");
        }

        PingbackSender.sendActPingbackSimple(getLoginPageStat());

        ToastUtils2.showToast(activity, activity.getString(R.string.psdk_sns_login_success, activity.getString(AccountGuard.getSnsTitleRes(requestCode))));
        // The phone binding page opens only when the device login flag is not 1 and AccountGuard
        // reports a bound account; in every other case verification runs.
        if (PassportDeviceChecker.getLoginFlag() != 1 && AccountGuard.isAccountBound()) {
            ((PUIPageActivity) activity).switchPageWithFlag(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
        } else {
            startVerify();
        }
    }

    public void setFromConLoginVerify(boolean fromConLoginVerify) {
        this.fromConLoginVerify = fromConLoginVerify;
    }

    public boolean isFromConLoginVerify() {
        return fromConLoginVerify;
    }

    /**
     * Only dismisses the loading; onLoginResult also calls it first to clear the indicator shown
     * by onBindStart.
     */
    @Override
    public void onBindSuccess() {
        activity.dismissLoading();
    }

    @Override
    public void onBindCancel() {
        PBUIHelper.dismissKeyboard(activity);
        ((PUIPageActivity) activity).switchToPageWithData(UiId.VERIFY_DEVICE_H5.ordinal(), null);
    }

    @Override
    public void onUserInfoReceived(String code, String msg) {
        PBUIHelper.dismissKeyboard(activity);
        DialogHelper.showSignInFailedSilently(activity, msg, null);
    }

    /**
     * Passes the token and the page label to the login-protect dialog.
     */
    @Override
    public void onTokenReceived(String token) {
        PBUIHelper.dismissKeyboard(activity);
        AccountGuard.showLoginProtectDialog(activity, token, getLoginPageStat());
    }

    @Override
    public void onBindStart() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void onUnbind() {
        AccountGuard.showNewDeviceDialog(activity, getLoginPageStat());
    }

    /**
     * The LoginSession flags are set before the switch so the phone verification entrance page
     * sees them.
     */
    @Override
    public void onRetry() {
        PBUIHelper.dismissKeyboard(activity);
        LoginSession.getInstance().setSmsEnabled(true);
        LoginSession.getInstance().setInsecure(false);
        ((PUIPageActivity) activity).switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    /**
     * Ends a verification run. If the activity is no longer valid, nothing happens, and the
     * loading indicator is left as it is.
     */
    @Override
    public void onAccountCheckDone(final AccountCheckResult data) {
        if (!StringUtils2.isActivityValid(activity)) {
            return;
        }

        activity.dismissLoading();

        // Several accounts: the dialog lets the user choose, and its close button runs the same
        // fingerprint guide and finish as the single-account path. The handler created here
        // receives later switch results through onAccountSwitched.
        if (data != null && data.hasMultiAccount) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FingerLoginHelper.guideFingerAfterLogin(activity, false);
                    finishWithCode(activity);
                }
            });
            multiAccountDialog.setAccountData(verifyPresenter, data);
            multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");
            multiAccountPresenter = new MultiAccountHandler(activity, verifyPresenter,getLoginPageStat());
            return;
        }

        FingerLoginHelper.guideFingerAfterLogin(activity, false);

        finishWithCode(activity);
    }

    @Override
    public void onAccountSwitched(String phone, String areaCode, String type) {
        multiAccountPresenter.onSwitchReturn(phone, areaCode, type);
    }

    /**
     * Picks the QQ path. With the SDK enabled, a block from checkQqSdkLogin stops here; otherwise
     * the SDK login starts if the client can use it, else the web login if enabled. With the SDK
     * disabled only the web login is tried. If neither is enabled nothing happens.
     */
    public void qqLogin(Activity activity) {
        LogUtils2.debug("OtherWayView", "do doQQLogin");
        if (BindSettings.isQqSdkEnabled()) {
            if (checkQqSdkLogin(activity,activity.getString(R.string.psdk_qqsdk_cant_login))) {
                if(UserInfoManager.getClient().getLoginActions().canLoginWith(activity)) {
                    LogUtils2.debug("OtherWayView", "do QQSDK login");
                    thirdPartyLogin.onStart(activity);
                    PingbackStats.sendVerifyBeginPingback(getLoginPageStat());
                } else  if (BindSettings.isQqWebEnabled()) {
                    qqWebLogin(activity);
                }
                return;
            }
        } else if (BindSettings.isQqWebEnabled()) {
            qqWebLogin(activity);
            return;
        }
    }

    /**
     * QQ 网页登录
     */
    private void qqWebLogin(final Activity activity) {
        activity.getString(R.string.psdk_qqweb_login_tips);
        // A blocked web login, as decided by checkQqWebLogin from the bind settings and install
        // state, stops here; otherwise the generic SNS page opens with request code 1.
        if (checkQqWebLogin(activity,activity.getString(R.string.psdk_qqsdk_cant_login),activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),activity.getString(R.string.psdk_qqweb_login_qq_not_installed_tips))) {
            snsLogin(activity, 1);
            LogUtils2.debug("OtherWayView", "do QQWeb login");
            return;
        }
    }

    /**
     * Falls back to web login when Weibo is reported unavailable or the SDK lacks permission.
     * Otherwise the SDK path starts through the presenter's onPrepare unless the bind settings
     * block it. With the SDK disabled only web login is tried.
     */
    public void weiboLogin(PBActivity activity) {
        if (StringUtils2.isWeiboUnavailable(activity)) {
            weiboWebLogin(activity);
            return;
        }
        if (BindSettings.isWbSdkEnabled()) {
            if(!UserInfoManager.getClient().getLoginActions().hasPermission(activity)) {
                weiboWebLogin(activity);
                return;
            }
            if (checkWeiboSdkLogin(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
                thirdPartyLogin.onPrepare(activity);
                return;
            }
        } else if (BindSettings.isWbWebEnabled()) {
            weiboWebLogin(activity);
            return;
        }
    }

    /**
     * 新浪微博网页登录
     */
    private void weiboWebLogin(Activity activity) {
        if (checkWeiboWebLogin(activity,activity.getString(R.string.psdk_wbsdk_cant_login),
                activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),
                activity.getString(R.string.psdk_wbweb_login_wb_not_installed_tips))) {
            snsLogin(activity, 3);
        }
    }

    /**
     * With the default flag the generic SNS page opens with config "baidu" and login type 1;
     * otherwise a dedicated Baidu page opens. The cast requires a PUIPageActivity.
     */
    public void baiduLogin(Activity activity) {
        PUIPageActivity uiPageActivity = (PUIPageActivity) activity;
        if (PassportPrefs.isDefaultEnabled()) {
            SNSType params = new SNSType();
            params.config_name = "baidu";
            params.login_type = 1;
            uiPageActivity.switchToPageWithData(UiId.SNSLOGIN.ordinal(), params);
        } else {
            uiPageActivity.switchToPage(UiId.BAIDU_LOGIN.ordinal());
        }
    }

    /**
     * The activateImmediately flag is not read; the presenter alone starts the WeChat login.
     */
    public void wechatLogin(Activity activity, boolean activateImmediately) {
        thirdPartyLogin.onActivityReady(activity);
    }

    /**
     * Returns whether the Weibo SDK login may proceed under the server's bind settings. A missing
     * config item allows it. actionType 2 shows a sign-in-failed dialog and 1 a toast, and both
     * block; any other value allows it. The shown text is the item's message, or drawableMsg when
     * that is empty.
     */
    public static boolean checkWeiboSdkLogin(Activity activity,final String drawableMsg) {
        BindSettings.BindItem item = LoginSession.getInstance().getLoginResponseBindSettings().wbSdkConfig;
        if(item!=null){
            String displayMsg =item.msg;
            if(TextUtils.isEmpty(displayMsg)){
                displayMsg = drawableMsg;
            }

            int actionType = item.actionType;
            if(actionType==2){
                app.dialog.DialogHelper.showSignInFailed(activity,displayMsg,null);
                return false;
            }else if(actionType==1){
                ToastUtils2.showToast(activity,displayMsg);
                return false;
            }
        }
        return true;
    }
    /**
     * Same rule as checkWeiboSdkLogin, applied to the QQ SDK config item.
     */
    public static boolean checkQqSdkLogin(Activity activity,final String drawableMsg) {
        BindSettings.BindItem item = LoginSession.getInstance().getLoginResponseBindSettings().qqSdkConfig;
        if(item!=null){
            String displayMsg =item.msg;
            if(TextUtils.isEmpty(displayMsg)){
                displayMsg = drawableMsg;
            }

            int actionType = item.actionType;
            if(actionType==2){
                app.dialog.DialogHelper.showSignInFailed(activity,displayMsg,null);

                return false;
            }else if(actionType==1){
                ToastUtils2.showToast(activity,displayMsg);

                return false;
            }
        }
        return true;
    }

    /**
     * The handler is kept in a field so release() can remove its pending callbacks and messages.
     */
    private void xiaomiLogin(PBActivity activity) {
        xiaomiHelper = new XiaomiLoginHandler(activity);
        xiaomiHelper.startXiaomiLogin();
    }

    private XiaomiLoginHandler xiaomiHelper;

    /**
     * From the re-SMS page the re-password page opens; from any other page the phone password page
     * opens.
     */
    public void goPasswordLogin(Activity context) {
        PUIPageActivity pageActivity = (PUIPageActivity) context;
        if ("LoginByResmsUI".equals(currentPage)) {
            pageActivity.switchToPageDelayed(UiId.LOGIN_REPWD.ordinal(), null);
        } else{
            pageActivity.switchToPageDelayed(UiId.LOGIN_PHONE.ordinal(), null);
        }
    }

    /**
     * Fills SNSType for the generic SNS login page from a request code: config name, login type
     * and, for QQ and Weibo, a bind type. For example code 1 gives config "qqWeb", QZONE bind and
     * login type 4, the number the result callbacks treat as QQ. A code without a case opens the
     * page with an untouched SNSType; only 6, 8 and 1 send a pingback here.
     */
    private void snsLogin(Activity context, int requestCode) {
        SNSType params = new SNSType();
        switch (requestCode) {
            case 6:
                PingbackSender.sendEvent("ol_go_zfb", getLoginPageStat());
                params.config_name = "zhifubao";
                params.login_type = 5;
                break;

            case 8:
                PingbackSender.sendEvent("ol_go_gg", getLoginPageStat());
                params.config_name = "google";
                params.login_type = 32;
                break;

            case 1:
                PingbackSender.sendEvent("ol_go_QQ", getLoginPageStat());
                params.config_name = "qqWeb";
                params.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                params.login_type = 4;
                break;

            case 3:
                params.config_name = "weibo";
                params.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                params.login_type = 2;
                break;

            case 4:
                params.config_name = "xiaomi";
                params.login_type = 30;
                break;
        }
        ((PUIPageActivity) context).switchToPageWithData(UiId.SNSLOGIN.ordinal(), params);
    }

    private void goQrLogin(Activity context) {
        LoginSession.getInstance().setPageType("qr_login");
        ((PUIPageActivity) activity).switchToPageDelayed(UiId.LOGIN_QR_CODE.ordinal(), null);
    }

    private void goSmsLogin(final Activity context) {
        ((PUIPageActivity) context).switchToPageDelayed(UiId.LOGIN_SMS.ordinal(), null);
    }

    private void goMailLogin(final Activity context) {
        ((PUIPageActivity) activity).switchToPageDelayed(UiId.LOGIN_MAIL.ordinal(), null);
    }

    private void goMobileLogin() {
        ((PUIPageActivity) activity).switchToPageDelayed(UiId.LOGIN_MOBILE.ordinal(), null);
    }


    /**
     * Passes the device id and fingerprint from PassportDeviceChecker to the fingerprint login
     * dialog.
     */
    private void fingerprintLogin() {
        String deviceId = PassportDeviceChecker.getDeviceId();
        String deviceFinger = PassportDeviceChecker.getDeviceFingerprint();
        FingerLoginHelper.showFingerLoginWithParams(activity, true, deviceId, deviceFinger, true);
    }

    /**
     * Routes a tile click by its Integer tag, which carries a LoginWayItem type; a missing or
     * non-Integer tag leaves -1 and does nothing. The re-SNS login type is cleared on every click
     * before routing.
     */
    @Override
    public void onClick(View v) {
        int action = -1;
        if (v.getTag() instanceof Integer) {
            action = (Integer) v.getTag();
        }
        PassportPrefs.setReSnsLoginType("");
        switch (action) {
            case 0:
                // Third-party and QR logins wait for the agreement check; the password, SMS, mail,
                // fingerprint and one-key tiles skip it.
                if (!checkProtocolAgreed()) {
                    break;
                }

                // On the mobile login page the choice is recorded as a login channel instead of a
                // pingback; WeChat uses 3, QQ 4, password 5 and SMS 2.
                if ("LoginByMobileUI".equals(currentPage)) {
                    LoginErrorHandler.recordLoginChannel(3);
                } else {
                    PingbackSender.sendEvent("ol_go_wx", getLoginPageStat());
                }
                wechatLogin(activity, false);
                break;

            case 1:
                if (!checkProtocolAgreed()) {
                    break;
                }

                if ("LoginByMobileUI".equals(currentPage)) {
                    LoginErrorHandler.recordLoginChannel(4);
                } else {
                    PingbackSender.sendEvent("ol_go_qq", getLoginPageStat());
                }
                qqLogin(activity);
                break;


            case 3:
                if (!checkProtocolAgreed()) {
                    break;
                }

                PingbackSender.sendEvent("ol_go_wb", getLoginPageStat());
                weiboLogin(activity);
                break;


            case 13:
                if ("LoginByMobileUI".equals(currentPage)) {
                    LoginErrorHandler.recordLoginChannel(5);
                } else {
                    PingbackSender.sendEvent("psprt_go2al", getLoginPageStat());
                }
                goPasswordLogin(activity);
                break;

            case 12:
                if (!checkProtocolAgreed()) {
                    break;
                }

                PingbackSender.sendEvent("psprt_go2qr", getLoginPageStat());
                goQrLogin(activity);

                break;

            case 11:
                if ("LoginByMobileUI".equals(currentPage)) {
                    LoginErrorHandler.recordLoginChannel(2);
                } else {
                    PingbackSender.sendEvent("psprt_go2sl", getLoginPageStat());
                }

                goSmsLogin(activity);

                break;

            case 10:
                PingbackSender.sendEvent("psprt_go2mil", getLoginPageStat());
                goMailLogin(activity);

                break;

            case 16:
                fingerprintLogin();
                break;

            // Codes 6 and 8 go straight to snsLogin, with the click code as the request code.
            case 6:
            case 8:
                if (!checkProtocolAgreed()) {
                    break;
                }

                snsLogin(activity, action);
                break;
            case 4:
                if (!checkProtocolAgreed()) {
                    break;
                }
                PingbackSender.sendEvent("ol_go_xm", getLoginPageStat());
                xiaomiLogin(activity);
                break;
            case 5:
                if (!checkProtocolAgreed()) {
                    break;
                }
                PingbackSender.sendEvent("ol_go_bd", getLoginPageStat());
                baiduLogin(activity);
                break;

            // Sets the retry count to 1 before opening the mobile one-key login page.
            case 15:
                LoginSession.getInstance().setRetryCount(1);
                PingbackSender.sendEvent("psprt_qkln_btn", "psprt_qkln");
                goMobileLogin();
                break;

            default:
                break;
        }
    }

    /**
     * Decides whether Weibo web login may proceed. The text depends on what is installed: WeChat
     * (per isSdkInstalled) and Weibo both give drawableMsg, only WeChat gives detailMsg, only
     * Weibo gives extraMsg, and neither gives msg. An empty choice falls back to drawableMsg; for
     * example, WeChat installed, Weibo absent and an empty detailMsg show drawableMsg.
     */
    public static boolean checkWeiboWebLogin(Activity activity,String drawableMsg, String msgWebNotInstalled,String msgSdkNotInstalled) {
        BindSettings.BindItem item = LoginSession.getInstance().getLoginResponseBindSettings().wbWebConfig;

        boolean isSdkInstalled = isSdkInstalled(activity);
        boolean weiboInstalled = isWeiboInstalled(activity);

        if(item!=null) {
            String displayMsg = item.msg;
            if (isSdkInstalled && weiboInstalled) {
                displayMsg = drawableMsg;
            } else if (isSdkInstalled) {
                displayMsg = item.detailMsg;
            } else if (weiboInstalled) {
                displayMsg = item.extraMsg;
            }
            if (TextUtils.isEmpty(displayMsg)) {
                displayMsg = drawableMsg;
            }
            int actionType = item.actionType;
            // Both blocking actions end by finishing the activity if an auth cookie exists: the
            // dialog does it on dismiss, the toast at once.
            if (actionType == 2) {
                app.dialog.DialogHelper.showSignInFailed(activity, displayMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfLoggedIn(activity);
                    }
                });
                return false;
            } else if (actionType == 1) {
                ToastUtils2.showToast(activity.getApplicationContext(), displayMsg);

                finishIfLoggedIn(activity);

                return false;
            }
        }
        return true;
    }
    /**
     * Same rules as checkWeiboWebLogin, using the QQ web config and the QQ package as the second
     * install flag.
     */
    public static boolean checkQqWebLogin(Activity activity,String drawableMsg, String msgWebNotInstalled,String msgSdkNotInstalled) {
        BindSettings.BindItem item = LoginSession.getInstance().getLoginResponseBindSettings().qqWebConfig;

        boolean isSdkInstalled = isSdkInstalled(activity);
        boolean qqInstalled = isQqInstalled(activity);

        if(item!=null) {
            String displayMsg = item.msg;
            if (isSdkInstalled && qqInstalled) {
                displayMsg = drawableMsg;
            } else if (isSdkInstalled) {
                displayMsg = item.detailMsg;
            } else if (qqInstalled) {
                displayMsg = item.extraMsg;
            }
            if (TextUtils.isEmpty(displayMsg)) {
                displayMsg = drawableMsg;
            }
            int actionType = item.actionType;
            if (actionType == 2) {
                app.dialog.DialogHelper.showSignInFailed(activity, displayMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfLoggedIn(activity);
                    }
                });
                return false;
            } else if (actionType == 1) {
                ToastUtils2.showToast(activity, displayMsg);

                finishIfLoggedIn(activity);

                return false;
            }
        }
        return true;
    }

    /**
     * Finishes only if LoginSession holds an auth cookie, so a blocked login closes the screen
     * only once a login has taken effect.
     */
    private static void finishIfLoggedIn(Activity activity){
        if (LoginSession.getInstance().hasAuthCookie()) {
            activity.finish();
        }
    }

    /**
     * Call when the view is discarded: it drops pending Xiaomi handler work and unregisters the
     * receiver init may have registered. LocalBroadcastManager.getInstance returns the same
     * app-wide instance that was used for registration.
     */
    public void release() {
        if (xiaomiHelper != null) {
            xiaomiHelper.removeCallbacksAndMessages(null);
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
        }
    }

    /**
     * With no fragment set, checkProtocolAgreed finds no checkbox and lets third-party logins
     * through.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Activity results must be forwarded here so the third-party presenter can complete SDK logins
     * that return through onActivityResult.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One tile. type is the code onClick switches on (0 WeChat, 1 QQ, 3 Weibo, 4 Xiaomi, 5 Baidu,
     * 11 SMS, 13 password, 15 one-key, 16 fingerprint); titleRes and iconRes are resource ids.
     */
    public class LoginWayItem {
        public int iconRes;
        public int titleRes;
        public int type;

        LoginWayItem(int type, int titleRes, int iconRes) {
            this.type = type;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }
}
