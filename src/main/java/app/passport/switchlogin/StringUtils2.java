package app.passport.switchlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import colors.DarkColorScheme;
import colors.ThemeManager;

/**
 * The passport pages' small helpers: text checks, colour strings of the scheme, dp sizes and
 * the light or dark variant of an image.
 */
public class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return isEmpty(str) || str.trim().length() == 0;
    }

    /** The number in the text, or the default when it is empty or no integer. */
    public static int parseIntOrDefault(String text, int defValue) {
        if (isEmpty(text)) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A mainland mobile number: eleven digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return isValidPhone("86", phone);
    }

    /**
     * A phone number of the given area code: eleven digits starting with 1 for 86 (or no code),
     * four to fifteen digits elsewhere.
     */
    public static boolean isValidPhone(String areaCode, String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        for (int i = 0; i < phone.length(); i++) {
            if (phone.charAt(i) < '0' || phone.charAt(i) > '9') {
                return false;
            }
        }
        if (isEmpty(areaCode) || "86".equals(areaCode)) {
            return phone.length() == 11 && phone.charAt(0) == '1';
        }
        return phone.length() >= 4 && phone.length() <= 15;
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB"; an empty or malformed value gives transparent.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * True while the active colour scheme is the dark one.
     */
    public static boolean isDarkMode() {
        return ThemeManager.getInstance().getColorScheme() instanceof DarkColorScheme;
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return isDarkMode();
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Shows the dark image in dark mode and the light one otherwise; a missing id (0) leaves the
     * image as it is.
     */
    public static void setDarkLightImage(ImageView view, int darkResId, int lightResId) {
        int resId = isDarkMode(view.getContext()) ? darkResId : lightResId;
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    /** Runs the passport pages' posts on the main thread. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmptyString(String str) {
        return isEmpty(str);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmailAddress(String text) {
        return !isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** 0 when the text is no integer. */
    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseInt(String text, int defValue) {
        return parseIntOrDefault(text, defValue);
    }

    /** 0 when the text is no integer. */
    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    /** The colour of a "#RRGGBB" string, or the default when it is empty or malformed. */
    public static int parseColorWithDefault(String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    public static int parseColorOrDefault(String color, int defColor) {
        return parseColorWithDefault(color, defColor);
    }

    public static int resolveColor(String color) {
        return parseColor(color);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /** UTF-8 URL encoding; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encodeSafe(String text) {
        return encode(text);
    }

    public static String urlEncode(String text) {
        return encode(text);
    }

    public static String encodeParam(String text) {
        return encode(text);
    }

    /** The phone number with its spaces and dashes taken out. */
    public static String formatPhone(String phone) {
        return phone == null ? "" : phone.replace(" ", "").replace("-", "");
    }

    public static String formatPhoneNumber(String phone) {
        return formatPhone(phone);
    }

    /** Extras of an intent that may be null or carry a bad parcel: the default then. */
    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String readStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static int getIntExtra(Intent intent, String key, int defValue) {
        try {
            return intent == null ? defValue : intent.getIntExtra(key, defValue);
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static int readIntExtra(Intent intent, String key, int defValue) {
        return getIntExtra(intent, key, defValue);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defValue) {
        try {
            return intent == null ? defValue : intent.getBooleanExtra(key, defValue);
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static boolean readBooleanExtra(Intent intent, String key, boolean defValue) {
        return getBooleanExtra(intent, key, defValue);
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getBundleExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** Whether some installed activity answers the intent. */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    public static void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = editText == null ? null
                : (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(EditText editText) {
        InputMethodManager imm = editText == null ? null
                : (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True when running inside the host app itself (not an app that embeds the passport pages). */
    public static boolean isHostAppPackage(Context context) {
        return "com.velreren.game.live".equals(context.getPackageName());
    }

    /** The device's install id (the app's qiyi id). */
    public static String getQyIdV2() {
        return org.velreren.context.QyContext.getQiyiId(account.UserInfoManager.getContext());
    }

    public static String getUid() {
        return getQyIdV2();
    }

    public static String getU() {
        return getQyIdV2();
    }

    public static String getOs() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getUaModel() {
        return android.os.Build.MODEL;
    }

    /** The app's version name, "" when unknown. */
    public static String formatVersion(Context context) {
        return org.velreren.context.QyContext.getClientVersion(context);
    }

    public static String getAppVersion(Context context) {
        return formatVersion(context);
    }

    public static String getVersionInfo() {
        return formatVersion(account.UserInfoManager.getContext());
    }

    public static String getAppPackage() {
        Context context = account.UserInfoManager.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The active network's type (ConnectivityManager.TYPE_*), -1 when none. */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /** Whether now is within a day of the last time (a send at most once a day). */
    public static boolean isWithinInterval(long lastTime, long now) {
        return lastTime > 0 && now - lastTime >= 0 && now - lastTime < 24L * 60 * 60 * 1000;
    }

    /** Whether a network is connected now. */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) >= 0;
    }

    public static boolean isNumeric(String text) {
        return !isEmpty(text) && text.matches("[0-9]+");
    }

    /** A region the passport serves: mainland China, Taiwan or Hong Kong. */
    public static boolean isRegionValid(String region) {
        return "cn".equalsIgnoreCase(region) || "tw".equalsIgnoreCase(region) || "hk".equalsIgnoreCase(region);
    }

    // ---- window, device and app checks of the passport pages ----

    public static String appendParams(String url, String params) {
        if (isEmpty(url) || isEmpty(params)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    public static void applyLandscapeStyle(Activity activity) {
        psdkutils.StringUtils.setLandscapeFullscreen(activity);
    }

    public static void applyPortraitStyle(Activity activity) {
        psdkutils.StringUtils.setPortraitFullscreen(activity);
    }

    /** The lite (half screen) pages draw under a translucent status bar. */
    public static void applyLiteStyle(Activity activity) {
        psdkutils.StringUtils.setPortraitFullscreen(activity);
    }

    public static void applyNormalStyle(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setupActivity(Activity activity) {
        applyPortraitStyle(activity);
    }

    public static void setupWindow(Activity activity) {
        applyPortraitStyle(activity);
    }

    public static void setupPortraitWindow(Activity activity) {
        applyPortraitStyle(activity);
    }

    public static void setupLandscapeWindow(Activity activity) {
        applyLandscapeStyle(activity);
    }

    /** The text with each 《...》 part in the given colour and clickable. */
    public static void buildProtocolText(android.widget.TextView view, String text, int color) {
        if (view == null || text == null) {
            return;
        }
        android.text.SpannableString span = new android.text.SpannableString(text);
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            span.setSpan(new android.text.style.ForegroundColorSpan(color), start, end + 1,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        view.setText(span);
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    public static void setColoredText(android.widget.TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(color);
    }

    public static void setTextWithColor(android.widget.TextView view, String text, int color) {
        setColoredText(view, text, color);
    }

    public static void setImageResourceForTheme(ImageView view, int darkResId, int lightResId) {
        setDarkLightImage(view, darkResId, lightResId);
    }

    /**
     * Cleans an intent before its extras are read: extras that can't be unparcelled (a bundle from
     * another app naming classes this app lacks) are dropped, so the reads that follow get their
     * defaults instead of throwing. Readable extras stay.
     */
    public static void clearIntent(Intent intent) {
        if (intent != null) {
            try {
                intent.hasExtra("");
            } catch (RuntimeException e) {
                intent.replaceExtras(new Bundle());
            }
        }
    }

    /** Whether the comma-separated list holds the item. */
    public static boolean containsItem(String list, String item) {
        if (isEmpty(list) || isEmpty(item)) {
            return false;
        }
        for (String entry : list.split(",")) {
            if (item.equals(entry.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasItems(java.util.List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static void fitStatusBar(android.view.View view, Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** A length counted in half-width characters, shown in full-width characters. */
    public static String formatCount(int length) {
        return String.valueOf((length + 1) / 2);
    }

    public static String getAppKey() {
        return getAppPackage();
    }

    public static String getDeviceId() {
        return getQyIdV2();
    }

    public static String getGuid() {
        return getQyIdV2();
    }

    public static String getDeviceType() {
        return android.os.Build.MODEL;
    }

    public static String getCurrentDeviceType() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceInfo();
    }

    /** Apps may not read the IMEI; the passport gets an empty one. */
    public static String getImei() {
        return "";
    }

    /** Apps may not read the MAC address; the passport gets an empty one. */
    public static String getMac() {
        return "";
    }

    public static String getDomain(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String host = android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String getIntentExtra(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static android.os.Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getLoginType(String loginType) {
        return parseIntOrDefault(loginType, -1);
    }

    public static int getPageType(String pageType) {
        return parseIntOrDefault(pageType, -1);
    }

    public static int parseEditInfoType(String type) {
        return parseIntOrDefault(type, -1);
    }

    public static int toInt(Object value, int defValue) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return value == null ? defValue : parseIntOrDefault(String.valueOf(value), defValue);
    }

    /** The carrier of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or another. */
    public static int getSimOperator(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (isEmpty(op)) {
            return 0;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getUserName(Context context) {
        return account.UserSession.getUserName();
    }

    public static void hideKeyboard(Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideView(android.view.View view) {
        if (view != null) {
            view.setVisibility(android.view.View.GONE);
        }
    }

    public static void init(Context context) {
        account.UserInfoManager.init(context);
    }

    public static void initAppState() {
        account.UserInfoManager.ensureInit();
    }

    public static void initRuntimeState() {
        account.UserInfoManager.ensureInit();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isWxInstalled(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isWxAvailable(Context context) {
        return isWeixinInstalled(context);
    }

    /** Weibo login goes through its app; without it the web page is used. */
    public static boolean isSinaWebMode(Context context) {
        return !isAppInstalled(context, "com.sina.weibo");
    }

    public static boolean shouldOpenSinaPage(Context context) {
        return isSinaWebMode(context);
    }

    public static boolean isWeiboUnavailable(Context context) {
        return !isAppInstalled(context, "com.sina.weibo");
    }

    /** This app carries no Baidu account SDK. */
    public static boolean isBaiduSupported() {
        return false;
    }

    /**
     * The path of a file that the app keeps in its files folder (a dialog's downloaded header
     * image, say), or "" while there is no such file.
     */
    public static String getLocalFilePath(String fileName) {
        Context context = account.UserInfoManager.getContext();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        java.io.File file = new java.io.File(context.getFilesDir(), fileName);
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /** The app's lite build, which ships under a package name ending in ".lite". */
    public static boolean isLiteApp(Context context) {
        return context != null && context.getPackageName().endsWith(".lite");
    }

    /** Xiaomi account login works on Xiaomi's own phones. */
    public static boolean isXiaomiSupported() {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isHonorDevice() {
        return "honor".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeMode(Context context) {
        return isScreenLandscape(context);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadMode(Context context) {
        return isTablet(context);
    }

    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().screenHeightDp < 640;
    }

    public static boolean isNarrowScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    public static boolean isNightMode() {
        return isDarkMode();
    }

    public static boolean supportsDarkStatusBar() {
        return android.os.Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isMainAppPackage(Context context) {
        return isHostAppPackage(context);
    }

    public static boolean isMobileDataEnabled(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileDataOn(Context context) {
        return isMobileDataEnabled(context);
    }

    /** Carrier one-tap login needs a known carrier's SIM and mobile data. */
    public static boolean isMobileLoginEnabled(Context context) {
        return getSimOperator(context) != 0 && isMobileDataEnabled(context);
    }

    public static boolean isSameAccount(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The last 8 characters of a mainland identity card number: 7 digits and a digit or X. */
    public static boolean isValidIdentity(String number) {
        return number != null && number.matches("\\d{7}[\\dXx]");
    }

    /**
     * The phone number with all but its first three and last four characters replaced by the
     * mask, after "+area code " when an area code is given.
     */
    public static String maskString(String areaCode, String phone, String mask) {
        if (isEmpty(phone)) {
            return "";
        }
        String masked = phone.length() <= 7 ? phone : phone.substring(0, 3) + mask + phone.substring(phone.length() - 4);
        return isEmpty(areaCode) ? masked : "+" + areaCode + " " + masked;
    }

    public static String maskAll(String src, String mask) {
        if (src == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            out.append(mask);
        }
        return out.toString();
    }
}
