/*
 * Sends one rn_bundle_version statistics event per call, carrying the business id and the bundle
 * version.
 */
package com.velreren.qyreact.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pingback.StatEvent;

/** Statistics of React pages: which bundle version each business started with. */
public final class ReactStatistics {

    private ReactStatistics() {
    }

    public static void reportBundleVersion(Context context, String bizId, String bundleVersion) {
        Map<String, String> params = new HashMap<>();
        // A null id or version goes out as an empty string, so both keys are always present.
        params.put("biz_id", bizId == null ? "" : bizId);
        params.put("bundle_version", bundleVersion == null ? "" : bundleVersion);
        StatEvent.send("rn_bundle_version", params);
    }
}
