/*
 * Request body that sends a caller-supplied string as form data. No escaping is done here, so the
 * string must already be encoded.
 */
package app.net.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UrlEncodedBody extends AbstractRequestBody<String> {

    public UrlEncodedBody(String data) {
        super();
        this.data = data;
        contentType = "application/x-www-form-urlencoded; charset=";
        charset = "UTF-8";
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse(getContentType()), getData());
    }
}
