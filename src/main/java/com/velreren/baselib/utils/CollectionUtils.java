/*
 * isNullOrEmpty simply delegates to isEmpty, so a null map and an empty map both count as empty.
 */
package com.velreren.baselib.utils;

import java.util.Map;

/**
 * Null-safe emptiness checks of maps.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }
}
