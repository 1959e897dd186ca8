package device;

import android.content.Context;
import android.os.Build;

import com.iqiyi.iig.shai.util.Md5Util;

import org.velreren.context.QyContext;

/**
 * The device fingerprint sent with events: a hash of what identifies this device, the same on
 * every call for one device.
 */
public class DeviceIdentifier {
    public static String create(Context context) {
        String source = QyContext.getAndroidId(context) + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        return Md5Util.md5(source);
    }
}
