package request;

import java.util.Map;

import org.velreren.android.pingback.Pingback;

/**
 * Builds the fingerprint SDK's pingbacks: the given params, of the given kind (ct), to the
 * tracking host.
 */
public class PingbackRequestFactory {
    public static final String URL = "http://msg.stats.example/qos";

    public static Pingback create(String ct, Map<String, String> params) {
        return Pingback.instantPingback().initUrl(URL).initParameters(params).addParam("ct", ct);
    }
}
