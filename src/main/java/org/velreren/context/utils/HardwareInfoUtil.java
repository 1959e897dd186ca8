package org.velreren.context.utils;

import android.os.Build;

/** The device's hardware, as one text: maker, model, board and hardware names, joined by '-'. */
public final class HardwareInfoUtil {

    private HardwareInfoUtil() {
    }

    public static String getHardwareInfo() {
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.BOARD + "-" + Build.HARDWARE;
    }
}
