/*
 * Runs account-level commands against the IM server: revoking a sent message, listing the user's
 * online devices and kicking devices off, each as an HTTP call on the SDK's executor. Every public
 * method returns at once. Its background task gathers device id, user id, timestamp and
 * credentials, makes the request, and reports through the Callback: onNext with the result,
 * onError with any exception, and onComplete in every case.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.callback.Callback;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OnlineDevice;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.HttpActions;
import com.iqiyi.hcim.utils.ByteUtils;
import com.iqiyi.hcim.utils.CommonUtils;
import com.iqiyi.hcim.utils.ContextHelper;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum  HCCommander {
    INSTANCE;

    private Context context;
    private ExecutorService executor;

    /**
     * Context and executor are read from HCSDK once, when INSTANCE is first used, so HCSDK must be
     * ready by then; later changes there are not seen here.
     */
    HCCommander() {
        context = HCSDK.INSTANCE.getSDKContext();
        executor = HCSDK.INSTANCE.getExecutor();
    }

    /**
     * Arguments are checked on the caller's thread, so a null command or an empty revoke message
     * id throws NullPointerException before any work is queued.
     */
    public void revokeMessage(final RevokeCommand command, final Callback<String> callback) {
        Objects.requireNonNull(command, "消息不能为空");
        if (TextUtils.isEmpty(command.getRevokeMessageId())) {
            throw new NullPointerException("无效的 messageId");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContextHelper.init(context);
                    // When sendRevokeRequest rejects its parameters it returns null rather than
                    // throwing, so the callback then gets onNext(null), not onError.
                    String mid = sendRevokeRequest(context, command);
                    if (callback != null) {
                        callback.onNext(mid);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    // An exception thrown by onNext itself is caught above and reported through
                    // onError; onComplete then still runs.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }

    public void onlineList(final Callback<List<OnlineDevice>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HCConfig config = HCSDK.INSTANCE.getConfig();
                    String deviceId = DeviceUtils.getDeviceId(context);
                    String userId = DeviceUtils.getUserId(context);
                    int timestamp = CommonUtils.getTimestamp();
                    String auth = config.getAuth();
                    String appId = config.getAppId();
                    // A null HttpResult makes res.getDevices() throw NullPointerException, which
                    // reaches the callback as onError.
                    HttpResult res = HttpActions.getInstance().getOnlineDevices(deviceId, userId, timestamp, auth, appId);
                    if (callback != null) {
                        callback.onNext(res.getDevices());
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }

    public void kickoff(final String devices, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HCConfig config = HCSDK.INSTANCE.getConfig();
                    String deviceId = DeviceUtils.getDeviceId(context);
                    String userId = DeviceUtils.getUserId(context);
                    final int timestamp = CommonUtils.getTimestamp();
                    final String auth = config.getAuth();
                    final String appId = config.getAppId();
                    final String buildId = config.getBuildId();
                    HttpResult res = HttpActions.getInstance().kickOffDevice(deviceId, userId, timestamp, auth, appId, buildId, devices);
                    if (callback != null) {
                        callback.onNext(res.getResult());
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Returns the last value the server reported: "0" on success, some other value after three
     * failed attempts, or null when a parameter is missing or the payload could not be built.
     */
    private String sendRevokeRequest (Context context, RevokeCommand command){
        Logger.info("HCHttpActions revokeMessage, revoke messageId: " + command.getRevokeMessageId());
        String deviceId = DeviceUtils.getDeviceId(context);
        String clientId = HCSDK.INSTANCE.getConfig().getAppId();
        // The timestamp is taken once, so every retry sends the same value.
        String timestamp = String.valueOf(CommonUtils.getTimestamp());
        String userId = DeviceUtils.getUserId(context);

        String to = command.getTo();
        BaseMessage.SessionType stype = command.isFromGroup() ?
                BaseMessage.SessionType.groupchat : BaseMessage.SessionType.chat;
        String messageId = command.getRevokeMessageId();
        String privacyType = command.getPrivacyType() == null ?
                "" : command.getPrivacyType().name().toUpperCase();

        // the revoking sender is the current user
        String privacyCode = buildRevokeJson(messageId, userId, to, command.isFromGroup(),
                command.getPrivacyType());

        String mid = null;
        String auth = HCSDK.getInstance().getConfig().getAuth();
        // No request is made unless all five values are present; privacyCode is null only if
        // building the JSON failed.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(to) || TextUtils.isEmpty(messageId)
                || TextUtils.isEmpty(privacyCode) || TextUtils.isEmpty(auth)) {
            Logger.error("HCHttpActions revokeMessage, invalid params.");
            return null;
        }

        // retry up to 3 times until the server answers "0"
        int reqCount = 0;
        // mid starts as null, so at least one request is sent; if every answer differs from "0",
        // the loop ends once reqCount reaches 3.
        while (!TextUtils.equals("0", mid) && reqCount < 3) {
            reqCount++;
            HttpResult<Long> resp = HttpActions.getInstance().revokeMessage(userId, to,
                    stype.name(), messageId, privacyCode, deviceId, timestamp, auth,
                    privacyType, clientId);
            mid = resp != null ? resp.getData() : null;
            try {
                // The 500 ms pause also follows the last attempt, including a successful one, so
                // each call takes at least half a second; an interrupt is printed and then
                // ignored.
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mid;
    }


    /**
     * Produces {"itype":"revoke","revoke":{...}}, where the inner object holds privacy, messageId,
     * from, and either groupId or userId, the recipient converted with ByteUtils.toLong.
     */
    private String buildRevokeJson(String messageId, String from, String to, boolean isFromGroup,
                                   BaseMessage.PrivacyType privacyType) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("itype", "revoke");

            JSONObject contentObj = new JSONObject();
            // privacy is the enum's ordinal; putting a null value removes the key in org.json, so
            // the field is left out when no type is given.
            Integer privacy = privacyType != null ? privacyType.ordinal() : null;
            contentObj.put("privacy", privacy);
            contentObj.put("messageId", messageId);
            contentObj.put("from", from);
            // For a group revoke the target is stored under groupId, matching the groupchat
            // session type chosen in sendRevokeRequest; otherwise it goes under userId.
            if (isFromGroup) {
                contentObj.put("groupId", ByteUtils.toLong(to));
            } else {
                contentObj.put("userId", ByteUtils.toLong(to));
            }
            jsonObj.put("revoke", contentObj);

            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the null result makes sendRevokeRequest stop before
        // sending.
        return null;
    }
}
