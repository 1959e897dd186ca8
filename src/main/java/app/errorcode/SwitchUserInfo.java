package app.errorcode;

import org.json.JSONObject;

/** The account that a P00951 answer offers to switch to: its encrypted id and its masked phone. */
public class SwitchUserInfo {

    private final String switchUserEncd;
    private final String displayPhone;

    public SwitchUserInfo(JSONObject data) {
        this.switchUserEncd = data.optString("switch_user_encd", "");
        this.displayPhone = data.optString("phone", "");
    }

    public String getSwitchUserEncd() {
        return switchUserEncd;
    }

    public String getDisplayPhone() {
        return displayPhone;
    }
}
