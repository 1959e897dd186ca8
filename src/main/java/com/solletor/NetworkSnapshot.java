package com.solletor;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * The network that SolleTorHelper picked, with the connectivity service it came from: the
 * network (M and later) and its info.
 */
class NetworkSnapshot {
    final ConnectivityManager connectivityManager;
    Network network;
    NetworkInfo networkInfo;

    NetworkSnapshot(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
