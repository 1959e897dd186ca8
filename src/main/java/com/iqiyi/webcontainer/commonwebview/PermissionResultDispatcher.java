/*
 * A single shared instance passes each permission result to every registered listener, in
 * registration order.
 */
package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.permission.PermissionDelegateHolder.PermissionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a panel's permission answers to every listener that waits for one. */
public class PermissionResultDispatcher {
    private static final PermissionResultDispatcher INSTANCE = new PermissionResultDispatcher();
    /**
     * The copy-on-write list lets a listener remove itself while it is being called without
     * breaking the loop, which runs over the list as it stood when dispatch began.
     */
    private final CopyOnWriteArrayList<PermissionListener> listeners = new CopyOnWriteArrayList<>();

    public static PermissionResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(PermissionListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per result.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
