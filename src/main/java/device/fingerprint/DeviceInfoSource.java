package device.fingerprint;

import android.content.Context;

import java.net.SocketException;

/**
 * Where the fingerprint SDK reads the device's sensitive values: the phone's (WifiInfoProvider,
 * through the privacy API) or the TV's (ScanInfoProvider).
 */
public interface DeviceInfoSource {
    String getWifiScanInfo(Context context);

    String getDhcpInfo();

    String getSsidInfo();

    String getIpAddressInfo();

    String getSimInfo(Context context);

    String getAndroidIdInfo(Context context);

    String getDeviceId(Context context);

    String getSubscriberIdInfo(Context context);

    String getMacAddressInfo(Context context, String interfaceName) throws SocketException;

    /** Whether the user has allowed the app to read such values. */
    boolean checkEnvironment();
}
