/*
 * Hands out module implementations either as direct local instances or as dynamic proxies that
 * forward calls for a named process through ProxyHandler. init must run first, as CableProvider
 * does on creation, because getContext, and with it getModuleAuto and getModule, relies on the
 * stored context. Both caches are static and keyed by strings: one cached local instance per impl
 * class name and one cached proxy per impl/process key.
 */
package com.iqiyi.cable;

import android.content.Context;

import cableutil.AnnouncerI;
import cableutil.CableChecks;
import cableutil.ProcessUtils;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cable {

    private static final Map<String, Object> proxyCache = new ConcurrentHashMap<>();
    private static final Map<String, Object> instanceCache = new ConcurrentHashMap<>();

    private static Context appContext;

    static void initWithContext(Context context) {
        init(context, null);
    }

    public static void init(Context context, CableConfig config) {
        appContext = context;
        CableConfig.apply(config);
    }

    public static Context getContext() {
        CableChecks.checkNotNull(appContext, "Cable not init");

        return appContext;
    }

    /**
     * Returns the cached instance for this class name, or creates one with newInstance, which
     * needs an accessible no-arg constructor. On failure it logs, returns null and caches nothing.
     */
    private static <T> T getInstance(Class<? extends T> clazz) {
        String key = clazz.getName();
        if (instanceCache.containsKey(key)) {
            Object instance = instanceCache.get(key);
            if (instance != null) {
                return (T) instance;
            }
        }
        try {
            T instance = clazz.newInstance();
            instanceCache.put(key, instance);
            return instance;
        } catch (Exception e) {
            AnnouncerI.error("Cable", "newInstance err %s", e);
            return null;
        }
    }

    private static <T> T getProxy(Class<T> iface, String implClassName, String processName) {
        // The key is the impl name and the process name joined with no separator. The proxy sends
        // every interface call to a ProxyHandler for that process and impl.
        String key = implClassName + processName;
        if (proxyCache.containsKey(key)) {
            Object proxy = proxyCache.get(key);
            if (proxy != null) {
                return (T) proxy;
            }
        }
        Object proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, new ProxyHandler(processName, implClassName));
        proxyCache.put(key, proxy);
        return (T) proxy;
    }

    /**
     * For another process this returns a proxy; for this process it returns the local instance,
     * falling back to a proxy if creating the instance failed.
     */
    public static <T> T getModuleAuto(Class<T> iface, Class<? extends T> impl, String processName) {
        CableChecks.checkInterface(iface, impl);

        if (!ProcessUtils.isCurrentProcess(getContext(), processName)) {
            return getProxy(iface, impl.getName(), processName);
        }
        T instance = getInstance(impl);
        return instance != null ? instance : getProxy(iface, impl.getName(), processName);
    }

    /**
     * Always returns a proxy, even for the current process, where it only logs a warning.
     */
    public static <T> T getModule(Class<T> iface, String implClassName, String processName) {

        if (ProcessUtils.isCurrentProcess(getContext(), processName)) {
            AnnouncerI.warn("Cable", "getModule isCurrentProcess");
        }

        return getProxy(iface, implClassName, processName);

    }

    public static boolean isEnabled() {
        return CableConfig.getInstance().isEnabled();
    }

}
