package account.settings.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

import java.io.Serializable;

import account.UserInfoManager;
import account.UserSession;
import apicall.ApiCall;
import apicall.ResultCallback;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.psdk.exui.R;

/**
 * Lets the user pick one of the account's devices (argument "info") and adds it to the trusted
 * devices of the device lock. With "init" set the lock is being turned on, and the pick becomes
 * its first trusted device. The server's answer goes to the callback; the caller dismisses.
 */
public class AddTrustDeviceDialog extends DialogFragment {

    private ResultCallback<JSONObject> callback;

    public void setCallback(ResultCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final boolean init = args != null && args.getBoolean("init");
        Serializable data = args == null ? null : args.getSerializable("info");
        final OnlineDeviceInfoNew info = data instanceof OnlineDeviceInfoNew ? (OnlineDeviceInfoNew) data : null;
        int count = info == null || info.devices == null ? 0 : info.devices.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            OnlineDeviceInfoNew.Device device = info.devices.get(i);
            names[i] = device == null ? "" : device.deviceName;
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.psdk_phone_my_account_user_device)
                .setItems(names, (dialog, which) -> {
                    OnlineDeviceInfoNew.Device device = info.devices.get(which);
                    if (device != null) {
                        addTrust(device, init);
                    }
                })
                .setNegativeButton(R.string.psdk_btn_cancel, (dialog, which) -> dismiss())
                .create();
    }

    private void addTrust(OnlineDeviceInfoNew.Device device, boolean init) {
        IMdeviceApi api = UserInfoManager.createApi(IMdeviceApi.class);
        ApiCall<JSONObject> call = init
                ? api.initTrustDevice(UserSession.getAuthcookie(), device.deviceId)
                : api.addTrustDevice(UserSession.getAuthcookie(), device.deviceId, String.valueOf(device.deviceType));
        call.setCallback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }
}
