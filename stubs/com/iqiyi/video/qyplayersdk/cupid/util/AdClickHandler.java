/* Stand-in for the player SDK's ad click handler (com.iqiyi.video.qyplayersdk.cupid.util), which no registry serves: the ad service that would give a tapped ad its landing page or app download is not part of this build. */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.util.Log;

public final class AdClickHandler {
    private static final String TAG = "AdClickHandler";

    private AdClickHandler() {
    }

    /** Whether the tap was taken (a page opened for it): never, with no ad service to open one. */
    public static boolean handleClick(Activity activity, CupidAdUtils.ClickData data) {
        Log.d(TAG, "no ad service for the click on ad " + (data == null ? 0 : data.adId));
        return false;
    }
}
