/*
 * Keeps one process-wide Properties table that every caller shares through static methods.
 * setProperty and loadProperties fill it, and getProperty or resolveProperty read a value and then
 * expand any "{name}" references inside it by looking those names up in the same table. Because
 * QiyiConfig writes defaults before loading an asset, keys found in the asset replace those
 * defaults.
 */
package app.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertyStore {
    private static Properties properties = new Properties();

    public PropertyStore() {
    }

    public static String getProperty(String key) {
        return resolveProperty(key, (String)null);
    }

    /**
     * The value argument is only kept if the lookup throws. Otherwise it is replaced by the stored
     * value, which is null for a missing key.
     */
    public static String resolveProperty(String key, String value) {
        try {
            value = properties.getProperty(key);
        } catch (Exception e) {
            ;
        }

        return expandPlaceholders(value);
    }

    // Replaces a "{key}" reference with that property's value, repeating until nothing changes.
    private static String expandPlaceholders(String text) {
        if(null == text) {
            return text;
        } else {
            int start = 0;
            int open = text.indexOf("{", start);
            String result = text;
            if(-1 != open) {
                int close = text.indexOf("}", open);
                // This needs at least one character between the braces, so "{}" or a "{" with no
                // later "}" leaves the text unchanged and ends expansion.
                if(close > open + 1) {
                    String name = text.substring(open + 1, close);
                    result = text;
                    if(name.length() > 0) {
                        String prefix = text.substring(0, open);
                        String replacement = getProperty(name);
                        String suffix = text.substring(close + 1);
                        result = prefix + replacement + suffix;
                    }
                } else {
                    result = text;
                }
            }

            // Each pass rewrites only the first "{" in the text, so recursion continues until a
            // pass changes nothing. For example, with b=X, "a{b}c" becomes "aXc" and then stops.
            if(result.equals(text)) {
                return text;
            } else {
                return expandPlaceholders(result);
            }
        }
    }

    /**
     * Reads with the platform default charset and does not close the stream. Any exception is
     * reported as false, and entries read before a failure stay in the table.
     */
    public static boolean loadProperties(InputStream in) {
        try {
            properties.load(new InputStreamReader(in));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }
}
