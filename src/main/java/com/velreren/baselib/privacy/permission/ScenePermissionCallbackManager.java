/*
 * Turns the scene-permission result broadcast into calls on registered ResultCallback objects. A
 * single instance registers one receiver for the action, using the context passed to the first
 * getInstance call. addCallback queues callbacks, and the next matching broadcast delivers to each
 * of them once and then drops them.
 */
package com.velreren.baselib.privacy.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.ReceiverRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理 {@linkplain com.velreren.baselib.privacy.permission.ScenePermissionActivity } 权限结果的回调通知
 */
public final class ScenePermissionCallbackManager {
    private static volatile ScenePermissionCallbackManager instance;
    /**
     * A copy-on-write list, so adds from other threads and iteration during dispatch do not
     * conflict.
     */
    private CopyOnWriteArrayList<ScenePermissionHelper.ResultCallback> callbacks;

    private ScenePermissionCallbackManager(Context context) {
        callbacks = new CopyOnWriteArrayList<>();
        ReceiverRegistrar.register(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is rechecked even though the filter already selects it. Missing
                // extras read as false and null.
                if (intent != null && "qiyi.receiver.scene.permission.listener".equals(intent.getAction())) {
                    // 参考com.qiyi.baselib.privacy.permission.ScenePermissionActivity.onDestroy
                    boolean result = intent.getBooleanExtra("key_result", false);
                    String reason = intent.getStringExtra("key_reason");
                    dispatchResult(result, reason);
                }
            }
        }, new IntentFilter("qiyi.receiver.scene.permission.listener"));
    }

    private void dispatchResult(boolean result, String reason) {
        if (callbacks.size() <= 0) {
            return;
        }
        // Takes a snapshot and clears the list before invoking, so each callback runs once per
        // broadcast. A callback added inside onResult waits for the next broadcast.
        List<ScenePermissionHelper.ResultCallback> cloneCallbacks = new ArrayList<>(callbacks);
        callbacks.clear();
        for (ScenePermissionHelper.ResultCallback callback : cloneCallbacks) {
            callback.onResult(result, reason);
        }
        cloneCallbacks.clear();
    }

    /**
     * Double-checked locking on the volatile field. Once the instance exists, the context passed
     * to later calls is ignored.
     */
    public static ScenePermissionCallbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScenePermissionCallbackManager.class) {
                if (instance == null) {
                    instance = new ScenePermissionCallbackManager(context);
                }
            }
        }
        return instance;
    }


    void addCallback(ScenePermissionHelper.ResultCallback cb) {
        // Null and already-queued callbacks are skipped, so a callback gets one result per
        // broadcast.
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }
}
