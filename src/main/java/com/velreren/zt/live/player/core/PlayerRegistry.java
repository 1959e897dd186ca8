/*
 * Keeps one PlayerTypeHolder for each type value in a static map, and the class lock guards every
 * access to it. Registering a second holder under the same value replaces the first.
 */
package com.velreren.zt.live.player.core;

import android.util.SparseArray;

import com.velreren.zt.live.player.PlayerTypeHolder;

/** The video views that play now, one for each player type value. */
public final class PlayerRegistry {
    private static final SparseArray<PlayerTypeHolder> HOLDERS = new SparseArray<>();

    private PlayerRegistry() {
    }

    public static synchronized void register(PlayerTypeHolder holder) {
        HOLDERS.put(holder.getTypeValue(), holder);
    }

    public static synchronized void unregister(PlayerTypeHolder holder) {
        // Removes the entry only if it is this very holder, so a late unregister from an older
        // holder cannot drop a newer one.
        if (HOLDERS.get(holder.getTypeValue()) == holder) {
            HOLDERS.remove(holder.getTypeValue());
        }
    }

    public static synchronized boolean isRegistered(int typeValue) {
        return HOLDERS.get(typeValue) != null;
    }
}
