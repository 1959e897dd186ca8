package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the passport module: the action number (low 22 bits; the bits above are flags),
 * and the context and arguments it needs. Beans come from a small pool: obtain one, and release
 * it once the module has answered.
 */
public class PassportExBean extends ModuleBean {
    private static final int ACTION_MASK = 0x3fffff;
    private static final Pools.SynchronizedPool<PassportExBean> POOL = new Pools.SynchronizedPool<>(5);

    public int mAction;
    public Bundle bundle;
    public Context context;
    public String token;
    public String authCookie;

    private PassportExBean() {
    }

    public static PassportExBean obtain(int action) {
        PassportExBean bean = POOL.acquire();
        if (bean == null) {
            bean = new PassportExBean();
        }
        bean.mAction = action;
        return bean;
    }

    /**
     * An empty answer, given to callers when the module can't serve a request.
     */
    public static PassportExBean createDefault() {
        return new PassportExBean();
    }

    public static void release(PassportExBean bean) {
        if (bean == null) {
            return;
        }
        bean.mAction = 0;
        bean.bundle = null;
        bean.context = null;
        bean.token = null;
        bean.authCookie = null;
        POOL.release(bean);
    }

    public int getAction() {
        return mAction & ACTION_MASK;
    }

    public int getFlag() {
        return mAction & ~ACTION_MASK;
    }
}
