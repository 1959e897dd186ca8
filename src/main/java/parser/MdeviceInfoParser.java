package parser;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;

import org.json.JSONObject;

import passport.net.JsonParser;

/**
 * Reads the account's device-lock settings (mdevice_info_new): under data, "online" says whether
 * too many devices are logged in (overLimit), "trust" whether device protection is on (status),
 * and "master" the primary device: its type (1 this device is primary, 2 none is, 3 and 4 another
 * device is), its name and the account that holds it.
 */
public class MdeviceInfoParser extends JsonParser<MdeviceInfoNew> {

    @Override
    public MdeviceInfoNew parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MdeviceInfoNew info = new MdeviceInfoNew();
        info.code = optString(json, "code");
        info.msg = optString(json, "msg");
        JSONObject data = optJsonObject(json, "data");
        if (data == null) {
            return info;
        }
        JSONObject online = optJsonObject(data, "online");
        if (online != null) {
            info.online = new MdeviceInfoNew.OnlineBean();
            info.online.overLimit = optInt(online, "overLimit");
        }
        JSONObject trust = optJsonObject(data, "trust");
        if (trust != null) {
            info.trust = new MdeviceInfoNew.TrustBean();
            info.trust.status = optInt(trust, "status");
        }
        JSONObject master = optJsonObject(data, "master");
        if (master != null) {
            info.setDeviceType(optInt(master, "type"));
            info.setPrimaryDeviceName(optString(master, "device_name"));
            info.setOccupyAccount(optString(master, "occupy_account"));
        }
        return info;
    }
}
