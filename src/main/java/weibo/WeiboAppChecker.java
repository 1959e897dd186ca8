package weibo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the Weibo app is installed, so a share to Weibo can fail early when it is not.
 */
public final class WeiboAppChecker {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboAppChecker() {
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
