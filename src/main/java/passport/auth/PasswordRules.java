package passport.auth;

import android.text.TextUtils;

/**
 * The passport's password rules: printable ASCII only, a length range, and at least two kinds
 * of characters (letters, digits, symbols). The strength level (0 to 3) that the password pages
 * show is the number of kinds a valid password mixes; an empty, too short or invalid one is 0.
 */
public class PasswordRules {
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    public static boolean hasValidChars(String pwd) {
        if (pwd == null) {
            return false;
        }
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLengthInRange(int min, int max, String pwd) {
        return pwd != null && pwd.length() >= min && pwd.length() <= max;
    }

    public static boolean hasTwoCharTypes(String pwd) {
        return countCharTypes(pwd) >= 2;
    }

    public static int getStrength(String pwd) {
        if (TextUtils.isEmpty(pwd) || !hasValidChars(pwd) || !isLengthInRange(MIN_LENGTH, MAX_LENGTH, pwd)) {
            return 0;
        }
        return countCharTypes(pwd);
    }

    public static int getStrengthLevel(String pwd) {
        return getStrength(pwd);
    }

    private static int countCharTypes(String pwd) {
        if (pwd == null) {
            return 0;
        }
        boolean letter = false, digit = false, symbol = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
    }
}
