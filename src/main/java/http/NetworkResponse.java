package http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;

/**
 * The answer of one attempt as the stack hands it on: the status, the headers, and the body as an
 * open stream that the reader must close.
 */
public class NetworkResponse {
    public final int statusCode;
    public InputStream content;
    /** The body's length, or -1 when the answer does not tell it. */
    public long contentLength;
    /** The headers by name, case-insensitive; a repeated header keeps its last value. */
    public Map<String, String> headers;
    public Map<String, List<String>> multiHeaders;
    /** The url that answered, after redirects. */
    public String finalUrl;
    private Protocol protocol;
    private Request okRequest;

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setOkRequest(Request okRequest) {
        this.okRequest = okRequest;
    }
}
