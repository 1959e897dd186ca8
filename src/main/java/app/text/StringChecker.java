package app.text;

/**
 * Checks on the strings the passport keeps: whether one is empty, and whether a stored phone or
 * email is still plain text or was saved encrypted (CipherUtils' Base64 text, which holds neither
 * an '@' nor only the characters of a phone number).
 */
public class StringChecker {

    private StringChecker() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty() || "null".equalsIgnoreCase(str);
    }

    public static boolean isPlain(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        if (str.indexOf('@') >= 0) {
            return true;
        }
        return str.matches("[+]?[0-9][0-9 -]*");
    }
}
