package listener;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

/**
 * The answer to opening the device protection (MdeviceApiNew.openDeviceProtect): opened, devices
 * to confirm first, a server error with its message, or a network failure.
 */
public interface ProtectStateListener {

    void onOpened();

    void onNeedConfirm(OnlineDeviceInfoNew info);

    void onError(String msg);

    void onNetworkError();
}
