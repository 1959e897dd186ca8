/*
 * Lists the connection types of the networks that are connected now, sorted, and compares two such
 * lists. Each call looks up the connectivity service through QyContext's app context and gives an
 * empty list when there is none. A caller keeps one list, takes another later and passes both to
 * isChanged.
 */
package com.velreren.zt.live.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.velreren.context.QyContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The types of the networks that the device is on, so that the player can tell on its return
 * whether the network changed while it was away.
 */
public final class NetworkTypeUtils {
    private NetworkTypeUtils() {
    }

    private static ConnectivityManager manager() {
        Context context = QyContext.getAppContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isEnabled() {
        return manager() != null;
    }

    public static List<Integer> getNetworkTypes() {
        List<Integer> types = new ArrayList<>();
        ConnectivityManager manager = manager();
        if (manager == null) {
            return types;
        }
        for (Network network : manager.getAllNetworks()) {
            NetworkInfo info = manager.getNetworkInfo(network);
            if (info != null && info.isConnected()) {
                types.add(info.getType());
            }
        }
        // Sorting makes the comparison ignore the order in which the system lists the networks, so
        // the same two types always give the same list.
        Collections.sort(types);
        return types;
    }

    public static boolean isChanged(List<Integer> before, List<Integer> now) {
        // A null earlier list counts as a change unless the new one is null too; otherwise
        // List.equals compares the elements in order, so an empty list against a one-type list is
        // a change.
        return before == null ? now != null : !before.equals(now);
    }
}
