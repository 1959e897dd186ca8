package com.velreren.qyreact.exception;

import java.util.HashMap;
import java.util.Map;

import pingback.StatEvent;

/**
 * Reports what a React business measured or failed at (its "groupname" names the kind, e.g.
 * rn_bundle_startup) to the app's statistics queue, with the status it ended in.
 */
public final class BizErrorReporter {
    private static final String DEFAULT_GROUP = "rn_biz_error";

    private BizErrorReporter() {
    }

    public static void report(String status, Map<String, String> info) {
        Map<String, String> params = info == null ? new HashMap<String, String>() : new HashMap<>(info);
        params.put("status", status == null ? "" : status);
        String group = params.get("groupname");
        StatEvent.send(group == null || group.isEmpty() ? DEFAULT_GROUP : group, params);
    }
}
