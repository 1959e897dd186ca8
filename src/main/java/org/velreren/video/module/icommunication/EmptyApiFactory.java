/*
 * Produces empty values for a type, and interface implementations whose every method returns such
 * a value. createEmptyValue handles primitives, wrappers, String and arrays directly and, when
 * newInstance is true, builds objects or interface proxies. createProxy caches one dynamic proxy
 * per interface in a static map.
 */
package org.velreren.video.module.icommunication;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.utils.LogUtils;

/**
 * Creates empty values and empty api instances whose methods return empty values.
 */
public class EmptyApiFactory {

    /**
     * Filled lazily, and read and written only inside the synchronized createProxy.
     */
    private static Map<Class, Object> proxies;

    /**
     * Default returned null object.
     */
    public static Object createEmpty(Class<?> valueType) {
        // Passing newInstance false means interfaces and plain classes yield null.
        return createEmptyValue(valueType, false);
    }

    public static Object createEmptyValue(Class<?> valueType, boolean newInstance) {
        // void gives null, boolean gives false, and any other primitive gives the autoboxed
        // Integer 0.
        if (valueType.isPrimitive()) {
            if (valueType == void.class) {
                return null;
            } else if (valueType == boolean.class) {
                return Boolean.FALSE;
            } else {
                return 0;
            }
        } else if (valueType == String.class) {
            return "";
        } else if (valueType == Boolean.class) {
            return Boolean.FALSE;
        } else if (valueType == Byte.class
                || valueType == Character.class
                || valueType == Double.class
                || valueType == Float.class
                || valueType == Integer.class
                || valueType == Long.class
                || valueType == Short.class) {
            return 0;
        } else if (valueType == Void.class) {
            return null;
        } else if (valueType.isArray()) {
            // For example, String[] gives new String[0].
            return Array.newInstance(valueType.getComponentType(), 0);
        }
        if (newInstance) {
            if (valueType.isInterface()) {
                return createProxy(valueType);
            } else {
                // A supplier registered for the exact class takes precedence over reflection.
                if (factories != null && factories.containsKey(valueType)) {
                    return factories.get(valueType).get();
                }
                try {
                    // Needs an accessible no-argument constructor; a failure is logged and null is
                    // returned.
                    return valueType.newInstance();
                } catch (Exception e) {
                    LogUtils.e("EmptyModuleApi", e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * The first call for an interface builds and caches the proxy; later calls return that same
     * instance.
     */
    public synchronized static <API> API createProxy(Class<API> tTypeClazz) {
        API proxy = null;
        if (proxies != null && proxies.containsKey(tTypeClazz)) {
            return (API) proxies.get(tTypeClazz);
        }
        proxy = (API) Proxy.newProxyInstance(
                tTypeClazz.getClassLoader(),
                new Class[]{tTypeClazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // toString, hashCode and equals also arrive here, giving "", 0 and false;
                        // methods that return an interface get null.
                        return createEmpty(method.getReturnType());
                    }
                }
        );
        if (proxies == null) {
            proxies = new HashMap<>();
        }
        proxies.put(tTypeClazz, proxy);
        return proxy;
    }

    // Factories for empty instances of specific classes.
    private interface Supplier2<TYPE> {

        TYPE get();
    }

    private static volatile Map<Class, Supplier2> factories = null;
}
