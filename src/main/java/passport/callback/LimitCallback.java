/*
 * Turns a JSON passport result into a void callback by its code field. "A00000" reports success,
 * "P00181" fails with the message prefixed by "P00181#", and any other code fails with the plain
 * message. For "P00141" it also reads data.nextTime and restrictField and saves the limit time in
 * a slot chosen by field: ICON 1, NICKNAME 0, SELF_INTRO 2. The wrapped callback may be null; each
 * forward checks it.
 */
package passport.callback;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import org.json.JSONObject;

import apicall.ResultCallback;

public class LimitCallback implements ResultCallback<JSONObject> {

    private ResultCallback<Void> callback;

    private String userId;
    private String extra;
    private String token;

    public LimitCallback(ResultCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        String code = data.optString("code");
        String msg = data.optString("msg");
        if ("A00000".equals(code)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if ("P00181".equals(code)) {
            if (callback != null) {
                callback.onFailed("P00181#" + msg);
            }
        } else {
            if (callback != null) {
                callback.onFailed(msg);
            }
            // The failure is reported before the limit time is saved, so the wrapped callback runs
            // first.
            if ("P00141".equals(code)) {
                JSONObject jsonObject = JsonUtils.readObj(data, "data");
                long nextTime = StringUtils2.toLong(JsonUtils.readString(jsonObject, "nextTime"));
                String actionType = JsonUtils.readString(jsonObject, "restrictField");

                LogUtils2.log("PCallback", "passport limit time : " + actionType + " , " + nextTime);

                // A limit is saved only for a positive time, so restrictField "ICON" with nextTime
                // 0 saves nothing.
                if ("ICON".equals(actionType) && nextTime > 0) {
                    PassportPrefs.saveLimitTime(1, nextTime);
                } else if ("NICKNAME".equals(actionType) && nextTime > 0) {
                    PassportPrefs.saveLimitTime(0, nextTime);
                } else if ("SELF_INTRO".equals(actionType) && nextTime > 0) {
                    PassportPrefs.saveLimitTime(2, nextTime);
                }
            }
        }
    }

    @Override
    public void onFailed(Object object) {
        if (callback != null) {
            callback.onFailed(object);
        }
    }

    /**
     * Besides the callback, stores the user id, extra and token strings given by the caller.
     */
    public LimitCallback(ResultCallback<Void> callback, String userId, String extra, String token) {
        this.callback = callback;
        this.userId = userId;
        this.extra = extra;
        this.token = token;
    }
}
