/*
 * Reports whether some activity matches an intent under default-category matching. A null context
 * or intent returns false without querying.
 */
package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {
    /**
     * 检查此Intent是否可以被当前设备上的应用程序响应
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
