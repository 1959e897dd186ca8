package collection;

import java.util.LinkedHashMap;

/**
 * A map of string keys to values that keeps the order in which keys were put.
 */
public class StringMap<V> extends LinkedHashMap<String, V> {
}
