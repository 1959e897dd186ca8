package com.renvaza.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A group call's status report from the server: the room, a code and what happened. */
public class RTCCallReport {
    public String mRoomId = "";
    private String code = "";
    private String scenario = "";
    private String message = "";
    private String event = "";

    /** Reads a report from its JSON text; a text that is not JSON gives an empty report. */
    public static RTCCallReport Generate(String input) {
        RTCCallReport report = new RTCCallReport();
        try {
            JSONObject json = new JSONObject(input);
            report.mRoomId = json.optString("roomId");
            report.code = json.optString("code");
            report.scenario = json.optString("scenario");
            report.message = json.optString("message");
            report.event = json.optString("event");
        } catch (JSONException | NullPointerException e) {
            // an empty report
        }
        return report;
    }

    public String getCode() {
        return code;
    }

    public String getScenario() {
        return scenario;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }
}
