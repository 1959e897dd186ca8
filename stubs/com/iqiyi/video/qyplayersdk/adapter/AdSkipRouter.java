/* Stand-in for the player SDK's adapter through which the host app opens its page for skipping ads (com.iqiyi.video.qyplayersdk.adapter), which no registry serves: this app has no such page, so nothing opens. */
package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.util.Log;

public final class AdSkipRouter {
    private static final String TAG = "AdSkipRouter";

    private AdSkipRouter() {
    }

    public static void open(Context context, int skipType, String albumId) {
        Log.d(TAG, "no skip page for type " + skipType + ", album " + albumId);
    }
}
