package org.velreren.video.dlanmodule;

import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/** A request to the cast (DLNA) module: an action id and the bundle of its arguments. */
public class DlanExBean extends ModuleBean {

    private Bundle bundle;

    private DlanExBean(int action) {
        this.action = action;
    }

    public static DlanExBean obtain(int action) {
        return new DlanExBean(action);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
