/*
 * Exposes the SDK's ad manager only after TTAdSdk reports a successful init, and returns null
 * otherwise, so callers must check the result.
 */
package app.ads;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {
    @Nullable
    public static TTAdManager getAdManager() {
        if (isSdkReady())
            return TTAdSdk.getAdManager();
        else
            return null;
    }

    public static boolean isSdkReady() {
        return TTAdSdk.isInitSuccess();
    }
}
