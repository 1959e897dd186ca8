package app.util4;

import java.util.Collection;

/**
 * Null-safe checks on lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
