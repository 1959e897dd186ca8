package app.passport.switchlogin;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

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
}
