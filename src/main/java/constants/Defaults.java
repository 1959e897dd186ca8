/*
 * Holds one shared, mutable default byte flag.
 */
package constants;

public class Defaults {
    public static byte defaultFlag = (byte)0b010;
}
