/*
 * Small string helpers: turning a list into JSON array text, decoding URI-component escapes, and
 * building random alphanumeric strings.
 */
package com.renvaza.utils;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class StringUtils {

    private static String STR_RANDOM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * A null list gives the empty string; otherwise each element goes into a JSONArray in order,
     * e.g. a and b become ["a","b"], and an empty list becomes [].
     */
    public static String formatDeviceListString(List<String> list) {
        String deviceStr = "";
        if (list != null && list.size() >= 0) {
            JSONArray devices = new JSONArray();
            for (String device : list) {
                devices.put(device);
            }
            deviceStr = devices.toString();
        }
        return deviceStr;
    }

    /** Decodes a string escaped like JavaScript's encodeURIComponent ('+' stays '+'). */
    public static String decodeFromUriComponent(String encoded) {
        try {
            // '+' is escaped to %2B first because URLDecoder would otherwise turn it into a space,
            // e.g. a+b%20c decodes to "a+b c"; malformed escapes return the input unchanged, and a
            // null input throws.
            return java.net.URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // 62 is the length of STR_RANDOM, so every drawn index is valid; a length of zero or
            // less gives an empty string.
            int number = random.nextInt(62);// 0~61
            result.append(STR_RANDOM.charAt(number));
        }
        return result.toString();
    }

}
