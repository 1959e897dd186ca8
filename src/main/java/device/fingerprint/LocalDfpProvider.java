package device.fingerprint;

import android.content.Context;
import android.os.Build;

import com.velreren.security.fingerprint.utils.SensitiveApi;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The fingerprint that the device makes of itself (from its stable values, sent with each request
 * so that the server knows the device again), and the state of the daily report.
 */
public class LocalDfpProvider {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Whether the last daily report was found to be of today. */
    public static volatile boolean alreadyCheckIsToday = false;
    /** Whether a daily report went out in this run. */
    public static volatile boolean dailyReported = false;

    private static volatile String localDfp;

    public static String provide(Context context) {
        String dfp = localDfp;
        if (dfp == null) {
            String values = context.getPackageName() + "|" + SensitiveApi.getAndroidID(context) + "|"
                    + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
            dfp = JsonFileUtil.md5Hex(values);
            localDfp = dfp;
        }
        return dfp;
    }

    /** Forgets the values read so far, so that the next request reads them again. */
    public static void reset(Context context) {
        localDfp = null;
    }

    /** A user id of an account: digits, not 0. */
    public static boolean isValidUid(String uid) {
        return uid != null && uid.matches("[0-9]+") && !uid.matches("0+");
    }
}
