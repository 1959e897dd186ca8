package com.iqiyi.passportsdk.interflow.core;

import android.content.Intent;

import java.io.Serializable;

/** Reads the interflow request that a partner app sent, and keeps it while it is answered. */
public final class InterflowManager {

    public static final String EXTRA_INTERFLOW_OBJ = "EXTRA_INTERFLOW_OBJ";
    public static final String EXTRA_INTERFLOW_BIZ = "EXTRA_INTERFLOW_BIZ";

    private static final InterflowManager INSTANCE = new InterflowManager();

    public String content;
    public String callerId;
    public String callerSign;

    public static InterflowManager getInstance() {
        return INSTANCE;
    }

    /** True when the intent is an interflow request. */
    public boolean checkInterflowIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.hasExtra(EXTRA_INTERFLOW_OBJ) || intent.hasExtra(EXTRA_INTERFLOW_BIZ);
        } catch (RuntimeException e) {
            // a malformed bundle from another app
            return false;
        }
    }

    /** Takes the request of an interflow intent; false when the intent carries none. */
    public boolean handleIntent(Intent intent) {
        if (!checkInterflowIntent(intent)) {
            return false;
        }
        Serializable extra;
        try {
            extra = intent.getSerializableExtra(EXTRA_INTERFLOW_OBJ);
        } catch (RuntimeException e) {
            return false;
        }
        if (!(extra instanceof InterflowObj)) {
            return false;
        }
        InterflowObj obj = (InterflowObj) extra;
        content = obj.content;
        callerId = obj.callerId;
        callerSign = obj.callerSign;
        return true;
    }
}
