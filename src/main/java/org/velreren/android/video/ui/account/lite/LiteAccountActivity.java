/*
 * Runs a lightweight login panel as its own activity. Static start methods pack caller options
 * into Intent extras. onCreate resets shared UserSession flags, then setupContent reads those
 * extras, picks a layout, resolves the action id (optionally from a reg_key JSON extra), sets up
 * the window, views and keyboard listener, and hands control to LoginGuide. Pages shown inside
 * report their tag through updatePageState, which switches the title, buttons, mask and frame
 * size. The keyboard listener resizes the decor view and sends a local cover-player broadcast,
 * finish sends a local finish broadcast, and onDestroy clears session fields and unregisters.
 */
package org.velreren.android.video.ui.account.lite;

import app.passport.switchlogin.FingerPrintHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportActivityHelper;
import com.iqiyi.passportsdk.utils.TokenVerifier;

import account.ui.helper.KeyboardUtils;
import account.ui.helper.PBUIHelper;

import app.account.bridge.AccountDelegator;
import app.lite.LiteUpSmsVerifyFragment;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import auth.scan.WeakTimedTask;

import login.ui.SmsLoginFragment;
import login.ui.SmsVerifyFragment;

import passport.login.LoginGuide;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import account.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.event.passport.UserTracker;

/**
 * Most page-opening overrides below delegate to PBActivity and then finish this activity.
 * onPreparePage, openRpageLite and openSmsLogin instead show a fragment here and keep it open.
 */
public class LiteAccountActivity extends PBActivity {
    private static final String TAG = "LiteAccountActivity--->";
    private View containerView;
    private View frameView;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView backButton;
    private View titleView;
    private View emptyView;
    private View loadingView;
    private View jumpView;
    private View maskView;
    private int statusBarHeight;
    private ThirdPartyLoginCallback thirdpartyHelper;
    private ThirdPartyAuthListener thirdpartyPresenter;
    /**
     * Kept so onDestroy can pass the same instance to KeyboardUtils.removeKeyboardListener.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Written by the keyboard listener on every visibility change, including in landscape, and
     * read through isKeyboardShown.
     */
    protected boolean keyboardShown;
    private UserTracker userTracker;
    /**
     * Comes only from the key_landscape extra. isCustomTitle returns it as is, while isLandscape
     * also counts the current screen orientation.
     */
    private boolean landscape = false;
    /**
     * Tag of the page last passed to updatePageState. It stays null until the first call, and
     * isLoginPage(null) is false.
     */
    private String pageName;
    /**
     * Resolved once in initView from the title extra or the default string. updatePageState
     * restores it whenever the current page is not the up-SMS verify page.
     */
    private String title = "";
    /**
     * These actions go through LocalBroadcastManager, so only receivers registered with it in this
     * process get them.
     */
    private static final String ACTION_LITEUPDATE_FINISH = "IPassportAction.BroadCast.LITE_FINISH";
    private static final String ACTION_LITEUPDATE_COVERPLAYER = "IPassportAction.BroadCast.LITE_COVER_PLAYER";
    private static final String KEY_COVERPLAYER_FLAG = "isCoverPlayer";

    private boolean isUpSmsVerifyPage(String currentTag) {
        return "LiteUpSmsVerifyUI".equals(currentTag);
    }

    /**
     * Shared by the close button and the jump view. The click and cancel stats go out first, then
     * the keyboard is dismissed and the config helper notified. cancelPendingLogin runs before
     * finish, so an unfinished login callback is ended rather than left pending.
     */
    private void closeLogin() {
        PingbackSender.sendClick("psprt_close", getRpageName());
        PBUIHelper.dismissKeyboard(this);
        PingbackStats.onLoginCancel(getRpageName());
        if (getConfigHelper() != null) {
            getConfigHelper().onCloseClick();
        }
        cancelPendingLogin();
        finish();
    }

