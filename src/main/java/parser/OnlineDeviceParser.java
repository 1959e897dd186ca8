package parser;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import org.json.JSONArray;
import org.json.JSONObject;

import passport.net.JsonParser;

/**
 * Reads the account's device list from a device-lock answer. Type 0 is an answer to a device
 * query (the list under data.device_list); type 1 is the P00920 answer of opening device
 * protection, whose data lists the devices to confirm under data.online_device_list.
 */
public class OnlineDeviceParser extends JsonParser<OnlineDeviceInfoNew> {

    private final int type;

    public OnlineDeviceParser() {
        this(0);
    }

    public OnlineDeviceParser(int type) {
        this.type = type;
    }

    @Override
    public OnlineDeviceInfoNew parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        OnlineDeviceInfoNew info = new OnlineDeviceInfoNew();
        info.code = optString(json, "code");
        info.msg = optString(json, "msg");
        JSONObject data = optJsonObject(json, "data");
        JSONArray list = optJsonArray(data, type == 1 ? "online_device_list" : "device_list");
        if (list == null) {
            list = optJsonArray(data, "device_list");
        }
        if (list == null) {
            return info;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OnlineDeviceInfoNew.Device device = new OnlineDeviceInfoNew.Device();
            device.deviceId = optString(item, "deviceId");
            device.deviceName = optString(item, "deviceName");
            device.deviceType = optInt(item, "deviceType");
            device.deviceModel = optString(item, "deviceModel");
            device.platformName = optString(item, "platformName");
            device.iconUrl = optString(item, "iconUrl");
            device.status = optInt(item, "status");
            info.devices.add(device);
        }
        return info;
    }
}
