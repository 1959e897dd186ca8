/*
 * Emptiness checks that count a null collection or map as empty, like one holding nothing.
 */
package com.velreren.danmaku.danmaku.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
