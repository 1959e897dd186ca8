/* Stand-in for the player SDK's opener of the VIP purchase page (com.iqiyi.video.qyplayersdk.view.tips.vip), which no registry serves: the billing service behind that page is not part of this build, so nothing is bought and nothing opens. */
package com.iqiyi.video.qyplayersdk.view.tips.vip;

import android.content.Context;
import android.util.Log;

public final class ButtonPolishText {
    private static final String TAG = "VipPurchase";

    private ButtonPolishText() {
    }

    public static void openVipPurchase(Context context, boolean option, String extra, int source,
            String tvId, String albumId, String sourceCode, String sourceKey) {
        Log.d(TAG, "no purchase page (tv " + tvId + ", album " + albumId + ", source " + sourceCode + ")");
    }
}
