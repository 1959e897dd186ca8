/*
 * Static helpers for the account and login screens, in three groups. A/B values read from the SDK
 * client config choose login-guide and layout variants; background drawables (rounded,
 * gradient-stroked, pressed-overlay, ripple, selector) are built from the current ThemeManager
 * color scheme; Intents open the account page, verification web pages and SMS verification.
 * applyStyle maps a numeric style code to one background builder, and setButtonStyle calls it with
 * an 8dp radius. The static shaking flag is the only mutable shared state: shakeView sets it and
 * the animation's end callback clears it, so a shake requested while one runs is dropped. Colors
 * are read from the scheme on every call.
 */
package account.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;
import account.UserInfoManager;
import app.login3.PhoneConfig;
import prefs.PrefUtil;

import colors.ColorScheme;
import colors.ThemeManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PLL;

/**
 * UI辅助类，包含样式相关方法和跳转相关方法
 */

public class PBUIHelper {

    /**
     * Reads the A/B value under the wxyd key and logs it; true only for exactly "wx12", and a null
     * value gives false because equals is called on the literal. isEcWxGuide reads the same key,
     * so for one value at most one of the two is true.
     */
    public static boolean isWx12Guide() {
        String PHA_ADR_PHA_APL_1_dxsx = UserInfoManager.getSdkClient().getConfig().getAbValue("PHA-ADR_PHA-APL_1_wxyd");
        PassportLogger.logInfo("loginGuide", "PHA-ADR_PHA-APL_1_wxyd is " + PHA_ADR_PHA_APL_1_dxsx);
        return "wx12".equals(PHA_ADR_PHA_APL_1_dxsx);
    }

    /**
     * Reads a separate new-device key; true only when the value is exactly "y_wx", with the value
     * logged first.
     */
    public static boolean isNewDeviceWxGuide() {
        String PHA_ADR_PHA_APL_1_dxsx = UserInfoManager.getSdkClient().getConfig().getAbValue("PHA-ADR_PHA-APL_1_newdevice");
        PassportLogger.logInfo("loginGuide", "PHA-ADR_PHA-APL_1_newdevice is " + PHA_ADR_PHA_APL_1_dxsx);
        return "y_wx".equals(PHA_ADR_PHA_APL_1_dxsx);
    }

    /**
     * Same key as isWx12Guide but without logging; true only for "ecwx".
     */
    public static boolean isEcWxGuide() {
        String PHA_ADR_PHA_APL_1_dxsx = UserInfoManager.getSdkClient().getConfig().getAbValue("PHA-ADR_PHA-APL_1_wxyd");
        return "ecwx".equals(PHA_ADR_PHA_APL_1_dxsx);
    }

    /**
     * 为根布局适配状态栏
     *
     * @param view     根布局
     * @param activity 宿主Activity
     */
    public static void applyActivityInsets(View view, Activity activity) {
        StringUtils2.fitStatusBar(view, activity);
    }

    /**
     * Set only by shakeView and cleared only in its animation's end callback; while true, further
     * shakeView calls return at once.
     */
    private static boolean shaking = false;

    /**
     * 设置可按压的圆角背景，在正常状态与按压状态下呈现不同效果
     *
     * @param view        需要设置背景的 View
     * @param radiusDp    圆角半径（单位：dp），为0时使用 height_real
     * @param height_real 圆角半径（单位：像素）
     */
    private static void setPressableRoundBackground(View view, int radiusDp, int height_real) {
        if (view == null) return;

        // The dp radius is converted first and then replaced when radiusDp is 0: applyStyle code
        // 11 passes (4, 0) and gets 4dp, while code 14 passes (0, radius) and gets the caller's
        // pixel radius unchanged.
        int radius = StringUtils2.dip2px(radiusDp);
        if (radiusDp == 0) {
            radius = height_real;
        }

        // 正常状态 drawable：实心背景
        GradientDrawable normalDrawable = new GradientDrawable();
        String lightBackgroundBlue = ThemeManager.getInstance().getColorScheme().lightBackground;

        // Eight values are x/y pairs for the four corners; all equal gives the same shape as
        // setCornerRadius(radius).
        normalDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // 0xFFF2F5FA is handed to parseColorWithDefault as the fallback for the scheme's
        // lightBackground string.
        normalDrawable.setColor(StringUtils2.parseColorWithDefault(lightBackgroundBlue, 0xFFF2F5FA));

        // 按下状态 drawable：添加透明黑色蒙层
        GradientDrawable pressDrawable = new GradientDrawable();
        // Alpha 0x1A on black is about 10% opacity, so the pressed state darkens the background
        // slightly instead of replacing it.
        pressDrawable.setColor(StringUtils2.parseColor("#1A000000")); // 透明黑色叠加
        pressDrawable.setCornerRadius(radius);

        // LayerDrawable draws layers in array order, so the overlay sits on top of the normal
        // background.
        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{
                normalDrawable,   // 原背景
                pressDrawable     // 蒙层
        });

