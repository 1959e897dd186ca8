package fingerprintutil;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.wrapper.FingerPrintDelegate;
import com.velreren.security.fingerprint.wrapper.FpConfigure;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

import org.velreren.context.QyContext;

import account.UserSession;

/**
 * The app's side of the fingerprint SDK: sets it up once with what the app knows of the device
 * and the signed-in user, and asks it for the device fingerprint.
 */
public class FingerprintHelper {
    private static volatile boolean configured;

    private static final IFingerPrintInfo APP_INFO = new IFingerPrintInfo() {
        @Override
        public String getOaid(Context ctx) {
            return QyContext.getOaid(ctx);
        }

        @Override
        public String getIqid(Context ctx) {
            return QyContext.getQiyiId(ctx);
        }

        @Override
        public String getDeviceId(Context ctx) {
            return QyContext.getQiyiId(ctx);
        }

        @Override
        public String getUserId() {
            return UserSession.getUserId();
        }

        @Override
        public String getAuthCookie() {
            return UserSession.getAuthCookie();
        }

        @Override
        public DfpServerUrlEnum getServerUrl() {
            return DfpServerUrlEnum.DEFAULT;
        }
    };

    static void configure(Context context) {
        if (!configured) {
            synchronized (FingerprintHelper.class) {
                if (!configured) {
                    FingerPrintDelegate.getInstance().setFpConfig(context,
                            new FpConfigure.Builder().fpDeviceInfo(APP_INFO).build());
                    configured = true;
                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        return QyContext.getQiyiId(context);
    }

    /** The cached dfp (also handed to the callback), or "" while it is asked of the server. */
    public static String getCachedDfpOrDoRequest(Context context, Callback<String> callback) {
        configure(context);
        return FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(context, callback);
    }

    /** The server's own id of the device (smid), not readable as any of the device's ids. */
    public static String getEncryptedId(Context context) {
        configure(context);
        return FingerPrintManager.getInstance().getSmDeviceId(context);
    }

    public static String getFingerprint(Context context) {
        configure(context);
        return FingerPrintManager.getInstance().getCachedFingerPrint(context);
    }
}
