/*
 * Static pass-through that forwards qyid, IQID and OAID lookups to DeviceIdManager with the
 * caller's context.
 */
package deviceid;

import android.content.Context;

public class DeviceIdProxy {
    public static String getQyId(Context context) {
        return DeviceIdManager.getQyId(context);
    }

    public static String getIQID(Context context) {
        return DeviceIdManager.getIQID(context);
    }

    public static String getOaid(Context context) {
        return DeviceIdManager.getOaid(context);
    }
}
