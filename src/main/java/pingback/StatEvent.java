/*
 * Sends one statistics event: it copies the caller's fields, adds the event name, and posts them
 * as one package to the log host's evt path.
 */
package pingback;

import java.util.HashMap;
import java.util.Map;

import pingback4.PbPackage;
import pingback4.PingbackManager;

/**
 * A named statistics event with its fields, handed to the pingback queue for the log host.
 */
public final class StatEvent {
    private static final String HOST = "http://log.example/";
    private static final String PATH = "evt";

    private StatEvent() {
    }

    public static void send(String event, Map<String, String> params) {
        Map<String, Object> fields = new HashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        // This runs after the copy, so an "event" key in params is overwritten by the event name.
        fields.put("event", event);
        PbPackage pack = new PbPackage();
        pack.host = HOST;
        pack.path = PATH;
        pack.params.add(fields);
        PingbackManager.getInstance().post(pack);
    }

    public static void record(String event, Map<String, String> params) {
        send(event, params);
    }
}
