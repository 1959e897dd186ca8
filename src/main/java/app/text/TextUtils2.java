/*
 * Maps null to "" and returns any other string unchanged.
 */
package app.text;

public class TextUtils2 {

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

}
