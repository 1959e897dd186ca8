package com.velreren.common.util;

/**
 * Keeps what a typed title may hold: letters (Chinese included), digits, spaces and plain
 * sentence punctuation; symbols such as '#' and emoji are dropped.
 */
public final class TextFilterUtil {

    private static final String PUNCTUATION = ",.!?:;-_()'\"，。！？：；、（）“”‘’《》…—";

    private TextFilterUtil() {
    }

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || PUNCTUATION.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
