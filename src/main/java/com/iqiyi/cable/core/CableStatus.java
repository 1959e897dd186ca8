package com.iqiyi.cable.core;

import com.iqiyi.cable.Cable;

/** Whether Cable, the cross-process module bridge, is ready: the host has handed it its context. */
public final class CableStatus {

    private CableStatus() {
    }

    public static boolean isReady() {
        try {
            return Cable.getContext() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
