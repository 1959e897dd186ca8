/*
 * Collects the fields of one group call or live show into a single map and sends it as a pingback
 * whenever an event happens. The constructor fills in the role, media, device and SDK fields.
 * start or onJoinRoom adds the room. Each send sets "event" and hands this entity to
 * PingBackUtils. Keys stay in the map between sends, so a later pingback still carries earlier
 * values unless they are overwritten. All access to the map happens under the object's lock, and
 * getParams returns a copy.
 */
package com.renvaza.pingback;

import android.content.Context;

import com.renvaza.utils.PingBackUtils;
import com.renvaza.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The pingback of a group call or a live show ("hydata_video" with video, else "hydata_audio"):
 * the room, how long joining, publishing and subscribing took, the network, and the error code
 * of a failure. Sent through PingBackUtils.
 */
public class GroupPingBack extends PingBackEntity {
    /**
     * Shared by all events; only fill removes a key ("ecode"), so only the two error sends carry
     * an error code.
     */
    private final Map<String, String> params = new HashMap<>();
    private final boolean useVideo;
    /**
     * Zero until markSubscribeStart is called; it is never reset, so a later subscribe is timed
     * from the latest mark.
     */
    private long subscribeStartMs;
    /**
     * Set by start and cleared by stop, so stop sends at most one summary per start.
     */
    private boolean running;

    public GroupPingBack(Context context, boolean initiator, boolean useVideo) {
        this.useVideo = useVideo;
        params.put("role", initiator ? "caller" : "callee");
        params.put("media", useVideo ? "video" : "audio");
        params.put("device", SdkUtils.getDeviceId(context));
        params.put("sdk", SdkUtils.getSdkVersion());
    }

    /** A call in the room begins: later pingbacks carry the room. */
    public synchronized void start(String roomId) {
        running = true;
        // A null room becomes the text "null".
        params.put("room", String.valueOf(roomId));
    }

    /** The call ends: its summary is sent once. */
    public synchronized void stop() {
        if (running) {
            running = false;
            send("stop");
        }
    }

    public synchronized void onJoinRoom(String roomId) {
        // start is synchronized too; Java locks are reentrant, so this call does not block on the
        // lock it already holds.
        start(roomId);
    }

    /** Sends the live show's summary. */
    public synchronized void report() {
        // Sends even when no call is running, unlike stop.
        send("report");
    }

    public synchronized void markSubscribeStart() {
        subscribeStartMs = System.currentTimeMillis();
    }

    public synchronized void sendConnectError(int netType, long startedTimeMs, long connectingTimeMs, String uid, String netDetail, String errorCode) {
        fill(netType, startedTimeMs, connectingTimeMs, uid, netDetail);
        params.put("ecode", String.valueOf(errorCode));
        send("connect_error");
    }

    public synchronized void sendErrorPingback(int netType, long startedTimeMs, long connectingTimeMs, String uid, String netDetail, String errorCode) {
        fill(netType, startedTimeMs, connectingTimeMs, uid, netDetail);
        params.put("ecode", String.valueOf(errorCode));
        send("error");
    }

    public synchronized void sendPublishPingback(int netType, long startedTimeMs, long connectingTimeMs, String uid, String netDetail) {
        fill(netType, startedTimeMs, connectingTimeMs, uid, netDetail);
        // Publish time is measured up to now; for example, a start of 1000 and a current time of
        // 1800 give "800".
        params.put("pubtm", String.valueOf(System.currentTimeMillis() - startedTimeMs));
        send("publish");
    }

    public synchronized void sendSubscribePingback(int netType, long startedTimeMs, long connectingTimeMs, long subscribedTimeMs, String uid, String netDetail) {
        fill(netType, startedTimeMs, connectingTimeMs, uid, netDetail);
        // With a mark at 5000 and subscribedTimeMs at 5300, subtm is "300"; without a mark, it is
        // measured from startedTimeMs.
        long from = subscribeStartMs > 0 ? subscribeStartMs : startedTimeMs;
        params.put("subtm", String.valueOf(subscribedTimeMs - from));
        send("subscribe");
    }

    private void fill(int netType, long startedTimeMs, long connectingTimeMs, String uid, String netDetail) {
        params.put("net", String.valueOf(netType));
        params.put("start", String.valueOf(startedTimeMs));
        // A connecting time of 0 or less means the call never connected and gives "-1"; a start of
        // 1000 and connecting at 1450 give "450".
        params.put("conntm", connectingTimeMs > 0 ? String.valueOf(connectingTimeMs - startedTimeMs) : "-1");
        params.put("uid", String.valueOf(uid));
        params.put("netdetail", String.valueOf(netDetail));
        params.remove("ecode");
    }

    private void send(String event) {
        params.put("event", event);
        PingBackUtils.getInstance().doPingBack(this);
    }

    @Override
    public String getEntityType() {
        return useVideo ? "hydata_video" : "hydata_audio";
    }

    @Override
    public synchronized Map<String, String> getParams() {
        return new HashMap<>(params);
    }
}
