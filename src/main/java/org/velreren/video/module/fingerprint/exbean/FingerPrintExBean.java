package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;

import org.velreren.video.module.icommunication.ModuleBean;

import fingerprint.FingerPrintCallback;

/**
 * A bean for the fingerprint module: an action of it (101-105), the context to work in (the
 * application's when null) and, for a dfp request, who hears the answer.
 */
public class FingerPrintExBean extends ModuleBean {
    /** The fingerprint module's id in the high bits of a bean's action. */
    public static final int MODULE_ID = 46137344;

    public Context context;
    public FingerPrintCallback callback;

    public FingerPrintExBean(int action) {
        this.action = action | MODULE_ID;
        this.moduleName = "fingerprint";
    }
}
