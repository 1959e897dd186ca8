/*
 * Reserves conference rooms and checks the user's own busy status over HTTP. Every createRoom
 * overload funnels into the options form. That form runs HttpClientUtil.requestRoom on the
 * AsyncTask thread pool and reports the response string as the room id. The other overloads adapt
 * that string callback to a listener, an RTCConferenceRoomCallback or an
 * InitConferenceEntityCallback. getSelfStatus builds a URL from RTCConfig's uid and auth cookie,
 * fetches it on a new thread, and turns the JSON code and status into true, false or an error.
 */
package com.renvaza.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.renvaza.common.utils.HttpUtils;
import com.renvaza.http.HttpClientUtil;
import com.renvaza.utils.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for maintain conferences
 */

public class RTCConferenceManager {

    public static final String TAG = "RTCConferenceManager";

    private static final String ERR_CODE_PARAMS_ERROR = "HYDRA_PARAM001";
    private static final String ERR_MSG_PARAMS_ERROR = "params error";

    private static final String ERR_CODE_JSON_ERROR = "HYDRA_JSON001";
    private static final String ERR_MSG_JSON_ERROR = "json parse error";

    private static final String ERR_CODE_NETWORK_ERROR = "HYDRA_NET001";
    private static final String ERR_MSG_NETWORK_ERROR = "params error";

    public static void createRoom(final Context context, final String subject, final UIResponseCallback<String> callback) {
        // reserve duration default is 24hours
        Map<String, Object> options = new HashMap<>();
        // 24 * 60 * 60 = 86400, the number of seconds in 24 hours.
        options.put("reserveDuration", 24 * 60 * 60);

        createRoom(context, subject, options, callback);
    }

    /**
     * The form the call managers use: the reserved room is told as a conference entity, with an
     * empty id when it failed.
     */
    /** Creates a room named subject; the listener gets the room id, or the error. */
    public static void createRoom(final Context context, final String subject, final RTCCreateRoomListener listener) {
        createRoom(context, subject, new UIResponseCallback<String>() {
            @Override
            public void uiCallback(Context context, String roomId) {
                // Passes the requested subject back together with the id returned by the server.
                listener.onRoomCreated(subject, roomId);
            }

            @Override
            public void uiCallbackError(Context context, String errorCode, String errorMessage) {
                // The string error code and message are wrapped unchanged in a QVError.
                listener.onRoomCreateFailed(new QVError(errorCode, errorMessage));
            }
        });
    }

    /** Creates a room named subject; the callback gets the room id (no token), or the error. */
    public static void createRoom(final Context context, final String subject, final RTCConferenceRoomCallback callback) {
        createRoom(context, subject, new UIResponseCallback<String>() {
            @Override
            public void uiCallback(Context context, String roomId) {
                // The token argument is always an empty string here.
                callback.onRoomCreateSuccess(roomId, "");
            }

            @Override
            public void uiCallbackError(Context context, String errorCode, String errorMessage) {
                int code;
                try {
                    // RTCError takes an int, so the string code is parsed. A non-numeric code such
                    // as HYDRA_NET001 falls back to 201, while a code such as "500" is kept as
                    // 500.
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    code = 201;
                }
                callback.onRoomCreateFailed(new RTCError(code, errorMessage));
            }
        });
    }

    public static void createRoom(final Context context, final String subject, final InitConferenceEntityCallback callback) {
        createRoom(context, subject, new UIResponseCallback<String>() {
            @Override
            public void uiCallback(Context context, String roomId) {
                // On success this reports the room id, the subject, the current uid, an empty
                // fourth value and the configured MCU server URL.
                callback.onCreateResult(roomId, subject, RTCConfig.getInstance().getUid(), "", RTCConfig.getInstance().getMcuServerUrl());
            }

            @Override
            public void uiCallbackError(Context context, String errorCode, String errorMessage) {
                // Failure goes through the same callback with an empty room id and an empty URL.
                // The error code and message are dropped, so callers must test for the empty room
                // id.
                callback.onCreateResult("", subject, RTCConfig.getInstance().getUid(), "", "");
            }
        });
    }

