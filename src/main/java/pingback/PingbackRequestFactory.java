package pingback;

import java.util.HashMap;
import java.util.Map;

import pingback4.PbPackage;
import pingback4.PingbackManager;

/**
 * Builds one user-action pingback: t is the event type (20 click, 21 show), rpage the page,
 * block the area, rseat the control; extra fields come from the map. send() hands it to the
 * pingback queue, which delivers it to the log host (or stores it while offline).
 */
public class PingbackRequestFactory {
    private static final String HOST = "http://log.example/";
    private static final String PATH = "act";

    private final Map<String, Object> params = new HashMap<>();

    private PingbackRequestFactory() {
    }

    public static PingbackRequestFactory create(String t, String rpage, String block, String rseat,
                                                Map<String, String> extra) {
        PingbackRequestFactory request = new PingbackRequestFactory();
        request.put("t", t);
        request.put("rpage", rpage);
        request.put("block", block);
        request.put("rseat", rseat);
        if (extra != null) {
            request.params.putAll(extra);
        }
        return request;
    }

    private void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void send() {
        PbPackage pack = new PbPackage();
        pack.host = HOST;
        pack.path = PATH;
        pack.params.add(params);
        PingbackManager.getInstance().post(pack);
    }
}
