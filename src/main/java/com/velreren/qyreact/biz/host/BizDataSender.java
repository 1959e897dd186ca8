/*
 * Turns what pages report into statistics events: a click becomes one "rn_click" event with five
 * fixed keys, and each biz record becomes an "rn_biz" event of its own, with every value turned to
 * text. getThemeInfo reads the night bits of the app's configuration on each call, so a page sees
 * the mode that is current when it asks.
 */
package com.velreren.qyreact.biz.host;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.velreren.context.QyContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pingback.StatEvent;

/**
 * Hands the data that React pages report (clicks, batches of biz records) to the app's
 * statistics queue, and tells the pages the current theme.
 */
public final class BizDataSender {
    private BizDataSender() {
    }

    /**
     * Each argument goes in as it comes, null included, so the event always carries these five
     * keys.
     */
    public static void track(String rseat, String block, String slotId, String c1c2, String plugin) {
        Map<String, String> params = new HashMap<>();
        params.put("rseat", rseat);
        params.put("block", block);
        params.put("slotid", slotId);
        params.put("c1c2", c1c2);
        params.put("plugin", plugin);
        StatEvent.send("rn_click", params);
    }

    public static void send(List<HashMap<String, Object>> records) {
        // A null list sends nothing, and so does an empty one, since each record makes exactly one
        // event.
        if (records == null) {
            return;
        }
        for (HashMap<String, Object> record : records) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, Object> e : record.entrySet()) {
                // Values become text through String.valueOf and null becomes an empty string, so
                // {flag: true, note: null} is sent as flag "true" and note "".
                params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            StatEvent.send("rn_biz", params);
        }
    }

    /** A biz message that a page posted to its view: one record of the batch kind. */
    public static void send(Context context, ReadableMap info, View source) {
        if (info == null) {
            return;
        }
        send(Collections.singletonList(info.toHashMap()));
    }

    public static WritableMap getThemeInfo() {
        WritableMap map = new WritableNativeMap();
        boolean dark = false;
        if (QyContext.getAppContext() != null) {
            // Masking uiMode keeps only the night bits; "no", "undefined" or a missing app context
            // all give "light".
            int mode = QyContext.getAppContext().getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            dark = mode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        }
        map.putString("theme", dark ? "dark" : "light");
        return map;
    }
}
