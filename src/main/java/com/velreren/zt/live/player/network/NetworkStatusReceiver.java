/*
 * Turns system connectivity broadcasts into a network code (0 none, 1 mobile, 2 wifi) and reports
 * each one to a NetworkListener as an old/new pair. The last reported code is kept in a field so
 * that the next broadcast can pass it as the old value. The field starts at wifi, so a first
 * broadcast on wifi reports (2, 2).
 */
package com.velreren.zt.live.player.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velreren.zt.live.base.log.Log;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private NetworkListener listener;
    // 0: 无网络, 1: 移动网络, 2: wifi
    private int networkType = 2;

    public NetworkStatusReceiver(NetworkListener l)
    {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener the broadcast is dropped, and networkType keeps its previous value.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // The listener is called before networkType is updated, so it receives
                            // the previous code as the old value; a repeated mobile broadcast
                            // yields (1, 1).
                            listener.onNetworkChanged(networkType, 1);
                            networkType = 1;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            listener.onNetworkChanged(networkType, 2);
                            networkType = 2;
                            break;
                        // Other connection types are only logged: the listener is not called and
                        // networkType keeps its last value.
                        default:
                            Log.warn("NetworkStatusReceiver", "receive undefined type : " + info.getType());
                    }
                } else {
                    // A null or unavailable active network counts as no network, code 0.
                    listener.onNetworkChanged(networkType, 0);
                    networkType = 0;
                }
            } else {
                Log.warn("NetworkStatusReceiver", "receive broadcast but null manager.");
            }
        }
    }
}
