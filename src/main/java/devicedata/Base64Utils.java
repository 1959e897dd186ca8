/*
 * Converts between UTF-8 text and Base64 with line wrapping turned off. Empty or null input, and
 * any failure, gives an empty string, and failures are reported to ErrorReporter2 first.
 */
package devicedata;

import android.text.TextUtils;
import android.util.Base64;

import bg.ErrorReporter2;

public class Base64Utils {

    public static String decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }

        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException, which is
            // reported and turned into an empty string.
            byte[] buf = Base64.decode(base64, android.util.Base64.DEFAULT | android.util.Base64.NO_WRAP);
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }

        return "";
    }

    public static String encodeBase64(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }

        try {
            byte[] buf = raw.getBytes("UTF-8");
            return new String(Base64.encode(buf, android.util.Base64.DEFAULT | android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }

        return "";
    }
}
