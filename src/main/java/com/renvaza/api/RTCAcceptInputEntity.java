/*
 * Turns a group-call invite's JSON payload into fields through the Generate factory, the only code
 * that sets them. The fields start with defaults (empty strings, type 1, empty collections), so a
 * null payload yields an entity that is not ok and reads as an empty video invite. Keys missing
 * from the payload read as empty strings through optString.
 */
package com.renvaza.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group-call invite as the signal channel delivers it: the room, group, creator and call id,
 * its extra part (the call type, "audio" or video, and the app's message) and the invited
 * devices. Not ok when there is no payload.
 */
public class RTCAcceptInputEntity {
    private boolean ok;
    private String roomId = "";
    private String groupId = "";
    private String creatorId = "";
    private String callId = "";
    private String ptMessage = "";
    /**
     * Stays 1 (video) unless the extra part names the type exactly "audio".
     */
    private int type = 1;
    private final Map<String, String> extraInfo = new HashMap<>();
    private final List<String> deviceIds = new ArrayList<>();

    public static RTCAcceptInputEntity Generate(JSONObject payload) {
        RTCAcceptInputEntity entity = new RTCAcceptInputEntity();
        if (payload == null) {
            return entity;
        }
        entity.ok = true;
        entity.roomId = payload.optString("roomId");
        entity.groupId = payload.optString("groupId");
        entity.creatorId = payload.optString("creator");
        entity.callId = payload.optString("callId");
        JSONObject extra = payload.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Copies every extra key as text, type and ptMessage included, so callers can read
                // keys that this class does not parse itself.
                entity.extraInfo.put(key, extra.optString(key));
            }
            entity.ptMessage = extra.optString("ptMessage");
            // Case matters here: "Audio" or a missing type gives 1, a video call.
            entity.type = "audio".equals(extra.optString("type")) ? 0 : 1;
        }
        // A missing or non-array deviceIds leaves the list empty, and the entries are kept in
        // payload order.
        JSONArray devices = payload.optJSONArray("deviceIds");
        if (devices != null) {
            for (int i = 0; i < devices.length(); i++) {
                entity.deviceIds.add(devices.optString(i));
            }
        }
        return entity;
    }

    public boolean isOk() {
        return ok;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCallId() {
        return callId;
    }

    public String getPtMessage() {
        return ptMessage;
    }

    /** 0 for an audio-only call, 1 for a video call. */
    public int getType() {
        return type;
    }

    /**
     * Returns the entity's own map, as getDeviceIds returns its own list, so a caller's changes
     * show in this entity.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    @Override
    public String toString() {
        return "RTCAcceptInputEntity{roomId=" + roomId + ", groupId=" + groupId + ", creatorId=" + creatorId + ", callId=" + callId + "}";
    }
}
