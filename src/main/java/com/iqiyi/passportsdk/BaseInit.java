package com.iqiyi.passportsdk;

import android.content.Context;

/**
 * A pending start of the passport SDK: the context and process it was asked for, and the work
 * that starts it (realInit), run once by DeviceListAdapter.initialize.
 */
public abstract class BaseInit {
    protected Context context;
    protected String processName;

    public abstract void realInit();
}
