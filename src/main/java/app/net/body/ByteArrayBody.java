/*
 * Request body that sends a raw byte array under a content type and charset chosen by the caller.
 */
package app.net.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ByteArrayBody extends AbstractRequestBody<byte[]> {

    /**
     * The contentType should end with "charset=". For example, ("text/plain; charset=", "UTF-8")
     * gives "text/plain; charset=UTF-8".
     */
    public ByteArrayBody(byte[] data, String contentType, String charset) {
        this.data = data;
        this.contentType = contentType;
        this.charset = charset;
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse(getContentType()), getData());
    }
}
