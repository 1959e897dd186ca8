package com.velreren.publisher.util;

import android.os.Build;

/**
 * What the stream publisher's native filters need to know of the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
