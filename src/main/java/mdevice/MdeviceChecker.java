package mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

/**
 * What the account's device settings allow on this device.
 */
public final class MdeviceChecker {

    private MdeviceChecker() {
    }

    /**
     * The bound phone may be changed here unless another device is the account's primary device
     * (types 3 and 4 of the cached settings). Without cached settings nothing forbids it.
     */
    public static boolean canChangePhone() {
        MdeviceInfoNew info = MdeviceCache.getInstance().getMdeviceInfo();
        return info == null || info.getDeviceType() == 1 || info.getDeviceType() == 2;
    }
}
