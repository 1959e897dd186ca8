/*
 * on() loads a class by name. create() picks a constructor by argument count and types and
 * instantiates it. get() returns the instance cast to the caller's type. Each step returns a new
 * holder, and each reflection failure surfaces as the unchecked ReflectException.
 */
package com.velreren.baselib.utils;

import java.lang.reflect.Constructor;

/**
 * Creates objects by class name through reflection: {@code on(name).create(args).get()}.
 */
public class ReflectionUtils {

    private final Class<?> type;
    private final Object object;

    private ReflectionUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectionUtils on(String className) {
        try {
            return new ReflectionUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls the first public or declared constructor whose parameters accept the arguments.
     */
    public ReflectionUtils create(Object... args) {
        // Declared constructors include private ones, and their order is not fixed, so when two
        // constructors match, which one runs is not defined.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length != args.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < params.length && match; i++) {
                // A null argument fits any reference parameter but no primitive one. Boxed
                // arguments are checked against the parameter's wrapper: Integer 5 fits an int
                // parameter but not a long one.
                match = args[i] == null ? !params[i].isPrimitive() : wrap(params[i]).isInstance(args[i]);
            }
            if (match) {
                try {
                    // This lets private and package-private constructors be called.
                    constructor.setAccessible(true);
                    return new ReflectionUtils(type, constructor.newInstance(args));
                } catch (Exception e) {
                    // Constructor failures, including exceptions thrown inside the constructor,
                    // come out wrapped as ReflectException.
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result. A holder from on() alone yields null.
        return (T) object;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive left, since no parameter can be void.
        return Character.class;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
