package request;

import java.util.Map;

import org.velreren.android.pingback.Pingback;

/**
 * Makes the pingback of a custom event: its category (ct) and fields, sent at once to the SDK's
 * default url with the common parameters of the business that sends it.
 */
public final class PingbackRequestFactory {
    private PingbackRequestFactory() {
    }

    public static Pingback create(String ct, Map<String, String> params) {
        return Pingback.instantPingback().addParam("ct", ct).addParams(params);
    }
}
