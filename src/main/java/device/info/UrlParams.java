package device.info;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * It is a util class to parse url params to map.
 */
public class UrlParams {

    /**
     * Parse url params to map.
     * <b>
     *     e.g. parseParams("abc=d&vv=3"); will return {"abc": "d", "vv": "3"}
     * </b>
     * @param urlParams url parameters string.
     * @return url params map.
     */
    public static Map<String, String> parseParams(String urlParams) {
        // Returns an empty, immutable map for empty input; otherwise the returned map is
        // unmodifiable.
        String[] params;
        int i;
        if(TextUtils.isEmpty(urlParams)) {
            return Collections.EMPTY_MAP;
        }

        int end = urlParams.indexOf('=');
        int start = urlParams.indexOf('?');
        // The query is stripped only when "?" comes before the first "=", so "a?b=c" becomes "b=c"
        // while "x=1?y" is left whole.
        if(start >= 0 && end > start) {
            urlParams = urlParams.substring(start + 1);
        }

        params = urlParams.split("&");
        int count = params.length;
        if(count > 0) {
            Map<String, String> res = new HashMap<String, String>(count);
            for(i = 0; i < count; ++i) {
                // The limit of 2 keeps "=" inside values, so "k=a=b" maps k to "a=b"; pairs
                // without "=" or with an empty key are dropped, and for duplicate keys the last
                // one wins.
                String[] pair = params[i].split("=", 2);
                if(pair.length == 2 && !TextUtils.isEmpty(pair[0])) {
                    res.put(pair[0], decodeValue(pair[1]));
                }
            }

            return Collections.unmodifiableMap(res);
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Malformed escapes such as "%zz" leave the raw value unchanged instead of failing the whole
     * parse.
     */
    private static String decodeValue(String v) {
        try{
            return URLDecoder.decode(v, "UTF-8");
        }catch (UnsupportedEncodingException e){

        } catch (IllegalArgumentException e){

        }
        return v;
    }
}
