/*
 * Form body that URL-encodes a string map into name=value pairs joined with '&'. The encoding
 * happens once, in the constructor. Later calls to setCharset change the declared content type but
 * do not re-encode data that is already stored.
 */
package app.net.body;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormBody2 extends AbstractRequestBody<byte[]> {

    /**
     * The field initializers have run before this line, so encoding uses the default "UTF-8". A
     * null or empty map leaves data null.
     */
    public FormBody2(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            data = encodeForm(params, getCharset());
        } else {
            data = null;
        }
    }

    /**
     * Entries with a null key or null value are skipped. Pairs follow the map's iteration order.
     * For example, {"a":"1 2","b":"x"} becomes "a=1+2&b=x", because URLEncoder turns a space into
     * '+'. If every entry is skipped, the result is an empty array.
     */
    private byte[] encodeForm(Map<String, String> params, String charset) {
        StringBuilder encodedParams = new StringBuilder();
        try {

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }

                String encodedName = URLEncoder.encode(entry.getKey(), charset);
                String value = entry.getValue();
                String encodedValue = URLEncoder.encode(value, charset);
                encodedParams.append(encodedName).append('=').append(encodedValue).append('&');
            }
            String tmp = encodedParams.toString();
            // Each kept pair appends a trailing '&', so the last one is removed here.
            if (tmp.endsWith("&")) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }
            return tmp.getBytes();
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name is rethrown unchecked, which means the constructor can
            // throw.
            throw new RuntimeException("Encoding not supported: " + charset, uee);
        }
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse(getContentType()), getData());
    }
}
