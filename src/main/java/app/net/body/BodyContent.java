/*
 * Contract for a request body: content type and charset accessors, plus conversion to an OkHttp
 * RequestBody.
 */
package app.net.body;

import okhttp3.RequestBody;

public interface BodyContent {
    void setContentType(String contentType);
    String getContentType();
    String getCharset();
    void setCharset(String charset);
    RequestBody toRequestBody();
}
