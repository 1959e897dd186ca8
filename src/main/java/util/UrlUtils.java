package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Splits a url into its base and its query, and gzips text, for the stack's compressed GET.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The query of url (after '?', before any '#'), or "" when it has none. */
    public static String getQueryParams(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return "";
        }
        int fragment = url.indexOf('#', query);
        return fragment < 0 ? url.substring(query + 1) : url.substring(query + 1, fragment);
    }

    /** url without its query and fragment. */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (end < 0 || (fragment >= 0 && fragment < end)) {
            end = fragment;
        }
        return end < 0 ? url : url.substring(0, end);
    }

    /** text in the charset, gzipped; null when the charset is unknown. */
    public static byte[] compress(String text, String charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(charset));
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }
}
