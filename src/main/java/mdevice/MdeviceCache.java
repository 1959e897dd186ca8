package mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

/**
 * The account's device settings (primary device, online limit, device lock) as last fetched from
 * the passport server, shared by the account pages so that they fetch them once.
 */
public final class MdeviceCache {
    private static final MdeviceCache INSTANCE = new MdeviceCache();

    private volatile MdeviceInfoNew mdeviceInfo;

    private MdeviceCache() {
    }

    public static MdeviceCache getInstance() {
        return INSTANCE;
    }

    /** The last fetched settings, or null when none were fetched yet. */
    public MdeviceInfoNew getMdeviceInfo() {
        return mdeviceInfo;
    }

    public void setMdeviceInfo(MdeviceInfoNew mdeviceInfo) {
        this.mdeviceInfo = mdeviceInfo;
    }
}