    /**
     * If setContentView or the lookup throws, the activity finishes and returns, so no later step
     * runs against a missing layout.
     */
    private void setupContent() {
        Intent intent = getIntent();
        landscape = StringUtils2.readBooleanExtra(intent, "key_landscape", false);
        try {
            setContentView(isLandscape() ? R.layout.psdk_lite_land : R.layout.psdk_lite);
            containerView = findViewById(R.id.psdk_container);
        } catch (RuntimeException e) {
            if (!isFinishing()) {
                finish();
            }
            PassportLogger.logInfo(TAG,"setContentView catch exception");
            return;
        }
        // The default action id is 1. resolveActionId may also overwrite the rpage, block and
        // rseat extras on this same intent.
        int actionId = resolveActionId(intent, StringUtils2.readIntExtra(intent,
                "actionid", 1));
        boolean clearCallback = intent.getBooleanExtra("CLEAR_CALLBACK", true);
        // The stored login callback is dropped unless the action id is 17 or the caller passed
        // CLEAR_CALLBACK false. Once dropped, cancelPendingLogin finds nothing to finish.
        if ((actionId != 17) && (clearCallback)) {
            PassportLogger.logInfo(TAG, "clear login success callback");
            UserSession.getInstance().setPassportApi(null);
        }
        boolean guideUserInfoAfterLogin = StringUtils2.readBooleanExtra(intent, "KEY_GUIDE_USER_INFO_AFTER_LOGIN", false);
        // This overwrites the false value that onCreate set just before calling this method.
        UserSession.getInstance().setForceLogin(guideUserInfoAfterLogin);
        // isCustomTitle reflects the launch flag, not the current orientation. So the fullscreen
        // theme, hidden soft input and pan mode apply only when the caller asked for landscape.
        if (isCustomTitle()) {
            StringUtils2.setupLandscapeWindow(this);
            setTheme(R.style.psdk_lite_fullscreen);
            Window w = getWindow();
            if (w != null) {
               w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                       | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } else {
            StringUtils2.setupPortraitWindow(this);
        }
        // initView must run before the keyboard listener and LoginGuide.startLogin, because both
        // use views it looks up; startLogin receives frameView.
        initStatusBarHeight();
        setWindowDim();
        initView();
        initKeyboardListener();
        LoginGuide.getInstance().startLogin(this, frameView, actionId);
        // Registration happens only without the landscape flag, although onDestroy unregisters in
        // every case.
        if (!isCustomTitle()) {
            PassportActivityHelper.register(this);
            UserInfoManager.getClient().getLoginCallback().onActivityCreate(this);
        }
    }

    /**
     * Copies rpage, block and rseat from the stats JSON, replacing the extras set by the start
     * methods. An empty or missing value leaves the old extra in place, and a null intent or
     * object does nothing.
     */
    private void copyStatsExtras(Intent dest, JSONObject stats) {
        if ((dest != null) && (stats != null)) {
            String value = JsonUtils.readString(stats, "rpage");
            if (!StringUtils2.isEmpty(value)) {
                dest.putExtra("rpage", value);
            }
            value = JsonUtils.readString(stats, "block");
            if (!StringUtils2.isEmpty(value)) {
                dest.putExtra("block", value);
            }
            value = JsonUtils.readString(stats, "rseat");
            if (!StringUtils2.isEmpty(value)) {
                dest.putExtra("rseat", value);
            }
        }
    }

    /**
     * Sets a light dim (0.2 on the 0-to-1 scale) over whatever lies behind this window.
     */
    private void setWindowDim() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attr.dimAmount = 0.2f;
            window.setAttributes(attr);
        }
    }

    /**
     * For VISIBLE, getGuideLoginBg picks the background: 1 gives the picture drawable, 2 gives the
     * video drawable, and any other value hides the view again. Other visibility values are only
     * applied.
     */
    private void setViewBackground(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
            if (visible == View.VISIBLE) {
                if (getGuideLoginBg() == 1) {
                    view.setBackground(ContextCompat.getDrawable(this, R.drawable.psdk_trans_login_pic_bg));
                } else if (getGuideLoginBg() == 2) {
                    view.setBackground(ContextCompat.getDrawable(this, R.drawable.psdk_trans_login_video_bg));
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only while the mask is showing and the login is transparent. When the keyboard is
     * shown, the mask gets a fixed color; when it hides, setViewBackground restores the picture or
     * video background.
     */
    private void updateMaskVisibility(boolean isShow) {
        if (maskView != null
                && maskView.getVisibility() == View.VISIBLE
                && isTransparentLogin()) {
            if (isShow) {
                maskView.setBackgroundColor(0xcc01050d);
            } else {
                setViewBackground(maskView, View.VISIBLE);
            }
        }
    }

    private void setVisible(View view, int visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible);
    }

    /**
     * No bundle, so every option takes its default below.
     */
    public static void start(Context context, int actionId) {
        startWithBundle(context, actionId, null);
    }

    /**
     * With a null bundle the strings stay empty, the callback is cleared, the transparent page is
     * off and the background id is -1. On this path landscape, skip-auth and guide-user-info are
     * always false, and the dark style is -1.
     */
    public static void startWithBundle(Context context, int actionId, Bundle bundle) {
        String rpage = "";
        String block = "";
        String rseat = "";
        String title = "";
        boolean clearCallBack = true;
        boolean guideByTransPage = false;
        int transPageBgResId = -1;
        if (bundle != null) {
            rpage = bundle.getString("rpage", "");
            block = bundle.getString("block", "");
            rseat = bundle.getString("rseat", "");
            title = bundle.getString("rseat", "");
            clearCallBack = bundle.getBoolean("CLEAR_CALLBACK", true);
            guideByTransPage = bundle.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            transPageBgResId = bundle.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
        }
        startActivityWithParams(context, false, title, actionId, rpage, block, rseat, clearCallBack,
                false, -1, false, guideByTransPage, transPageBgResId);
    }

    /**
     * Leads to startActivityWithParams through startWithLandscape and startWithClearCallback, with
     * empty stats, portrait and no skip-auth.
     */
    public static void startWithAction(Context context, String title, int actionId, boolean clearCallBack) {
        startWithLandscape(context, false, title, actionId, "", "", "", clearCallBack);
    }

    public static void startWithLandscape(Context context, boolean isLandscape, String title, int actionId, String rpage,
                                           String block, String rseat, boolean clearCallBack) {
        startWithClearCallback(context, isLandscape, title, actionId, rpage, block, rseat, clearCallBack, false);
    }

    /**
     * Fixes dark style -1, guide-user-info false, transparent page false and background -1.
     */
    public static void startWithClearCallback(Context context, boolean isLandscape, String title, int actionId,
                                              String rpage, String block, String rseat, boolean clearCallBack, boolean skipIqiyiAuth) {
        startActivityWithParams(context, isLandscape, title, actionId, rpage, block, rseat, clearCallBack, skipIqiyiAuth, -1, false, false, -1);
    }

    /**
     * The parameter flag becomes the key_landscape extra. The intent is explicit by class name,
     * and the title extra is added only when non-empty, so initView can fall back to its default
     * title.
     */
    public static void startActivityWithParams(Context context, boolean flag, String title, int action, String rpage,
                                               String block, String rseat, boolean clearCallBack, boolean skipIqiyiAuth,
                                               int darkStyle, boolean guideUserInfoAfterLogin, boolean guideByTransPage, int transPageBgResId) {
        Intent intent = new Intent();
        intent.putExtra("rpage", rpage);
        intent.putExtra("block", block);
        intent.putExtra("rseat", rseat);
        intent.putExtra("KEY_CHANGE_UI_DARK_LIGHT", darkStyle);
        intent.putExtra("key_landscape", flag);
        intent.putExtra("CLEAR_CALLBACK", clearCallBack);
        intent.putExtra("key_skip_iqiyi_auth", skipIqiyiAuth);
        intent.putExtra("KEY_GUIDE_USER_INFO_AFTER_LOGIN", guideUserInfoAfterLogin);
        intent.putExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideByTransPage);
        intent.putExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", transPageBgResId);
        // A transparent guide page also turns off key_improve_selfinfo.
        if (guideByTransPage) {
            intent.putExtra("key_improve_selfinfo", false);
        }
        // A null context falls back to the application context.
        Context areaContext = context != null ? context : UserInfoManager.getAppContext();
        intent.setClassName(areaContext, "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
        intent.putExtra("actionid", action);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // why the application-context fallback gets it.
        if (!(areaContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        areaContext.startActivity(intent);
    }

    /**
     * Reads views and wires clicks. The frame gets an 8 dp radius on all corners in landscape and
     * on the top corners only in portrait, the same choice updatePageState repeats for login
     * pages.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.tv_title);
        title = StringUtils2.readStringExtra(getIntent(), "title");
        if (StringUtils2.isEmpty(title)) {
            title = getString(R.string.psdk_lite_login_title);
        }
        if (titleText != null) {
            titleText.setText(title);
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        // Back acts only when the current config helper is a LiteUpSmsVerifyFragment, and returns
        // that flow to its SMS page. Otherwise a tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (getConfigHelper() instanceof LiteUpSmsVerifyFragment) {
                    ((LiteUpSmsVerifyFragment)getConfigHelper()).goToSmsPage();
                }
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    closeLogin();
                }
            });
        }
        // Every view from here down may be absent from a layout, and each later use checks for
        // null first.
        titleView = findViewById(R.id.psdk_common_title_include);
        emptyView = findViewById(R.id.psdk_lite_empty_view);
        frameView = findViewById(R.id.psdk_frame_view);
        loadingView = findViewById(R.id.pr_on_loading);
        jumpView = findViewById(R.id.login_page_jump);
        if (jumpView != null) {
            jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    closeLogin();
                }
            });
        }
        maskView = findViewById(R.id.login_page_mask);
        if (isLandscape()) {
            PBUIHelper.setRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
        } else {
            PBUIHelper.setTopRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
        }
    }

    /**
     * The spacer collapses to 0 while the keyboard is shown and returns to 16 dp when it hides. A
     * missing spacer is skipped.
     */
    private void adjustEmptyViewHeight(boolean visible) {
        int defaultHeight = StringUtils2.dip2px(16.0f);
        if (emptyView == null) {
            return;
        }
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        if (visible) {
            params.height = 0;
        } else {
            params.height = defaultHeight;
        }
        emptyView.setLayoutParams(params);
    }

    /**
     * reg_key is a JSON string: its biz_params object holds biz_sub_id and a nested biz_params
     * object with stats. For example, {"biz_params":{"biz_sub_id":"503"}} gives 10. Stats are
     * copied even when no sub id is present, and malformed JSON is logged with the original id
     * returned.
     */
    private int resolveActionId(Intent intent, int originActionId) {
        String reg_key = StringUtils2.readStringExtra(intent, "reg_key");
        if (!StringUtils2.isEmpty(reg_key)) {
            PassportLogger.logInfo(TAG, "regKey is : " + reg_key);
            try {
                JSONObject obj = new JSONObject(reg_key);
                JSONObject bizObj = JsonUtils.readObj(obj, "biz_params");
                String bizSubId = JsonUtils.readString(bizObj, "biz_sub_id");
                copyStatsExtras(intent, JsonUtils.readObj(bizObj, "biz_params"));
                if (!StringUtils2.isEmpty(bizSubId)) {
                    return mapBizSubId(bizSubId, originActionId);
                }
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
        }
        return originActionId;
    }

    /**
     * Maps the six ids 500 to 505 to fixed action ids. Any other id keeps the original; for
     * example "501" gives 32, and "999" with original 1 gives 1.
     */
    private int mapBizSubId(String id, int originActionId) {
        switch (id) {
            case "500":
                originActionId = 54;
                break;
            case "501":
                originActionId = 32;
                break;
            case "502":
                originActionId = 1;
                break;
            case "503":
                originActionId = 10;
                break;
            case "504":
                originActionId = 56;
                break;
            case "505":
                originActionId = 24;
                break;
        }
        PassportLogger.logInfo(TAG, "handleLiteBizSubId : " + originActionId);
        return originActionId;
    }

    /**
     * offset is 65 dp and threshold is 365 - 65 = 300 dp. screenThreshold is the screen height
     * minus a 16:9 band across the full width, read once when the listener is made. For example,
     * 1080 x 2340 px gives 2340 - 9720/16 = 2340 - 607 = 1733.
     */
    private void initKeyboardListener() {
        keyboardListener = KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            private final int offset = StringUtils2.dip2px(65.0f);
            private int threshold = StringUtils2.dip2px(365.0f) - offset;
            private int screenThreshold =
                    getResources().getDisplayMetrics().heightPixels
                            - getResources().getDisplayMetrics().widthPixels * 9 / 16;
            private boolean coverShown;

            // Broadcasts only when the state changes. coverShown starts false, so an early false
            // request sends nothing.
            private void updateCoverPlayer(boolean cover) {
                if (coverShown != cover) {
                    coverShown = cover;
                    Intent intent = new Intent(ACTION_LITEUPDATE_COVERPLAYER);
                    intent.putExtra(KEY_COVERPLAYER_FLAG, coverShown);
                    LocalBroadcastManager.getInstance(LiteAccountActivity.this).sendBroadcast(intent);
                }
            }

            @Override
            public void onVisibleFrameChanged(boolean keyboardShown, Rect screenRect, View decorView) {
                // In landscape only the transparent user-info page is resized here.
                if (isLandscape() && !isTransparentUserInfo(pageName)) {
                    return;
                }
                int height = screenRect.bottom;
                if (keyboardShown) {
                    if ("LiteSmsLoginUI".equals(pageName)
                            || "LiteEmailPwdLoginUI".equals(pageName)
                            || "LitePhonePwdLoginUI".equals(pageName)) {
                        height += offset;
                    }
                    if (isTransparentUserInfo(pageName)) {
                        height += StringUtils2.dip2px(140.0f);
                    }
                }
                // window shifted below the status bar (pop-up or split mode): use the full decor height
                if (StringUtils2.isHuaweiDevice() || StringUtils2.isHonorDevice()) {
                    // When the visible frame starts below the status bar, the full decor height
                    // replaces the value computed above, keyboard additions included.
                    int status = KeyboardUtils.getStatusBarHeight(LiteAccountActivity.this);
                    if (screenRect.top > status) {
                        PassportLogger.logInfo(TAG, "onGlobalLayout:is huawei pop or up and down");
                        height = getWindow().getDecorView().getHeight();
                        PassportLogger.logInfo(TAG, "onGlobalLayout:hei:" + height);
                    }
                }
                decorView.getLayoutParams().height = height;
                decorView.requestLayout();
            }

            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardShown) {
                LiteAccountActivity.this.keyboardShown = keyboardShown;
                if (isLandscape()) {
                    PassportLogger.logInfo(TAG, "now is landspace ,so return");
                    return;
                }
                adjustEmptyViewHeight(keyboardShown);
                if (keyboardShown) {
                    int height = KeyboardUtils.getSavedKeyboardHeight(LiteAccountActivity.this);
                    updateCoverPlayer(height + threshold > screenThreshold);
                } else {
                    updateCoverPlayer(false);
                }
                updateMaskVisibility(keyboardShown);
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if (isLandscape()) {
                    updateCoverPlayer(true);
                } else {
                    updateCoverPlayer(keyboardHeight + threshold > screenThreshold);
                }
            }
        });
    }

    private void initStatusBarHeight() {
        statusBarHeight = PBUIHelper.getStatusBarHeight(this);
    }

    /**
     * Edit-info tags make updatePageState give the frame a fixed height instead of the login
     * styling.
     */
    private boolean isEditInfoPage(String tag) {
        return "LiteEditInfoUINew".equals(tag)
                || "LiteSingeAvatarUI".equals(tag)
                || "LiteSingleNicknameUI".equals(tag)
                || "LiteInfoDefaultUI".equals(tag)
                || "LiteGuidUserInfoUI".equals(tag)
                || "LitePhotoSelectUI".equals(tag);
    }

    /**
     * LiteReSnsLoginUI and LoginByQRCodeUI also appear in isLoginPage. For them updatePageState
     * hides the spacer and then shows it again, so it ends visible.
     */
    private boolean isReSnsOrQrPage(String currentTag) {
        return "LiteReSnsLoginUI".equals(currentTag)
                || "LoginByQRCodeUI".equals(currentTag)
                || "LiteNoValidateLoginUI".equals(currentTag)
                || "LiteUpSmsVerifyUI".equals(currentTag);
    }

    private boolean isLoginPage(String currentTag) {
        return "LiteSmsLoginUI".equals(currentTag)
                || "LiteMobileLoginUI".equals(currentTag)
                || "LiteEmailPwdLoginUI".equals(currentTag)
                || "LiteReSnsLoginUI".equals(currentTag)
                || "LoginByQRCodeUI".equals(currentTag)
                || "LitePhonePwdLoginUI".equals(currentTag);
    }

    private boolean isTransparentUserInfo(String currentTag) {
        return "LiteTransparentUserInfo".equals(currentTag);
    }

    /**
     * Action 6001 goes to LoginGuide.skipPrimaryDevice; every other action goes to the superclass.
     */
    @Override
    public void dispatchAction(int actionId, boolean showLoading, boolean animation, Bundle extra) {
        if (actionId == 6001) {
            LoginGuide.getInstance().skipPrimaryDevice(this);
        } else {
            super.dispatchAction(actionId, showLoading, animation, extra);
        }
    }

    public void setTransparentVisible(boolean visible) {
        LoginGuide.getInstance().routeToLoginByFlag(this, visible);
    }

    public void closeAccountPage() {
        LoginGuide.getInstance().routeToSavedLogin(this);
    }

    /**
     * Stores the current time through PassportPrefs, then notifies AccountDelegator with the given
     * activity, which need not be this one.
     */
    public void saveLoginTime(LiteAccountActivity activity) {
        PassportPrefs.setGuideModifyTimeAndTimes(System.currentTimeMillis());
        AccountDelegator.getInstance().onLiteCreate(activity);
    }

    /**
     * Delegates to the superclass's openSecurityPage rather than to openAccountInspect, then
     * finishes.
     */
    @Override
    public void openAccountInspect(boolean showLoading, boolean animation, Bundle extra) {
        super.openSecurityPage(showLoading, animation, extra);
        finish();
    }

    /**
     * Only resets the UserSession vip flag to false.
     */
    public void clearGuideFlag() {
        UserSession.getInstance().setVip(false);
    }

    @Override
    public void openSecurityPage(boolean showLoading, boolean animation, Bundle extra) {
        super.openSecurityPage(showLoading, animation, extra);
        finish();
    }

    @Override
    public void openAccountPage(Context ctx, int layoutContainerId, boolean showLoading, Bundle extra) {
        super.openAccountPage(ctx, layoutContainerId, showLoading, extra);
        finish();
    }

    /**
     * Shows the SMS verify fragment here instead of delegating, and keeps this activity open.
     */
    @Override
    public void onPreparePage(boolean showLoading, boolean animation, Bundle extra) {
        SmsVerifyFragment.show(this, "LiteSmsVerifyUI", extra);
    }

    @Override
    public void openPhoneVerify(boolean showLoading, boolean animation, Bundle extra) {
        super.openPhoneVerify(showLoading, animation, extra);
        finish();
    }

    @Override
    public void openUpdatePage(boolean showLoading, boolean animation, Bundle extra) {
        super.openUpdatePage(showLoading, animation, extra);
        finish();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * resultCode and both flags are ignored; only extra reaches LoginGuide.exitAfterLogin.
     */
    @Override
    public void finishWithResult(int resultCode, boolean isCancelLogin, boolean isFromSecondaryOtherDevice, Bundle extra) {
        LoginGuide.getInstance().exitAfterLogin(this, extra);
    }

    /**
     * The transition override right after super.finish removes the exit animation. The finish
     * broadcast goes out on every path that ends here, including closeLogin and the page-opening
     * overrides.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent(ACTION_LITEUPDATE_FINISH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean isCustomTitle() {
        return landscape;
    }

    /**
     * Acts only when a callback is stored and no user is logged in. It calls onFinish and then
     * clears the callback, so a second call does nothing. If a user is logged in, the callback is
     * kept.
     */
    public void cancelPendingLogin() {
        WeakTimedTask passportApi = UserSession.getInstance().getPassportApi();
        if (passportApi != null
                && !UserInfoManager.isLogin()) {
            passportApi.onFinish();
            UserSession.getInstance().setPassportApi(null);
        }
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    /**
     * Records the tag, then styles the panel. Login, re-SNS and QR pages get rounded corners and a
     * title. A transparent login swaps the close button for the jump view and shows the mask
     * background; otherwise the jump view and mask are hidden.
     */
    public void updatePageState(String currentTag) {
        pageName = currentTag;
        if (isReSnsOrQrPage(currentTag)
                || isLoginPage(currentTag)) {
            if (isLandscape()) {
                PBUIHelper.setRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
            } else {
                PBUIHelper.setTopRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
            }
            setVisible(titleView, View.VISIBLE);
            if (isTransparentLogin()) {
                setVisible(closeButton, View.INVISIBLE);
                setVisible(jumpView, View.VISIBLE);
                setViewBackground(maskView, View.VISIBLE);
            } else {
                setVisible(jumpView, View.GONE);
                setVisible(closeButton, View.VISIBLE);
                setViewBackground(maskView, View.GONE);
            }
            if (isReSnsOrQrPage(currentTag)) {
                setVisible(emptyView, View.GONE);
            }
            if (isLoginPage(currentTag)) {
                setVisible(emptyView, View.VISIBLE);
            }
        } else {
            // The transparent background is set first; edit-info pages then get rounded
            // backgrounds over it. Landscape edit-info pages use 325 dp with all corners rounded,
            // portrait ones 370 dp with the top rounded, and the transparent user-info page fills
            // its parent.
            if (frameView != null) {
                frameView.setBackgroundColor(Color.TRANSPARENT);
                if (isLandscape() && isEditInfoPage(currentTag)) {
                    ViewGroup.LayoutParams params = frameView.getLayoutParams();
                    params.height = StringUtils2.dip2px(325.0f);
                    frameView.setLayoutParams(params);
                    PBUIHelper.setRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
                } else if (isEditInfoPage(currentTag)) {
                    ViewGroup.LayoutParams params = frameView.getLayoutParams();
                    params.height = StringUtils2.dip2px(370.0f);
                    frameView.setLayoutParams(params);
                    PBUIHelper.setTopRoundCornerBackground(frameView, StringUtils2.dip2px(8.0f));
                } else if (isTransparentUserInfo(currentTag)) {
                    ViewGroup.LayoutParams params = frameView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    frameView.setLayoutParams(params);
                }
            }
            setVisible(titleView, View.GONE);
            setVisible(emptyView, View.GONE);
        }
        // backButton is used without a null check here. It is shown only on the up-SMS verify page
        // with its fixed title; any other page hides it and restores title.
        if (isUpSmsVerifyPage(currentTag)) {
            backButton.setVisibility(View.VISIBLE);
            StringUtils2.setDarkLightImage(backButton, R.drawable.psdk_back_42_icon_dark, R.drawable.psdk_back_42_icon);
            if (titleText != null) {
                titleText.setText("验证后即可登录");
            }
        } else {
            backButton.setVisibility(View.GONE);
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public View getContainerView() {
        return containerView;
    }

    @Override
    public void openLiteAccountPage(Bundle extra) {
        super.openLiteAccountPage(extra);
        finish();
    }

    public View getFrameView() {
        return frameView;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    public void openPageFromContext(Context ctx, boolean showLoading, Bundle extra) {
        super.openPageFromContext(ctx, showLoading, extra);
        finish();
    }

    @Override
    public void openRpageLite() {
        SmsLoginFragment.show(this);
    }

    /**
     * Created on first use and reused. getThirdpartyPresenter builds on this same instance.
     */
    public ThirdPartyLoginCallback getThirdpartyHelper() {
        if (thirdpartyHelper == null) {
            thirdpartyHelper = LoginGuide.getInstance().createThirdPartyHelper(this);
        }
        return thirdpartyHelper;
    }

    /**
     * The pending login is cancelled only while the session is enabled, which openPwdPage turns
     * off. With a config helper the back key goes to it; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (UserSession.getInstance().isEnabled()) {
            cancelPendingLogin();
        }
        if (getConfigHelper() != null) {
            getConfigHelper().handleBackKey();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The session flags are reset before setupContent, which then overwrites force-login from the
     * extra. The tracker's callback is empty, and onDestroy stops the tracker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FingerPrintHelper.prefetchFingerPrint();
        PassportLogger.logInfo(TAG, "onCreate");
        UserSession.getInstance().setNewUser(false);
        UserSession.getInstance().setForceLogin(false);
        UserSession.getInstance().setEnabled(true);
        StringUtils2.initRuntimeState();
        setupContent();
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
            }
        };
    }

    @Override
    protected void onDestroy() {
        // As in onBackPressed, the pending login is cancelled only if the session is still
        // enabled. The shared session fields are then reset, and the keyboard listener is removed
        // using the instance stored at setup.
        super.onDestroy();
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        if (UserSession.getInstance().isEnabled()) {
            cancelPendingLogin();
        }
        UserSession.getInstance().setAgreed(false);
        UserSession.getInstance().setAvatarUrl("");
        UserSession.getInstance().setUserName("");
        UserSession.getInstance().setSynced(false);
        UserSession.getInstance().setVip(false);
        UserSession.getInstance().setWaiting(false);
        UserSession.getInstance().setReferrer("");
        PassportActivityHelper.unregister(this);
        UserInfoManager.getClient().getLoginCallback().onPageHidden(this);
        LoginGuide.getInstance().release(this);
        KeyboardUtils.removeKeyboardListener(this, keyboardListener);
    }

    /**
     * Built lazily on top of getThirdpartyHelper and reused after the first call.
     */
    public ThirdPartyAuthListener getThirdpartyPresenter() {
        if (thirdpartyPresenter == null) {
            thirdpartyPresenter = LoginGuide.getInstance().createThirdPartyLogin(getThirdpartyHelper());
        }
        return thirdpartyPresenter;
    }

    /**
     * True for either the launch flag or the current orientation. So a portrait launch that is
     * rotated counts as landscape for layout and keyboard handling, while isCustomTitle stays
     * false.
     */
    public boolean isLandscape() {
        return landscape || StringUtils2.isScreenLandscape(this);
    }

    @Override
    public void openSmsLogin(boolean isLoading, boolean isShowGuide, Bundle extra) {
        SmsLoginFragment.showWithArguments(this, extra);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Disabling the session before finish makes onDestroy skip cancelPendingLogin, so the pending
     * callback outlives this activity.
     */
    @Override
    public void openPwdPage(boolean showLoading, boolean animation, Bundle extra) {
        super.openPwdPage(showLoading, animation, extra);
        UserSession.getInstance().setEnabled(false);
        finish();
    }

    /**
     * True when exactly one of the new tag and the stored pageName is a login page. Call it before
     * updatePageState overwrites pageName. For example, LiteSmsLoginUI to LiteEditInfoUINew gives
     * true, and two login tags give false.
     */
    public boolean isLoginPageChanged(String currentTag) {
        final boolean loginPage = isLoginPage(currentTag);
        final boolean loginPageOld = isLoginPage(pageName);
        return (loginPageOld && !loginPage) || (!loginPageOld && loginPage);
    }
}
