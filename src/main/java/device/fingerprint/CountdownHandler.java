package device.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import env.EnvironmentHolder;

/**
 * What a request to the dfp server carries, and who hears its answer.
 */
public class CountdownHandler {

    /** Hears the answer of a request to the dfp server (a model.DfpResult on success). */
    public interface CountdownListener {
        void onSuccess(Object data);

        void onFailure(String error);
    }

    /** The params last built, handed out again while useCache is asked for. */
    public static volatile Map<String, String> cachedParams;

    /**
     * The device's params for the dfp server: its own fingerprint and collected environment (all
     * values when collectAll), the fingerprint it has now, the SDK and app, and the host's ids.
     */
    public static Map<String, String> buildParams(Context context, boolean collectAll, boolean useCache) {
        Map<String, String> cached = cachedParams;
        if (useCache && cached != null) {
            return cached;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("local_dfp", LocalDfpProvider.provide(context));
        params.put("dim", FingerPrintManager.collectEnvInfo(context, collectAll));
        params.put("dfp", ValueHolder.cachedFingerPrint == null ? "" : ValueHolder.cachedFingerPrint);
        params.put("sdk_ver", SensitiveApi.getJavaSdkVersion(context));
        params.put("platform", "ANDROID");
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("pkg", context.getPackageName());
        IFingerPrintInfo host = EnvironmentHolder.accountSession;
        String uid = EnvironmentHolder.AccountSession.getUserId();
        params.put("uid", uid == null ? "" : uid.trim());
        if (host != null) {
            params.put("qyid", valueOf(host.getIqid(context)));
            params.put("oaid", valueOf(host.getOaid(context)));
        }
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        cachedParams = params;
        return params;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
