/*
 * The constructor keeps the application context, reads the current status as a baseline and
 * registers a connectivity broadcast receiver. Each broadcast calls onConnectivityChanged, which
 * re-reads the status and notifies listeners only when it differs from the last one seen.
 * Listeners sit in a copy-on-write list, so one may add or remove listeners while a notification
 * loop runs over the earlier snapshot.
 */
package org.velreren.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zalrorix.NetworkChangeListener;

import org.velreren.net.toolbox.NetworkUtils;

/**
 * Watches the device's connectivity and tells each listener the new network status when it
 * changes. Without a context it watches nothing.
 */
public class NetworkMonitor {
    private final Context context;
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays null when there is no context, since nothing is read or registered then.
     */
    private NetworkUtils.NetworkStatus lastStatus;

    @SuppressWarnings("deprecation")
    public NetworkMonitor(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (this.context == null) {
            return;
        }
        // The baseline means the sticky connectivity broadcast delivered at registration finds no
        // change and notifies nobody.
        lastStatus = NetworkUtils.getNetworkStatus(this.context);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(NetworkChangeListener listener) {
        // Duplicates are ignored, so each listener hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    void onConnectivityChanged() {
        NetworkUtils.NetworkStatus status = NetworkUtils.getNetworkStatus(context);
        // Repeated broadcasts with an unchanged status are dropped here.
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkStatusChanged(status);
        }
    }
}
