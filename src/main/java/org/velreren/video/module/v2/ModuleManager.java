package org.velreren.video.module.v2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.qypage.IQYPageApi;

/**
 * The module registry of this process: each module (passport, fingerprint, ...) registers its
 * implementation under its name, and callers look it up by name and by the API type they use.
 */
public final class ModuleManager {

    private static final ConcurrentHashMap<String, Object> MODULES = new ConcurrentHashMap<>();
    private static volatile String currentProcessName;

    private ModuleManager() {
    }

    /** Called once at start with the name of the process this runs in. */
    public static void init(Context context, String processName) {
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName;
        } else if (context != null) {
            currentProcessName = readProcessName(context);
        }
    }

    public static void registerModule(String name, Object module) {
        if (name != null && module != null) {
            MODULES.put(name, module);
        }
    }

    /** The module registered under name, if it is of the given type; else null. */
    public static <T> T getModule(String name, Class<T> type) {
        Object module = name == null ? null : MODULES.get(name);
        return type.isInstance(module) ? type.cast(module) : null;
    }

    public static IDownloadApi getDownloadModule() {
        return getModule("download", IDownloadApi.class);
    }

    public static IQYPageApi getQYPageModel() {
        return getModule("qypage", IQYPageApi.class);
    }

    public static String getCurrentProcessName() {
        if (currentProcessName == null) {
            currentProcessName = readProcessName(null);
        }
        return currentProcessName;
    }

    private static String readProcessName(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** Hands event to every subscriber registered for its type, in this process. */
    public static void postGlobalEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /** Registers subscriber's @Subscribe methods; one that has none gets no events. */
    public static void registerEventSubscriber(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            android.util.Log.d("ModuleManager", "no event methods in " + subscriber.getClass().getName());
        }
    }

    public static void unregisterEventSubscriber(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
