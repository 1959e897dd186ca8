/*
 * Request body that carries a JSON string declared as "application/json; charset=UTF-8".
 */
package app.net.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBody extends AbstractRequestBody<String> {

    public JsonBody(String data) {
        super();
        this.data = data;
        contentType = "application/json; charset=";
        charset = "UTF-8";
    }

    @Override
    public RequestBody toRequestBody() {
        // OkHttp encodes the string using the charset in the parsed media type.
        return RequestBody.create(MediaType.parse(getContentType()), getData());
    }
}