        // StateListDrawable uses the first entry whose states match, so the pressed entry must be
        // added before the enabled one; a pressed view is also enabled, and the reverse order
        // would never show the overlay.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedLayer);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);

        view.setBackground(bg);
    }


    /**
     * 设置渐变描边的圆角按钮背景
     *
     * @param view 需要设置背景的按钮 View
     */
    public static void setGradientButtonBackground(View view, int radiusDp) {
        if (view == null) return;

        // 描边宽度（像素）
        int strokeWidthPx = StringUtils2.dip2px(1f);
        // The radius is used in pixels from here on, for the border, inner and overlay layers
        // alike.
        int radius = StringUtils2.dip2px(radiusDp);

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        // 定义外边框颜色
        String borderColorStart = colorScheme.infoAccent; // 渐变起始色
        String borderColorEnd = colorScheme.activeGreen; // 渐变结束色

        // 渐变边框
        GradientDrawable borderDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{StringUtils2.parseColor(borderColorStart), StringUtils2.parseColor(borderColorEnd), StringUtils2.parseColor(borderColorEnd)});
        borderDrawable.setCornerRadius(radius);
        borderDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 中心背景 drawable（留出描边空间）
        GradientDrawable innerDrawable = new GradientDrawable();
        innerDrawable.setCornerRadius(radius);
        innerDrawable.setColor(StringUtils2.parseColor(colorScheme.surface));

        LayerDrawable borderedDrawable = new LayerDrawable(new Drawable[]{borderDrawable, innerDrawable});
        // Layer 1 (the inner surface) is inset by the stroke width on every side, so only a ring
        // of the gradient layer, about 1dp wide, stays visible as the border.
        borderedDrawable.setLayerInset(1, strokeWidthPx, strokeWidthPx, strokeWidthPx, strokeWidthPx);


        // 创建按压状态的 drawable，添加蒙层
        GradientDrawable pressDrawable = new GradientDrawable();
        // The pressed overlay uses the scheme's rippleColor and the same radius so it covers the
        // bordered shape exactly.
        pressDrawable.setColor(StringUtils2.parseColor(colorScheme.rippleColor));
        pressDrawable.setCornerRadius(radius);

        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{
                borderedDrawable, // 原背景
                pressDrawable     // 蒙层
        });

        // 创建 StateListDrawable，用于在按压和非按压状态下切换背景
        StateListDrawable bg = new StateListDrawable();
        // Order matters: pressed first, then enabled, then an empty state set that matches
        // anything, so a disabled view still shows the bordered background.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedLayer); // 添加按压状态
        bg.addState(new int[]{android.R.attr.state_enabled}, borderedDrawable); // 添加非按压状态
        bg.addState(new int[]{}, borderedDrawable); // 添加默认状态

        view.setBackground(bg);
    }


    /**
     * 设置纯色按钮背景（带按压状态）
     *
     * @param view        需要设置背景的按钮 View
     * @param colorIndex  颜色标识：2 使用 infoBright，其他使用 successBright
     */
    public static void setSolidButtonBackground(View view, int radiusDp, int colorIndex) {
        if (view == null) return;

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();

        String colorBgString;


        // Only 2 selects infoBright; any other value, including the 1 that applyStyle code 8
        // passes, selects successBright.
        if (colorIndex == 2) {
            colorBgString = colorScheme.infoBright;
        } else {
            colorBgString = colorScheme.successBright;
        }

        // 创建正常状态的 drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        // Kept as float because it feeds both the radii array and setCornerRadius.
        float radius = StringUtils2.dip2px(radiusDp);
        normalDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // White is passed as the fallback color for the chosen scheme string.
        normalDrawable.setColor(StringUtils2.parseColorWithDefault(colorBgString, 0xFFFFFFFF));

        // 创建按压状态的 drawable，添加蒙层
        GradientDrawable pressDrawable = new GradientDrawable();
        // The overlay color comes from the scheme's shadowColor and is layered over the normal
        // drawable below.
        pressDrawable.setColor(StringUtils2.parseColor(colorScheme.shadowColor));
        pressDrawable.setCornerRadius(radius);

        // 使用 LayerDrawable 将原背景和蒙层叠加
        LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{
                normalDrawable,  // 原背景
                pressDrawable    // 蒙层
        });

        // 创建 StateListDrawable，用于在按压和非按压状态下切换背景
        StateListDrawable bg = new StateListDrawable();
        // Pressed must come before enabled for the same first-match reason as in
        // setPressableRoundBackground.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedLayer); // 添加按压状态
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable); // 添加非按压状态

        view.setBackground(bg);
    }

    /**
     * 通用波纹效果，使用系统默认实现
     *
     * @param view 需要设置背景的View
     */
    public static void setRippleBackground(View view) {
        if (view == null) {
            return;
        }

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        StateListDrawable bg = new StateListDrawable();
        // 创建背景Drawable
        ColorDrawable backgroundDrawable = new ColorDrawable(StringUtils2.parseColor(colorScheme.background));

        // 创建系统波纹效果
        ColorStateList colorStateList = ColorStateList.valueOf(StringUtils2.parseColor(colorScheme.shadowSoft));
        // The ripple uses the shadowSoft color over a plain background-color layer; with a null
        // mask the ripple is bounded by that content layer.
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, backgroundDrawable, null);

        // 设置背景
        view.setBackground(rippleDrawable);
    }


    /**
     * 跳转到账号页面
     *
     * @param actionId 触发页面的ID
     */
    public static void launchAccountPage(Context context, int actionId) {
        // Delegation chain: launchAccountPage, then launchAccountPageWithLogin with login false
        // and type -1, then launchAccountPageWithOptions with a null bundle, then
        // launchAccountIntent.
        launchAccountPageWithLogin(context, actionId, false, -1);
    }

    /**
     * 跳转到账号页面，带bundle
     *
     * @param context
     * @param actionId
     * @param bundle
     */
    public static void launchAccountPageWithBundle(Context context, int actionId, Bundle bundle) {
        // Same path as launchAccountPage but carries the caller's bundle through to the key_bundle
        // extra.
        launchAccountPageWithOptions(context, actionId, bundle, false, -1);
    }

    /**
     * @param context
     * @param actionId
     * @param bundle
     * @param login
     * @param direct_loginType
     */
    public static void launchAccountPageWithOptions(Context context,
                                                    int actionId, Bundle bundle, boolean login, int direct_loginType) {
        // Always passes checkFinger true; only direct callers of launchAccountIntent can send
        // false.
        launchAccountIntent(context, actionId, bundle, login, direct_loginType, true);
    }

    /**
     * 跳转到账号页面
     *
     * @param actionId 触发跳转页面的actionId
     */
    public static void launchAccountIntent(
            Context context,
            int actionId,
            Bundle bundle,
            boolean login,
            int direct_loginType,
            boolean checkFinger) {

        // A null context falls back to the context from UserInfoManager, which need not be an
        // Activity; that is why FLAG_ACTIVITY_NEW_TASK is set below before starting.
        if (context == null) {
            context = UserInfoManager.getContext();
        }

        Intent newAccountIntent = new Intent();
        // The target activity is addressed by class-name string, so renaming or moving that class
        // breaks this launch without a compile error.
        newAccountIntent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");

        // Extra keys are the contract with the account activity; the boolean login value travels
        // under toastLoginFailed, and a null bundle is stored as a null key_bundle extra.
        newAccountIntent.putExtra("actionid", actionId);
        newAccountIntent.putExtra("loginType", direct_loginType);
        newAccountIntent.putExtra("toastLoginFailed", login);
        newAccountIntent.putExtra("key_bundle", bundle);
        newAccountIntent.putExtra("key_check_finger", checkFinger);

        // setFlags replaces all flags with NEW_TASK alone; without it, starting from a
        // non-Activity context would fail.
        newAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newAccountIntent);
    }

    /**
     * 跳转到账号页面
     *
     * @param context
     * @param actionId
     * @param login
     * @param direct_loginType
     */
    public static void launchAccountPageWithLogin(final Context context, int actionId, boolean login, int direct_loginType) {
        launchAccountPageWithOptions(context, actionId, null, login, direct_loginType);
    }

    /**
     * 根据JSON参数跳转到账号页面；context为Activity时以requestCode 666启动
     *
     * @param context
     * @param params
     */
    public static void startAccountActivityFromJson(Context context, String params) {
        // Defaults when parsing fails: actionid 17, loginType -1, toastLoginFailed false,
        // checkFinger false. A parsed object without the key instead gives checkFinger true, so
        // "{}" yields 17, -1, false, true, while unparsable text yields 17, -1, false, false.
        int actionid = 17;
        int loginType = -1;
        boolean login = false;
        boolean checkFinger = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            actionid = jsonObject.optInt("actionid", 17);
            loginType = jsonObject.optInt("loginType", -1);
            login = jsonObject.optBoolean("toastLoginFailed", false);
            checkFinger = jsonObject.optBoolean("key_check_finger", true);

        } catch (JSONException e) {
            PassportLogger.logInfo("PBUIHelper--->", "toAccountActivity params error");
        }

        // Same class name and extra keys as launchAccountIntent, but no key_bundle extra and no
        // intent flags.
        Intent newAccountIntent = new Intent();
        newAccountIntent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");

        newAccountIntent.putExtra("actionid", actionid);
        newAccountIntent.putExtra("loginType", loginType);
        newAccountIntent.putExtra("toastLoginFailed", login);
        newAccountIntent.putExtra("key_check_finger", checkFinger);
        // With an Activity the result comes back to its onActivityResult under request code 666;
        // any other context starts the activity plainly and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(newAccountIntent, 666);
        } else {
            context.startActivity(newAccountIntent);
        }
    }

    /**
     * 启动滑动验证码页面
     *
     * @param activity              Activity的实例.
     * @param fragment              需要接受回调的Fragment. 此参数可为空.
     * @param verification_code_req int类型的请求码. 用于接受回调.
     */
    public static void startSlideVerify(PBActivity activity, Fragment fragment, int verification_code_req, String qc5, int requestType) {
        // Dark mode adds mode=dark and showHelp=false to the URL in both branches below.
        boolean isDarkMode = StringUtils2.isDarkMode(activity);
        String url = null;
        Intent smsAuthVerifynoIntent = new Intent(activity, PWebViewActivity.class);
        // Inside LiteAccountActivity the page gets H5TYPE 5 with a custom title or 2 without, and
        // its URL adds nobar=1; every other host gets H5TYPE 3 and no nobar parameter. The qc5
        // value is appended as the token.
        if (activity instanceof LiteAccountActivity) {
            smsAuthVerifynoIntent.putExtra("H5TYPE", activity.isCustomTitle() ? 5 : 2);
            url = "https://security.passport.example/static/v2/verifycenter/page/native-slide.html?nobar=1&token=" + qc5;
            url = isDarkMode ? StringUtils2.appendParams(url, "mode=dark&showHelp=false") : url;
            smsAuthVerifynoIntent.putExtra("H5URL", url);
        } else {
            smsAuthVerifynoIntent.putExtra("H5TYPE", 3);
            url = "https://security.passport.example/static/v2/verifycenter/page/native-slide.html?token=" + qc5;
            url = isDarkMode ? StringUtils2.appendParams(url, "mode=dark&showHelp=false") : url;
            smsAuthVerifynoIntent.putExtra("H5URL", url);
        }

        smsAuthVerifynoIntent.putExtra("H5TITLE", activity.getString(R.string.psdk_slide_to_secure_detect));
        // The request type is forwarded so the web activity can report which verification flow it
        // served.
        smsAuthVerifynoIntent.putExtra("inspect_request_type", requestType);

        // A non-null fragment receives the result in its own onActivityResult; otherwise the
        // activity does, under the same request code.
        if (fragment != null) {
            fragment.startActivityForResult(smsAuthVerifynoIntent, verification_code_req);
        } else {
            activity.startActivityForResult(smsAuthVerifynoIntent, verification_code_req);
        }
    }


    /**
     * 启动图形验证码页面
     *
     * @param activity              Activity的实例.
     * @param fragment              需要接受回调的Fragment. 此参数可为空.
     * @param verification_code_req int类型的请求码. 用于接受回调.
     */
    @Deprecated
    public static void startCaptchaVerify(Activity activity, Fragment fragment, int verification_code_req) {
        String userId = "";
        String userName = "";
        // User id and name are filled in only when logged in; otherwise they stay empty strings
        // and the URL carries uid= and username= with no value.
        UserInfo.LoginResponse loginResponse = UserInfoManager.getCurrentUser().getLoginResponse();
        if (UserInfoManager.isLogin()) {
            userId = loginResponse.getUserId();
            userName = loginResponse.uname;
        }

        String api = UserSession.getInstance().getGuid();
        String dfp = FingerPrintHelper.getFingerPrint();
        String dv = StringUtils2.getDeviceId();
        String qc5 = LoginManager.getInstance().getSessionId();
        String url = "";
        int type = 1;

        // Request codes strictly between 1500 and 1900 choose the nobar=1 URL and H5TYPE 2; for
        // example 1600 gives type 2, while 1500 or 1900 give the plain URL and type 1.
        if (verification_code_req > 1500 && verification_code_req < 1900) {
            url = "https://www.passport.example/login/mobile/captcha?nobar=1" + "&uid=" + userId +
                    "&username=" + userName + "&api=" + api + "&dfp=" + dfp + "&device_id=" + dv + "&qc5=" + qc5;
            type = 2;
        } else {
            url = "https://www.passport.example/login/mobile/captcha" + "?uid=" + userId +
                    "&username=" + userName + "&api=" + api + "&dfp=" + dfp + "&device_id=" + dv + "&qc5=" + qc5;
        }

        Intent smsAuthVerifyCaptchaIntent = new Intent(activity, PWebViewActivity.class);
        smsAuthVerifyCaptchaIntent.putExtra("H5TYPE", type);
        smsAuthVerifyCaptchaIntent.putExtra("H5URL", url);
        smsAuthVerifyCaptchaIntent.putExtra("H5TITLE", activity.getString(R.string.psdk_slide_to_verify));

        if (fragment != null) {
            fragment.startActivityForResult(smsAuthVerifyCaptchaIntent, verification_code_req);
        } else {
            activity.startActivityForResult(smsAuthVerifyCaptchaIntent, verification_code_req);
        }
    }



    /**
     * 启动短信验证主页
     */
    public static void startSmsVerifyActivity(Context context, Bundle bundle) {
        // Falls back to the context from UserInfoManager like launchAccountIntent, but sets no
        // intent flags before starting.
        if (context == null) {
            context = UserInfoManager.getContext();
        }

        Intent baseIntent = new Intent();
        // Addressed by class-name string; the caller's bundle is passed on under key_bundle, the
        // same key the account page uses.
        baseIntent.setClassName(context, "com.iqiyi.pui.verify.PhoneUpSmsDirectActivity");
        baseIntent.putExtra("key_bundle", bundle);
        context.startActivity(baseIntent);
    }


    /**
     * 设置协议文本，elder模式使用elder文案
     */
    public static void setProtocolText(Activity activity, TextView txv) {
        // Large-font mode swaps in the elder protocol text; the text is then styled with the
        // scheme's badgeColor.
        String str = activity.getString(R.string.psdk_default_protocol);
        if (FontSizeHelper.isLargeFontEnabled()) {
            str = activity.getString(R.string.psdk_default_protocol_elder);
        }
        StringUtils2.buildProtocolText(txv, str, StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().badgeColor));
    }

    /**
     * 对字符串进行 **** 替代
     *
     * @param src
     * @return
     */
    public static String maskWithDefault(String src, String placeholder) {
        // Fixes the masking run to "****" and passes the caller's placeholder through.
        return maskString(src, placeholder, "****");
    }

    /**
     * 对字符串中间进行特定字符替代
     *
     * @param src
     * @param placeHolder
     * @param charArea
     * @return
     */
    public static String maskString(String src, String placeHolder, String charArea) {
        return StringUtils2.maskString(src, placeHolder, charArea);

    }

    public static String maskAllChars(String src) {
        // Masks with a single "*" as the replacement unit; the masking itself is done by
        // StringUtils2.maskAll.
        return StringUtils2.maskAll(src, "*");
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     */
    public static int getScreenHeight(Context context) {
        // Pixel height from the context's current display metrics; the value follows that
        // context's resources.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /** The height of the system status bar, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, which is why any id above
        // 0 is required before reading the pixel size.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void dismissKeyboard(Activity activity) {
        StringUtils2.hideKeyboard(activity);
    }


    public static boolean isHalfPageStyle() {
        // The dxsx key enables the half-page style for either "halfpage" or "halfpage2"; any other
        // value, including null, gives false.
        String PHA_ADR_PHA_APL_1_dxsx = UserInfoManager.getSdkClient().getConfig().getAbValue("PHA-ADR_PHA-APL_1_dxsx");
        return "halfpage".equals(PHA_ADR_PHA_APL_1_dxsx) || "halfpage2".equals(PHA_ADR_PHA_APL_1_dxsx);
    }

    public static boolean isLiteLoginEnabled(LiteAccountActivity mActivity) {

        // A transparent-login activity turns lite login off whatever the config says; a null
        // activity falls through to the config value.
        if (mActivity != null && mActivity.isTransparentLogin()) {
            return false;
        }
        return UserInfoManager.getSdkClient().getConfig().isLiteLoginEnabled();
    }

    public static boolean isPhoneLoginMode() {
        // True only for direct login type 2, while isAnyPhoneLoginMode also accepts 1.
        return UserInfoManager.getSdkClient().getConfig().getDirectLoginType() == 2;
    }

    public static boolean isAnyPhoneLoginMode() {
        return UserInfoManager.getSdkClient().getConfig().getDirectLoginType() == 1 ||
                UserInfoManager.getSdkClient().getConfig().getDirectLoginType() == 2;
    }

    /**
     * 是否是小屏设备
     *
     * @return
     */
    public static boolean isCompactDevice() {
        // An empty PhoneConfig.deviceInfo returns false before any screen-size check runs.
        if (StringUtils2.isEmpty(PhoneConfig.deviceInfo)) {
            return false;
        }

        // Either the small-screen or the narrow-screen test alone marks the device as compact.
        return StringUtils2.isSmallScreen(UserInfoManager.getContext()) || StringUtils2.isNarrowScreen(UserInfoManager.getContext());
    }

    public static void shakeView(final PLL phoneLoginLayout) {

        if (shaking) {
            return;
        }

        // A null layout returns without setting the flag, so it never blocks later shakes.
        if (phoneLoginLayout != null) {
            shaking = true;

            // The view slides horizontally between -6dp and +4dp, so the motion is slightly
            // weighted to the left.
            final int left = -StringUtils2.dip2px(6);
            final int right = StringUtils2.dip2px(4);

            TranslateAnimation shakeAnimation = new TranslateAnimation(left, right, 0, 0);
            shakeAnimation.setDuration(50);
            // One run plus five repeats, reversing each time, gives six 50 ms legs, about 300 ms
            // in all.
            shakeAnimation.setRepeatCount(5);
            shakeAnimation.setRepeatMode(TranslateAnimation.REVERSE);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag only at the end lets the next shakeView call run once this
                    // animation has finished.
                    shaking = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            phoneLoginLayout.startAnimation(shakeAnimation);
        }
    }


    /**
     * 设置描边按钮样式：带1px同色边框
     */
    public static void setOutlineButtonBackground(View view) {
        if (view == null) return;

        GradientDrawable drawable = new GradientDrawable();
        // Fixed 2dp corner radius, unlike the caller-supplied radii elsewhere.
        float radius = StringUtils2.dip2px(2);
        drawable.setCornerRadius(radius);
        int color;
        // Night mode and day mode each use a fixed color literal instead of a scheme color.
        if (StringUtils2.isNightMode()) {
            color = -95988890;
        } else {
            color = -180136592;
        }
        drawable.setColor(color);
        // The stroke width is 1 pixel, not 1dp, and uses the same color as the fill.
        drawable.setStroke(1, color);
        drawable.setShape(GradientDrawable.RECTANGLE);

        view.setBackground(drawable);
    }

    /**
     * 设置纯色圆角背景（12dp 圆角，主题 lightBackground 背景色）
     *
     * @param view 需要设置背景的 View
     */
    public static void setRoundRectBackground(View view) {
        if (view == null) return;

        GradientDrawable drawable = new GradientDrawable();
        // The 12dp radius is converted here, and the color comes from the scheme's lightBackground
        // with no fallback color.
        drawable.setCornerRadius(StringUtils2.dip2px(12));
        drawable.setColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().lightBackground));

        view.setBackground(drawable);
    }

    /**
     * 设置顶部圆角背景（黑夜模式下：#FF1E2126；默认：#FFFFFFFF）
     *
     * @param target 需要设置背景的 View
     */
    public static void setTopRoundedBackground(View target) {
        if (target == null) return;

        // Dark mode is decided from the UserInfoManager context rather than the view's own
        // context, and the two colors below are fixed rather than taken from the scheme.
        boolean isNight = StringUtils2.isDarkMode(UserInfoManager.getContext());

        GradientDrawable drawable = new GradientDrawable();
        float radius = StringUtils2.dip2px(12);
        // 四个角的半径：顶部为圆角，底部为0
        drawable.setCornerRadii(new float[]{
                radius, radius,  // top-left
                radius, radius,  // top-right
                0, 0,            // bottom-right
                0, 0             // bottom-left
        });

        // 根据夜间模式设置背景色
        drawable.setColor(StringUtils2.parseColor(isNight ? "#FF1E2126" : "#FFFFFFFF"));

        target.setBackground(drawable);
    }

    /**
     * 设置主题 surface 色的圆角背景
     *
     * @param view        需要设置背景的 View
     * @param radiusPixel 圆角半径（单位：像素）
     */
    public static void setRoundCornerBackground(View view, int radiusPixel) {
        if (view == null) return;

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();

        GradientDrawable drawable = new GradientDrawable();
        // The radius is used as pixels with no dp conversion; applyStyle code 6 passes the
        // caller's radius, which setButtonStyle supplies as 8dp already in pixels.
        drawable.setCornerRadius(radiusPixel);
        drawable.setColor(StringUtils2.parseColorWithDefault(colorScheme.surface, 0xFFFFFFFF));


        view.setBackground(drawable);
    }


    /**
     * Pixel radius on the top two corners only, filled with the surface color; used by applyStyle
     * code 5.
     */
    public static void setTopRoundCornerBackground(View view, int radius) {

        if (view == null) return;

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();


        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{
                radius, radius,  // top-left
                radius, radius,  // top-right
                0, 0,        // bottom-right
                0, 0         // bottom-left
        });
        drawable.setColor(StringUtils2.parseColorWithDefault(colorScheme.surface, 0xFFFFFFFF));
        view.setBackground(drawable);
    }

    /**
     * 设置背景颜色，根据选中状态切换主题色
     *
     * @param targetView 需要设置背景的 View
     * @param isSelected true：选中状态，false：未选中状态
     */
    public static void setSelectedBackground(View targetView, boolean isSelected) {
        if (targetView == null) {
            return;
        }

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();

        // 根据选中状态设置不同的背景色
        String backgroundColor;
        // Selected uses the surface color and unselected uses background, each with white as the
        // fallback.
        if (isSelected) {
            backgroundColor = colorScheme.surface;
        } else {
            backgroundColor = colorScheme.background;
        }
        targetView.setBackgroundColor(StringUtils2.parseColorWithDefault(backgroundColor, 0xFFFFFFFF));

    }

    /**
     * 设置TextView的颜色状态列表，根据checked状态显示不同颜色
     *
     * @param textView 需要设置文字颜色的TextView
     */
    private static void setTextColorState(TextView textView) {
        if (textView == null) {
            return;
        }

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();


        // Colors and states are paired by index, and ColorStateList takes the first matching
        // state, so the empty catch-all state must stay last or it would hide the checked color.
        int[] colors = new int[]{
                StringUtils2.parseColor(colorScheme.successColor), // 选中状态颜色
                StringUtils2.parseColor(colorScheme.textSecondary)    // 默认状态颜色
        };

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // 选中状态
                new int[]{} // 默认状态
        };

        ColorStateList textColorStateList = new ColorStateList(states, colors);
        textView.setTextColor(textColorStateList);
    }

    /**
     * 设置RadioButton样式，包括StateListDrawable背景
     *
     * @param item       要设置样式的RadioButton
     * @param isTopGroup 是否为顶部组（顶部圆角）
     */
    public static void setRadioButtonStyle(RadioButton item, boolean isTopGroup) {
        if (item == null) {
            return;
        }

        StateListDrawable selectorDrawable = new StateListDrawable();
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();

        // 默认状态背景
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(StringUtils2.parseColor(colorScheme.surface));
        float radiusPx = StringUtils2.dip2px(8);
        // Radii round only the two top corners; for a view outside the top group no radii are set,
        // so both drawables keep square corners.
        float[] radii = new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0};
        if (isTopGroup) {
            normal.setCornerRadii(radii);
        }

        // 按压状态背景
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.parseColor(colorScheme.lightSurface));
        if (isTopGroup) {
            pressed.setCornerRadii(radii);
        }

        // Pressed is added before the empty state set, which matches every state and so must come
        // last.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selectorDrawable.addState(new int[]{}, normal);

        item.setBackground(selectorDrawable);

        // 设置文字颜色
        setTextColorState(item);
    }

    public static void setSolidBackground(View view) {
        if (view == null) return;
        // The scheme's pageBackground color, with white as the fallback.
        view.setBackgroundColor(StringUtils2.parseColorWithDefault(ThemeManager.getInstance().getColorScheme().pageBackground, 0xFFFFFFFF));
    }


    public static void setButtonStyle(View view, int styleType) {
        // The 8dp default is converted to pixels here because the radius-taking builders (codes 5,
        // 6 and 14) expect pixels.
        applyStyle(view, styleType, StringUtils2.dip2px(8));
    }

    public static void applyStyle(View view, int styleType, int radius) {
        // Only codes 5, 6 and 14 use the radius argument; the others use fixed radii or none.
        // Codes 1 and 7 share the ripple style, and any unlisted code leaves the background
        // unchanged.
        switch (styleType) {
            case 1:
            case 7:
                setRippleBackground(view);
                break;
            case 2:
                setSolidBackground(view);
                break;
            case 3:
                setSelectedBackground(view, true);
                break;
            case 4:
                setSelectedBackground(view, false);
                break;
            case 5:
                setTopRoundCornerBackground(view, radius);
                break;
            case 6:
                setRoundCornerBackground(view, radius);
                break;
            case 8:
                // Code 8 passes color index 1, giving the successBright solid button, and code 9
                // passes 2, giving infoBright.
                setSolidButtonBackground(view, 4, 1);
                break;
            case 9:
                setSolidButtonBackground(view, 4, 2);
                break;
            case 10:
                setGradientButtonBackground(view, 4);
                break;
            case 11:
                setPressableRoundBackground(view, 4, 0);
                break;
            case 12:
                setRoundRectBackground(view);
                break;
            case 13:
                setTopRoundedBackground(view);
                break;
            case 14:
                // A radiusDp of 0 makes setPressableRoundBackground use the given pixel radius
                // instead of a dp value.
                setPressableRoundBackground(view, 0, radius);
                break;
            default:
                break;
        }
    }

    public static boolean shouldShowKaipingWxLogin() {
        // Reads a stored preference through the UserInfoManager context; false when it was never
        // written.
        return PrefUtil.getBoolean(UserInfoManager.getContext(), "show_kaiping_weixin_first_login_page", false);
    }
}
