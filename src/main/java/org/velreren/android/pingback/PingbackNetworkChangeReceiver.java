package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.NetworkTypes;

/** When the network comes back, the pingbacks that waited for it are sent. */
public class PingbackNetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PingbackManager2 manager = PingbackManager2.peekInstance();
        if (manager != null && NetworkTypes.isConnected(context)) {
            manager.handleScheduledDelivery(System.currentTimeMillis());
        }
    }
}
