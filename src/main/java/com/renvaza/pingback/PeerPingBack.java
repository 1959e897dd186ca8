/*
 * Collects the progress, timings and ICE error code of one peer call into a map, and counts the
 * statistics reports it is shown. The constructor fills in the fixed fields. Track-id setters and
 * updateCallInfo overwrite their keys, so the last values before send are the ones reported. send
 * hands this entity to PingBackUtils, and getParams returns a copy with the current report count
 * added as "stats".
 */
package com.renvaza.pingback;

import android.content.Context;

import com.renvaza.utils.PingBackUtils;
import com.renvaza.utils.SdkUtils;

import org.webrtc.StatsReport;

import java.util.HashMap;
import java.util.Map;

/**
 * The ICE pingback ("hyice") of a peer call: how far the call got (invite, answers, proceeding,
 * ack, connected), its timings, network, the ICE error code, and how many statistics reports it
 * saw. Sent through PingBackUtils.
 */
public class PeerPingBack extends PingBackEntity {
    private final Map<String, String> params = new HashMap<>();
    /**
     * Counts individual reports, not batches; batches of 12 and 9 reports give 21.
     */
    private int statsReportCount;

    public PeerPingBack(Context context, boolean initiator, boolean useVideo) {
        params.put("role", initiator ? "caller" : "callee");
        params.put("media", useVideo ? "video" : "audio");
        params.put("device", SdkUtils.getDeviceId(context));
        params.put("sdk", SdkUtils.getSdkVersion());
    }

    public void setLocalVideoTrackId(String id) {
        // A null id is stored as the text "null".
        params.put("lvt", String.valueOf(id));
    }

    public void setLocalAudioTrackId(String id) {
        params.put("lat", String.valueOf(id));
    }

    public void setRemoteVideoTrackId(String id) {
        params.put("rvt", String.valueOf(id));
    }

    public void setRemoteAudioTrackId(String id) {
        params.put("rat", String.valueOf(id));
    }

    public synchronized void addStatsReports(StatsReport[] reports) {
        // A null batch leaves the count unchanged.
        if (reports != null) {
            statsReportCount += reports.length;
        }
    }

    public synchronized void updateCallInfo(boolean hasLocalInvite, boolean hasLocalAnswer, boolean hasRemoteAnswer,
            boolean hasProceeding, boolean hasAnswerAck, boolean hasCallConnected, int netType,
            long iceConnectedDurationMs, long callStartedTimeMs, long callConnectedTimeMs, String uid,
            String netDetail, String iceErrorCode) {
        params.put("invite", flag(hasLocalInvite));
        params.put("lanswer", flag(hasLocalAnswer));
        params.put("ranswer", flag(hasRemoteAnswer));
        params.put("proceeding", flag(hasProceeding));
        params.put("ack", flag(hasAnswerAck));
        params.put("connected", flag(hasCallConnected));
        params.put("net", String.valueOf(netType));
        params.put("icetm", String.valueOf(iceConnectedDurationMs));
        params.put("start", String.valueOf(callStartedTimeMs));
        // A connected time of 0 or less means the call did not connect and gives "-1"; a start of
        // 2000 and connected at 2600 give "600".
        params.put("conntm", callConnectedTimeMs > 0 ? String.valueOf(callConnectedTimeMs - callStartedTimeMs) : "-1");
        params.put("uid", String.valueOf(uid));
        params.put("netdetail", String.valueOf(netDetail));
        // Stored even when there is no error, so a null code is sent as "null".
        params.put("ecode", String.valueOf(iceErrorCode));
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    public void send() {
        // Not synchronized itself; the fields are read when getParams takes its copy under the
        // lock.
        PingBackUtils.getInstance().doPingBack(this);
    }

    @Override
    public String getEntityType() {
        return "hyice";
    }

    @Override
    public synchronized Map<String, String> getParams() {
        Map<String, String> copy = new HashMap<>(params);
        // Added only to the copy, so the stored map never holds a stale count.
        copy.put("stats", String.valueOf(statsReportCount));
        return copy;
    }
}
