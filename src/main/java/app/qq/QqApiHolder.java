/*
 * Keeps one process-wide API instance in a static field and checks whether the client app is
 * installed. init() must run before getApi(), which otherwise returns null.
 */
package app.qq;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.callback.TencentApi;

public class QqApiHolder {

    private static TencentApi api;

    public static void init(Context context) {
        // Passing the application context keeps the static field from holding on to an Activity
        // after that Activity ends.
        api = TencentApi.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public static TencentApi getApi() {
        return api;
    }

    public static boolean isQqInstalled(Context context) {
        // Any lookup failure counts as not installed. The signatures flag only changes what the
        // returned info contains; only whether the info is present is checked.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            if (pi != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

}
