/*
 * Passes on each chat message id once, remembering seen ids across calls until reset empties the
 * set.
 */
package app.chat;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import livechat.Logger;

public class MessageDeduplicator {
    private Set<Long> seenIds = new HashSet<>();

    public String deduplicate(String chatJson) {
        Logger.error("iQiyiLiveChatSDK", "getUniqueMessages: in = " + chatJson);
        try {
            JSONArray messages = new JSONArray(chatJson);
            JSONArray unique = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // Messages without an id count as id 0, so after the first one every later id-less
                // message is dropped.
                long id = message.optLong("id", 0);
                if (!seenIds.contains(id)) {
                    unique.put(message);
                    seenIds.add(id);
                }
            }
            chatJson = unique.toString();
        } catch (Exception e) {
            Logger.error("iQiyiLiveChatSDK", "getUniqueMessages exception: " + e.getMessage());
            e.printStackTrace();
        }
        Logger.error("iQiyiLiveChatSDK", "getUniqueMessages: out = " + chatJson);
        return chatJson;
    }

    public void reset() {
        seenIds.clear();
    }
}
