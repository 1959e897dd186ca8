package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the client of the conference (MCU) server. The server is a host that is not rebuilt here:
 * no room is ever joined, so every call that needs the server reports failure, and the room has
 * no users and no remote streams.
 */
public class ConferenceClient {
    /** Room events; each has an empty default so that an app overrides only what it needs. */
    public interface ConferenceClientObserver {
        default void onServerDisconnected() {
        }

        default void onStreamAdded(RemoteStream stream) {
        }

        default void onStreamRemoved(RemoteStream stream) {
        }

        default void onStreamError(Stream stream, WoogeenException error) {
        }

        default void onStreamOnOff(RemoteStream stream, String kind) {
        }

        default void onUserJoined(User user, int numberOfUsers, List<User> users) {
        }

        default void onUserLeft(User user, int numberOfUsers, List<User> users) {
        }

        default void onUserJoined(User user, List<User> users) {
        }

        default void onUserLeft(User user, List<User> users) {
        }

        default void onMessageReceived(String from, String message, boolean broadcast) {
        }

        default void onSyncDataReceived(String from, String data, boolean broadcast) {
        }

        default void onRecordStarted(String operator) {
        }

        default void onRecordStoped(String operator) {
        }

        default void onLiveShowStarted(Set<String> subscriptionIds) {
        }

        default void onLiveShowEnded(String id) {
        }

        default void onVADEvent(Map<String, Integer> info) {
        }

        default void onStatusReported(String from, String scenario, String message, String error, String event) {
        }

        default void onStatusReported(String code, String message, String event, String ext) {
        }
    }

    private static final String NO_SERVER = "no conference server";
    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<RemoteStream> remoteStreams = new ArrayList<>();

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public List<User> getUsers() {
        return users;
    }

    public List<RemoteStream> getRemoteStreams() {
        return remoteStreams;
    }

    /** Whether the user is in the room (nobody is, without a server). */
    public boolean isInRoom(String userId) {
        for (User user : users) {
            if (user.getId() != null && user.getId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public void createToken(String roomId, int roomType, String userId, String token, ActionCallback<String> callback) {
        fail(callback);
    }

    /** Connects to the conference server at the url, with the user's credentials. */
    public void connect(String serverUrl, JSONObject credentials, ActionCallback<Void> callback) {
        fail(callback);
    }

    /** Joins the room named in the request; the answer is this user. */
    public void join(JSONObject request, ActionCallback<User> callback) {
        fail(callback);
    }

    public void join(String token, ActionCallback<String> callback) {
        fail(callback);
    }

    public void leave() {
        users.clear();
        remoteStreams.clear();
    }

    public void leave(ActionCallback<Void> callback) {
        leave();
        fail(callback);
    }

    public void publish(LocalStream stream, ActionCallback<String> callback) {
        fail(callback);
    }

    public void publish(LocalStream stream, PublishOptions options, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<RemoteStream> callback) {
        fail(callback);
    }

    public void pauseAudio(LocalStream stream, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void playAudio(LocalStream stream, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void unpublish(LocalStream stream, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void subscribe(RemoteStream stream, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void unsubscribe(RemoteStream stream, ActionCallback<Void> callback) {
        fail(callback);
    }

    public void getConnectionStats(Stream stream, ActionCallback<ConnectionStats> callback) {
        fail(callback);
    }

    public void addExternalOutput(String url, String resolution, int mode, ActionCallback<String> callback) {
        fail(callback);
    }

    public void removeExternalOutput(String subscriptionId, ActionCallback<Void> callback) {
        fail(callback);
    }

    /** Sends data to the room: a command when isCommand, else sync data; to one peer or all. */
    public void send(String data, boolean isCommand, String to) {
    }

    public void setRemoteAudioEnabled(boolean enabled) {
    }

    private static void fail(ActionCallback<?> callback) {
        if (callback != null) {
            callback.onFailure(new WoogeenException(NO_SERVER));
        }
    }
}
