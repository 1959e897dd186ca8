/*
 * STAND-IN for the bet (guessing topic) part of the app's game API, which can't be had here;
 * BackendStandIn hands it these paths. It keeps the topics that a test tells it about for each
 * live chat and answers the list and the closing of a topic from them, and whether the anchor may
 * run bets in a chat (as allowBets tells it), in the
 * {"code","msg","data"} shape of the other APIs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BetStandIn {
    /** State of a topic still taking bets, and of one closed to new bets (the app's BetState). */
    public static final int PROCESS = 1;
    public static final int CLOSED = 2;

    private final Map<Long, JsonArray> topics = new LinkedHashMap<>();
    private final Map<Long, Boolean> allowed = new LinkedHashMap<>();

    /** Lets the anchor run bets in a live chat (or stops it); a chat it wasn't told of has none. */
    public synchronized void allowBets(long chatId, boolean allow) {
        allowed.put(chatId, allow);
    }

    /** Tells the stand-in about a topic of a live chat, in the given state. */
    public synchronized void addTopic(long chatId, int topicId, String name, int state) {
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", topicId);
        topic.addProperty("topicName", name);
        topic.addProperty("topicState", state);
        topics.computeIfAbsent(chatId, k -> new JsonArray()).add(topic);
    }

    /** The state of a topic, or -1 for a topic it doesn't know. */
    public synchronized int state(long chatId, int topicId) {
        JsonObject topic = find(chatId, topicId);
        return topic == null ? -1 : topic.get("topicState").getAsInt();
    }

    /** The answer to one of this part's paths, null for any other path. */
    synchronized JsonObject route(String path, Map<String, String> p) {
        if (path.equals("/v1/bet/permission")) {
            JsonObject permission = new JsonObject();
            int flag = allowed.getOrDefault(Long.parseLong(p.getOrDefault("chatId", "0")), false) ? 1 : 0;
            permission.addProperty("isAllowed", flag);
            permission.addProperty("isOpen", flag);
            return BackendStandIn.ok(permission);
        }
        if (!path.startsWith("/v1/bet/topic/")) {
            return null;
        }
        long chatId = Long.parseLong(p.getOrDefault("chatId", "0"));
        switch (path) {
            case "/v1/bet/topic/list": {
                JsonObject data = new JsonObject();
                data.add("list", topics.getOrDefault(chatId, new JsonArray()).deepCopy());
                return BackendStandIn.ok(data);
            }
            case "/v1/bet/topic/close": {
                JsonObject topic = find(chatId, Integer.parseInt(p.getOrDefault("topicId", "0")));
                if (topic == null) {
                    return BackendStandIn.result("A00004", "no such topic", null);
                }
                if (topic.get("topicState").getAsInt() != PROCESS) {
                    return BackendStandIn.result("A00003", "the topic is not taking bets", null);
                }
                topic.addProperty("topicState", CLOSED);
                return BackendStandIn.ok(null);
            }
            default:
                return BackendStandIn.result("A00004", "unknown api " + path, null);
        }
    }

    private JsonObject find(long chatId, int topicId) {
        JsonArray list = topics.get(chatId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JsonObject topic = list.get(i).getAsJsonObject();
                if (topic.get("topicId").getAsInt() == topicId) {
                    return topic;
                }
            }
        }
        return null;
    }
}
