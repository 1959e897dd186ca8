/*
 * Returns device info for a context, or null when the context is null.
 */
package util.context;

import android.content.Context;

import app.device.DeviceInfoUtil;

public class ContextUtils2 {

    public static String getContextValue(Context context) {
        if (context == null) {
            return null;
        }

        return DeviceInfoUtil.getDeviceInfo(context);
    }
}
