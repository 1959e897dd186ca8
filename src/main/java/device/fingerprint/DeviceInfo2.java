package device.fingerprint;

import android.content.Context;

/**
 * Device values that the public API doesn't give.
 */
public class DeviceInfo2 {

    /** The battery's design capacity in mAh as the system's power profile gives it ("" if unknown). */
    public static String getBatteryCapacity(Context context) {
        try {
            Object profile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
            Object capacity = profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
            return String.valueOf(capacity);
        } catch (Throwable e) {
            return "";
        }
    }
}
