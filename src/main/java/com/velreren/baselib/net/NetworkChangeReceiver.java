/*
 * Tells its listeners when the network status from NetStatusUtil changes. A single instance holds
 * the application context. It registers itself with the system when the first listener arrives and
 * unregisters when the last one leaves. Broadcasts that report the status it last saw are dropped,
 * so listeners hear only real changes.
 */
package com.velreren.baselib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's network changes (see {@link NetStatusUtil}): it listens
 * to the system while it has listeners.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        void onNetworkChange(String netStatus);
    }

    private static NetworkChangeReceiver instance;

    private final Context context;
    private final List<OnNetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The status last passed on, or the baseline taken at registration; it is compared on each
     * broadcast.
     */
    private String lastStatus;

    private NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    public static synchronized NetworkChangeReceiver getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's context, because the instance
            // outlives any single caller.
            instance = new NetworkChangeReceiver(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public synchronized void register(OnNetworkChangeListener listener) {
        // Ignoring duplicates keeps the size check below true only for the first listener, so the
        // receiver is registered once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            // The baseline is taken before registering, so a first broadcast that reports the
            // current status is dropped.
            lastStatus = NetStatusUtil.getNetStatus(context);
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(OnNetworkChangeListener listener) {
        // Removing a listener that was not registered does nothing; the receiver is unregistered
        // only when the last listener leaves.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the stored application context; getNetStatus never returns null, so equals is safe.
        String status = NetStatusUtil.getNetStatus(this.context);
        if (status.equals(lastStatus)) {
            return;
        }
        lastStatus = status;
        // The copy-on-write list lets a listener unregister during this loop without breaking it.
        for (OnNetworkChangeListener listener : listeners) {
            listener.onNetworkChange(status);
        }
    }
}