    /**
     * requestRoom reads options on the background thread, so the map should not be changed after
     * this call. onPostExecute runs on the main thread, and so every callback method runs there
     * too.
     */
    public static void createRoom(final Context context, final String subject, final Map<String, Object> options, final UIResponseCallback<String> callback) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(final String... params) {
                // params[0] is the subject, passed in through executeOnExecutor below.
                return HttpClientUtil.requestRoom(params[0], options);
            }

            @Override
            protected void onPostExecute(String response) {
                // A null response is the only failure detected here. Any non-null string,
                // including an empty one, is passed on as the room id.
                if (response == null) {
                    callback.uiCallbackError(context, ERR_CODE_NETWORK_ERROR, ERR_MSG_PARAMS_ERROR);
                    return;
                }
                String roomId = response;
                callback.uiCallback(context, roomId);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subject);
    }

    public static void getSelfStatus(final Context context, final UIResponseCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        String userId = RTCConfig.getInstance().getUid();
        String token = RTCConfig.getInstance().getAuthcookie(); // 获取token
        // This error is delivered synchronously on the caller's thread, before any thread starts,
        // unlike every other outcome of this method.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.uiCallbackError(context, ERR_CODE_PARAMS_ERROR, ERR_MSG_PARAMS_ERROR);
            return;
        }
        params.put("id", userId);
        params.put("authcookie", token);
        String getSelfStatusFetchUrl = RTCConfig.getInstance().getSelfStatusFetchUrl();
        final String url = HttpUtils.appendParams(getSelfStatusFetchUrl, params);

        // the full URL carries the auth cookie, so only the base URL is logged
        Log.i(TAG, "[HTTP] getSelfStatus, URL: " + getSelfStatusFetchUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a plain Thread, so every callback below is invoked off the main
                // thread. Callers must switch threads before touching UI.
                String responseStr = HttpUtils.getSync(url);
                if (TextUtils.isEmpty(responseStr)) {
                    callback.uiCallbackError(context, ERR_CODE_NETWORK_ERROR, ERR_MSG_NETWORK_ERROR);
                    return;
                }
                try {
                    Log.i(TAG, "[HTTP] getSelfStatus, response: " + responseStr);
                    JSONObject json = new JSONObject(responseStr);
                    // optInt yields 0 when code is missing, and 0 falls into the generic error
                    // branch.
                    int code = json.optInt("code");
                    String msg = json.optString("message");
                    if (code == 200) {
                        // 解析json， data中读取status busyDeviceId 信息
                        JSONObject response = new JSONObject(json.optString("data"));
                        int status = response.optInt("status");
                        // Status 0 or 1 means free. A missing status also reads as 0 and counts as
                        // free.
                        if(status == 1 || status == 0){
                            callback.uiCallback(context, true);
                        }else{
                            // 应该有用户在其他设备上
                            JSONArray deviceIdList = response.optJSONArray("busyDeviceIdList");
                            String deviceId = SdkUtils.getDeviceId(context);
                            // This is the only busy case reported as free: exactly one busy
                            // device, and it is this device. For example, a list holding only the
                            // own id gives true, while a list holding the own id and another id
                            // gives false.
                            if(deviceIdList != null && deviceIdList.length() == 1 && deviceId.equals(deviceIdList.get(0))) {
                                Log.i(TAG, "[HTTP] getSelfStatus, busy device is self, ignore");
                                callback.uiCallback(context, true);
                            }else {
                                callback.uiCallback(context, false);
                            }
                        }
                    } else if (code == 206 || code == 210) {
                        if (RTCLoginStatusManager.getInstance().getLoginStatusListener() != null) {
                            RTCLoginStatusManager.getInstance().getLoginStatusListener().onRTCLoginFailure("201", msg);
                        }
                        callback.uiCallbackError(context, String.valueOf(code), msg);
                    } else {
                        callback.uiCallbackError(context, String.valueOf(code), msg);
                    }
                } catch (JSONException e) {
                    callback.uiCallbackError(context, ERR_CODE_JSON_ERROR, ERR_MSG_JSON_ERROR);
                    return;
                }
            }
        }).start();

    }

    /**
     * 请求结果回调
     * @param <Result>
     */
    public interface UIResponseCallback<Result> {
        /**
         * Each request ends in exactly one call, to either uiCallback or uiCallbackError.
         */
        void uiCallback(final Context context, final Result result);
        void uiCallbackError(final Context context, final String errorCode, final String errorMessage);
    }

}
