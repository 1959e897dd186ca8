package com.velreren.zt.live.player.util;

import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network that the player's traffic goes on.
 */
public final class FlowUtil {
    private FlowUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), or -1 without one. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isMobileNetwork(int networkType) {
        return networkType == ConnectivityManager.TYPE_MOBILE;
    }

    /** Lets the receiver hear the connectivity changes while the activity lives. */
    public static void registerReceiver(Activity activity, BroadcastReceiver receiver) {
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Free flow covers the operator's mobile network only. */
    public static boolean isFreeFlowNetwork(int networkType) {
        return isMobileNetwork(networkType);
    }
}
