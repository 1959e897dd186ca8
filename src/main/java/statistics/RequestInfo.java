package statistics;

import java.util.Map;

/**
 * What a request sent and got back, kept for forwarding: its headers, the answer's headers, and a
 * text form of a POST body.
 */
public class RequestInfo {
    public Map<String, String> requestHeaders;
    public Map<String, String> responseHeaders;
    public String requestBody;
}
