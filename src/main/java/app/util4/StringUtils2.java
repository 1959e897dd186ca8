/*
 * Tests for a null or zero-length string. A string of only spaces counts as non-empty.
 */
package app.util4;

public class StringUtils2 {

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
