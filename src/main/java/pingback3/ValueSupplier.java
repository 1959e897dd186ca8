/*
 * Computes one parameter value lazily, called on every addTo.
 */
package pingback3;

/**
 * 参数值的提供者
 */
public interface ValueSupplier {
    String get();
}
