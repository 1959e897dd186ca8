package com.velreren.danmaku.bullet;

/**
 * The text as the bullet engine counts it: line breaks and tabs become spaces, and other control
 * characters are dropped, so span offsets taken on it match the engine's.
 */
public class BulletTextNormalizer {

    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r' || c == '\t') {
                sb.append(' ');
            } else if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
