package util;

/**
 * Reads numbers that the chat server sends as text: decimal, or hexadecimal after "#" or "0x".
 */
public class NumberParser {

    /** The value, or null when the text is empty or no such number. */
    public static Long parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        int radix = 10;
        if (s.startsWith("#")) {
            s = s.substring(1);
            radix = 16;
        } else if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
            radix = 16;
        }
        if (s.isEmpty() || s.length() > 16) {
            return null;
        }
        try {
            return Long.parseLong(s, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isInvalid(String text) {
        return parse(text) == null;
    }
}
