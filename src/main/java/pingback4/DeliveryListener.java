/*
 * Sends one package for a registered host and reports whether it succeeded.
 */
package pingback4;

public interface DeliveryListener {
    boolean deliver(PbPackage pack);
}
