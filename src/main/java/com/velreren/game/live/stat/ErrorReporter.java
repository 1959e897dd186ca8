/*
 * Sends a theatre failure as an error event. The code is turned into text, and a null message into
 * an empty string, so both keys are always present.
 */
package com.velreren.game.live.stat;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventSender;

/** The theatre's failures (code and message), sent as an error ping-back. */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(int code, String message) {
        // A new map for each call, so reports never share parameters.
        Map<String, String> params = new HashMap<>();
        params.put("errcode", String.valueOf(code));
        params.put("errmsg", message == null ? "" : message);
        EventSender.instance.send2("error", "theatre", null, null, params);
    }
}
