/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.utils;

import android.content.Context;

/** Reads the device's advertising id from the ad-id provider, which this build has none of. */
public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Object getAdvertisingIdInfo(Context context) throws Exception {
        throw new IllegalStateException("no advertising id provider on this device");
    }
}
