/*
 * Base activity for the account pages: onCreate reads theme flags from the launch intent, applies
 * a colour scheme to the shared ThemeManager, then builds a login view and presenter from
 * LoginGuide. dispatchAction maps numeric action codes to overridable open and on hooks, most of
 * which launch a PBUIHelper account page with a fixed page number. Several of these also finish
 * this activity, which picks up the slide transition from the finish override. It also holds one
 * lazily created loading dialog used by the show, update and dismiss methods, and a one-permission
 * request flow: requestPermission stores the callback and pending permission that
 * onRequestPermissionsResult later reads.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.LoadingDialog;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import account.ui.helper.PBUIHelper;

import colors.ColorScheme;
import colors.DarkColorScheme;
import colors.ThemeManager;
import colors.TransparentColorScheme;

import login.ui.BaseLiteFragment;

import passport.login.LoginGuide;

import loading.LoadingDrawable.DialogResultListener;

import account.UserInfoManager;

import passport.presenter.LoginView;
import passport.presenter.LoginPresenter;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class PBActivity extends FragmentActivity {
    /**
     * Set by each requestPermission call and read in onRequestPermissionsResult; a later request
     * replaces the earlier callback.
     */
    private PermissionCallback2 permissionCallback;
    /**
     * The permission from the last request that actually reached the system, checked again for
     * rationale once the result arrives.
     */
    private String pendingPermission;
    private BaseLiteFragment configHelper;
    private LoadingDialog loadingDialog;
    protected LoginView pageDelegate;
    protected LoginPresenter presenter;
    /**
     * Theme mode from the launch intent: 1 picks the dark scheme, 0 the light one, and -1 (no
     * extra) falls back to the default guide scheme.
     */
    private int uiMode = -1;
    private boolean transparentLogin = false;
    private int guideLoginBg = -1;
    /**
     * Rationale state captured before the system request, passed to onDenied as the first
     * argument.
     */
    private boolean shouldShowRationale;

    /**
     * Codes with no match fall through to the inner default and do nothing. For example, 6101
     * calls openLoginPage(true, ...), which launches page 29 and finishes, while 6001 passes false
     * and launches page 9.
     */
    public void dispatchAction(int actionCode, boolean isLoading, boolean isShowGuide, Bundle bundle) {
        if (actionCode == 6000) {
            finishWithResult(actionCode, isLoading, isShowGuide, bundle);
        } else if (actionCode == 6001) {

            // The leading false fills openLoginPage's first parameter, which selects the page; the
            // caller's two flags shift into its remaining boolean parameters.
            openLoginPage(false, isLoading, isShowGuide, bundle);
        } else if (actionCode == 6002) {
            openEditInfoPage(isLoading, isShowGuide, bundle);
        } else if (actionCode == 6003) {
            onPreparePage(isLoading, isShowGuide, bundle);
        } else if (actionCode != 6005) {
            switch (actionCode) {
                case 6006:
                    openSmsLogin(isLoading, isShowGuide, bundle);
                    return;
                case 6007:
                    openPhoneVerify(isLoading, isShowGuide, bundle);
                    return;
                case 6008:
                    onSecondaryAction(isLoading, isShowGuide, bundle);
                    return;
                case 6009:
                    onGuideAction(isLoading, isShowGuide, bundle);
                    return;
                default:
                    switch (actionCode) {
                        case 6100:
                            openSecurityPage(isLoading, isShowGuide, bundle);
                            return;
                        case 6101:
                            openLoginPage(true, isLoading, isShowGuide, bundle);
                            return;
                        case 6102:
                            openRpageLite();
                            return;
                        case 6103:
                            openUpdatePage(isLoading, isShowGuide, bundle);
                            return;
                        case 6104:
                            openLiteAccountPage(bundle);
                            return;
                        case 6105:
                            openPwdPage(isLoading, isShowGuide, bundle);
                            return;
                        case 6106:
                            openAccountInspect(isLoading, isShowGuide, bundle);
                            return;
                        default:
                            return;
                    }
            }
        } else {
            // Code 6005 is the only case that reaches this branch.
            onPrimaryAction(isLoading, isShowGuide, bundle);
        }
    }

    public BaseLiteFragment getConfigHelper() { return this.configHelper; }

    /**
     * The dialog is nulled only after a dismiss, so the next showLoadingDialog builds a fresh one;
     * a dialog that exists but is not showing is kept.
     */
    public void dismissLoading() {
        if (isContextValid() && this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public LoginPresenter getPresenter() {
        return this.presenter;
    }

    public String getRpageName() {
        return "";
    }

    public int getGuideLoginBg() {
        return this.guideLoginBg;
    }

    /**
     * Guards every dialog call so that no dialog is shown or dismissed on an activity that
     * StringUtils2 reports as no longer alive.
     */
    private boolean isContextValid() { return StringUtils2.isActivityAlive(this); }

    public void onGuideAction(boolean isLoading, boolean isShowLoading, Bundle bundle) {
    }

    public void onSecondaryAction(boolean isLoading, boolean isShowLoading, Bundle bundle) {
    }

    public void onPrimaryAction(boolean isLoading, boolean isShowLoading, Bundle bundle) {
    }

    public void onPreparePage(boolean isLoading, boolean isShowLoading, Bundle bundle) {
    }

    /** Action 6002: the page for editing the user's info; the pages that have one override it. */
    public void openEditInfoPage(boolean isLoading, boolean isShowLoading, Bundle bundle) {
    }

    /**
     * Same as gotoSecondInspect with no second inspection, no device change and an empty security
     * phone.
     */
    public void gotoInspect(boolean inspectFlag, String smsCode, String phoneNumber, int vcode) {
        gotoSecondInspect(inspectFlag, false, false, "", smsCode, phoneNumber, vcode);
    }

    public void gotoSecondInspect(boolean inspectFlag, boolean fromsecond, boolean mdeviceChangePhone, String securityphone, String smsCode, String phoneNumber, int vcode) {
        Bundle bundle = new Bundle();
        // The second and third string arguments are stored under the keys phoneNumber and
        // areaCode, matching the bundle that openSmsVerify builds.
        bundle.putString("phoneNumber", smsCode);
        bundle.putString("areaCode", phoneNumber);
        bundle.putInt("page_action_vcode", vcode);
        bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        bundle.putString("securityphone", securityphone);
        bundle.putBoolean("from_second_inspect", fromsecond);
        bundle.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        openUpdatePage(false, false, bundle);
    }

    public void gotoSmsVerify(boolean inspectFlag, String smsCode, String phoneNumber, int vcode) {
        openSmsVerify(inspectFlag, false, false, "", smsCode, phoneNumber, vcode);
    }

    /**
     * Builds the same bundle as gotoSecondInspect but starts the SMS verify activity instead of
     * the update page.
     */
    public void openSmsVerify(boolean inspectFlag, boolean fromsecond, boolean mdeviceChangePhone, String securityphone, String smsCode, String phoneNumber, int vcode) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", smsCode);
        bundle.putString("areaCode", phoneNumber);
        bundle.putInt("page_action_vcode", vcode);
        bundle.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        bundle.putString("securityphone", securityphone);
        bundle.putBoolean("from_second_inspect", fromsecond);
        bundle.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        PBUIHelper.startSmsVerifyActivity(this, bundle);
    }

    /**
     * All four arguments are ignored: the session is locked and no longer remembered, an account
     * page is launched and this activity finishes.
     */
    public void finishWithResult(int nResultCode, boolean isLoading, boolean isShowLoading, Bundle bundle) {
        UserSession.getInstance().setLocked(true);
        UserSession.getInstance().setRemembered(false);
        PBUIHelper.launchAccountPageWithLogin(this, 16, false, -1);
        finish();
    }

    public void setConfigHelper(BaseLiteFragment fragmentCallback) {
        this.configHelper = fragmentCallback;
    }

    public void showLoading(int message) {
        showLoadingWithCancel(message, true);
    }

    /**
     * The message is a string resource id, resolved here before reaching showLoadingDialog.
     */
    public void showLoadingWithCancel(int message, boolean isCancel) {
        if (isContextValid())
            showLoadingDialog(getString(message), isCancel);
    }

    public void showLoadingDialog(String message, boolean isCancel) {
        if (isContextValid()) {
            // Created lazily and then reused until dismissLoading clears it.
            if (this.loadingDialog == null)
                this.loadingDialog = new LoadingDialog(this);
            // If the dialog is already showing, the call does nothing, so its message is not
            // replaced.
            if (!this.loadingDialog.isShowing()) {
                // An empty message falls back to the shared wait text.
                if (StringUtils2.isEmpty(message))
                    message = getString(R.string.psdk_loading_wait);
                if (this.loadingDialog.getWindow() != null) {
                    this.loadingDialog.getWindow().setGravity(17);
                }
                this.loadingDialog.setMessage(message);
                this.loadingDialog.setCancelable(isCancel);
                // Touching outside never closes the dialog; isCancel only controls whether it can
                // be cancelled at all.
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.setLoadingText(message);
                this.loadingDialog.show();
                return;
            }
        }
    }

    /**
     * Reads the degrade flag from the current login response; handleBack uses it to skip the
     * presenter's exit flow.
     */
    public boolean isDegraded() {
        return UserInfoManager.getUserInfo().getLoginResponse().isDegrade;
    }

    public void showLoadingMessage(String message) {
        showLoadingDialog(message, true);
    }

    /**
     * Every path that calls finish, including the open methods that leave this page, gets this
     * slide transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.psdk_slide_in_front_global, R.anim.psdk_slide_out_right_global);
    }

    public boolean isCustomTitle() {
        return false;
    }


    /**
     * Subclasses return true to re-apply the transparent or light/dark scheme on each resume.
     */
    protected boolean shouldRefreshOnResume() {
        return false;
    }


    /**
     * True for codes 1 to 9, 11 to 13, 18 to 21 and 130 to 132; for example 4 gives true and 10
     * gives false.
     */
    public boolean isDismissKey(int keyCode) {
        switch (keyCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
            default:
                switch (keyCode) {
                    case 11:
                    case 12:
                    case 13:
                        return true;
                    default:
                        switch (keyCode) {
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                                return true;
                            default:
                                switch (keyCode) {
                                    case 130:
                                    case 131:
                                    case 132:
                                        return true;
                                }
                        }
                }
        }
        return false;
    }

    /**
     * Used when neither the transparent flag nor a light/dark mode came with the intent.
     */
    private void initGuidePage() {
        if (!isPageReady()) return;
        ColorScheme scheme = UserInfoManager.getConfig().getUiConfig().getDefaultColorScheme();
        if (scheme != null) {
            ThemeManager.getInstance().setColorScheme(scheme);
        } else {
            // With no configured default scheme, the choice follows the system dark mode.
            ColorScheme scheme1 = StringUtils2.isDarkMode(this) ? new DarkColorScheme() : new ColorScheme();
            ThemeManager.getInstance().setColorScheme(scheme1);
        }
    }

    /**
     * A configured transparent scheme takes precedence; otherwise a plain TransparentColorScheme
     * is used.
     */
    private void initTransPage() {
        if (!isPageReady()) return;
        ColorScheme scheme = UserInfoManager.getConfig().getUiConfig().getTransColorScheme();
        if (scheme == null) {
            scheme = new TransparentColorScheme();
        }
        ThemeManager.getInstance().setColorScheme(scheme);
    }

    private void initLightDarkPage() {
        if (!isPageReady()) return;
        // Only mode 1 selects the dark scheme, so mode 0 and any other value get the light one.
        if (uiMode != 1) {
            ColorScheme scheme = UserInfoManager.getConfig().getUiConfig().getLightColorScheme();
            if (scheme == null) {
                scheme = new ColorScheme();
            }
            ThemeManager.getInstance().setColorScheme(scheme);
        } else {
            ColorScheme scheme = UserInfoManager.getConfig().getUiConfig().getDarkColorScheme();
            if (scheme == null) {
                scheme = new DarkColorScheme();
            }
            ThemeManager.getInstance().setColorScheme(scheme);
        }
    }

    /**
     * Each theme init method returns early when this is false, leaving ThemeManager's current
     * scheme in place.
     */
    protected boolean isPageReady() {
        return true;
    }

    public boolean isTransparentLogin() {
        return this.transparentLogin;
    }

    /**
     * Must run before the theme branch in onCreate, which reads all three fields; -1, false and -1
     * are passed as the fallbacks for missing extras.
     */
    private void loadIntentArgs() {
        Intent intent = getIntent();
        uiMode = StringUtils2.getIntExtra(intent, "KEY_CHANGE_UI_DARK_LIGHT", -1);
        transparentLogin = StringUtils2.getBooleanExtra(intent, "KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
        guideLoginBg = StringUtils2.getIntExtra(intent, "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
    }

    /**
     * The context argument is used for the launch; pageAction and isLoading are ignored and page
     * 36 is always opened.
     */
    public void openAccountPage(Context context, int pageAction, boolean isLoading, Bundle bundle) {
        PBUIHelper.launchAccountPageWithBundle(context, 36, bundle);
    }

    public void openAccountInspect(boolean isChangePsd, boolean isLoading, Bundle bundle) {
        PBUIHelper.launchAccountPageWithBundle(this, 41, bundle);
    }

    public void openLoginPage(boolean isLoading, boolean isShowLoading, boolean isCheckRegex, Bundle bundle) {
        // A null bundle is replaced; otherwise the caller's own bundle gets isSetPrimaryDevice
        // written into it.
        if (bundle == null) bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        // isLoading selects the page: true opens 29 and false opens 9.
        PBUIHelper.launchAccountPageWithBundle(this, isLoading ? 29 : 9, bundle);
        finish();
    }

    public void openPhoneVerify(boolean needRegisterFlag, boolean isChangeDeviceFlag, Bundle bundle) {
        PBUIHelper.launchAccountPageWithBundle(this, -2, bundle);
    }

    public void openPwdPage(boolean modifyServerFlag, boolean registerFlag, Bundle bundle) {
        PBUIHelper.launchAccountPageWithBundle(this, 61, bundle);
    }

    public void openSmsLogin(boolean openCallback, boolean pageSelected, Bundle extraData) {
        PBUIHelper.launchAccountPageWithBundle(this, 2, extraData);
    }

    public void openLiteAccountPage(Bundle bundle) {
        // This activity closes after handing off to the lite account page.
        LiteAccountActivity.startWithBundle(this, 60, bundle);
        finish();
    }

    public void openPageFromContext(Context context, boolean isLoading, Bundle uExtandData) {
        PBUIHelper.launchAccountPageWithBundle(context, 65, uExtandData);
    }

    public void openUpdatePage(boolean isLoading, boolean isShowLoading, Bundle uExtandData) {
        PBUIHelper.launchAccountPageWithBundle(this, 26, uExtandData);
    }

    public void openRpageLite() {
        Bundle bundle = new Bundle();
        // The rpage value is the access token when one exists, otherwise getRpageName, which is
        // empty in this class.
        if (StringUtils2.isEmpty(LoginSession.getInstance().getAccessToken())) {
            bundle.putString("rpage", getRpageName());
        } else {
            bundle.putString("rpage", LoginSession.getInstance().getAccessToken());
        }
        LiteAccountActivity.startWithBundle(this, 10, bundle);
        finish();
    }

    public void openSecurityPage(boolean modifyServerFlag, boolean registerFlag, Bundle bundle) {
        // The security flag is added only to a bundle created here; a caller's bundle is passed on
        // unchanged.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("security", true);
        }
        PBUIHelper.launchAccountPageWithBundle(this, 44, bundle);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the FragmentActivity handling, so LoginGuide sees every result this activity
        // receives.
        LoginGuide.getInstance().handleActivityResult(this, requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme selection order: the transparent flag wins, then modes 0 and 1, then the default
        // scheme.
        loadIntentArgs();
        if (transparentLogin) {
            initTransPage();
        } else if (uiMode == 0 || uiMode == 1) {
            initLightDarkPage();
        } else {
            initGuidePage();
        }

        // The view is built first because the presenter is created around it.
        this.pageDelegate = LoginGuide.getInstance().createView(this);
        this.presenter = LoginGuide.getInstance().createPresenter(this.pageDelegate);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both are cleared after destruction, so getPresenter returns null afterwards and
        // handleBack finishes directly.
        this.pageDelegate = null;
        this.presenter = null;
    }

    /**
     * Only the first permission and result are read, and only after requestPermission has set a
     * callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.permissionCallback != null
                && permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0) {
            boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The rationale state after the request; false together with a denial is the case
            // where the user will not be asked again through this dialog.
            boolean isStillNotShow = ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermission);
            // Example: a denial with the rationale still true goes to onResult with isGranted
            // false, while a denial with it false goes to onDenied.
            if (!isGranted && !isStillNotShow) {
                this.permissionCallback.onDenied(shouldShowRationale, isStillNotShow);
            } else {
                this.permissionCallback.onResult(permissions[0], isGranted, true);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Unlike onCreate, nothing is re-applied when neither flag nor mode is set.
        if (shouldRefreshOnResume()) {
            if (transparentLogin) {
                initTransPage();
            } else if (uiMode == 0 || uiMode == 1) {
                initLightDarkPage();
            }
        }
    }

    /**
     * The callback is stored even when no request is made, so it replaces any earlier pending one.
     */
    public void requestPermission(String permission, int requestCode, PermissionCallback2 callback) {
        permissionCallback = callback;
        String[] needPermission = {permission};
        // An already granted permission is reported at once with isFromSetting false, and
        // pendingPermission is left unchanged.
        if (hasPermission(this, permission)) {
            permissionCallback.onResult(permission, true, false);
            return;
        }
        pendingPermission = permission;
        // Captured before the request so onDenied can report the rationale state both before and
        // after the user's answer.
        shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        ActivityCompat.requestPermissions(this, needPermission, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        int perm;
        try {
            perm = context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Exception e) {
            ExceptionLogger.logError(e);
            return false;
        }
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public void updateLoadingDialog(boolean success, String info, final DialogResultListener dialogResultListener) {
        if (!isContextValid()) {
            return;
        }
        // The result reaches the listener only while a dialog is showing; otherwise the listener
        // is not called.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.handleResult(success, info, dialogResultListener);
        }
    }

    public interface PermissionCallback2 {
        /**
         * The first argument is the rationale state before the request, the second the state after
         * it.
         */
        void onDenied(boolean hasBeenDenied, boolean hasBeenStillNotShow);
        /**
         * isFromSetting is false for an already granted permission and true after a system
         * request.
         */
        void onResult(String permission, boolean isGranted, boolean isFromSetting);
    }

    /**
     * Degraded logins and enabled switch-login close the page directly; otherwise a present
     * presenter gets onExit behind a wait dialog, and a missing one leads to finish.
     */
    public void handleBack() {
        if (isDegraded() || PsdkSwitchLoginHelper.Companion.isSwitchEnabled()) {
            finish();
        } else {
            LoginPresenter presenter = getPresenter();
            if (presenter != null) {
                showLoadingMessage(getString(R.string.psdk_loading_wait));
                presenter.onExit();
            } else {
                finish();
            }
        }
    }

    /**
     * Calls the superclass finish so the caller's transition is used instead of the default slide.
     */
    public void finishWithAnimation(int enter, int exit) {
        super.finish();
        overridePendingTransition(enter, exit);
    }
}
