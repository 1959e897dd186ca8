package com.iqiyi.passportsdk;

/**
 * Runs the pending start of the passport SDK. Each requested start runs once; a later
 * PassportInit.init with another context runs again with that one.
 */
public class DeviceListAdapter {
    private static BaseInit started;

    private DeviceListAdapter() {
    }

    public static synchronized void initialize() {
        BaseInit pending = ResetFlags.instance;
        if (pending != null && pending != started) {
            started = pending;
            pending.realInit();
        }
    }
}
