package config;

/** Decides whether a keyed event or switch applies; gives defaultValue when it has no rule. */
public interface EventFilter {
    boolean filter(String key, String value, boolean defaultValue);
}
