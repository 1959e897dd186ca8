/*
 * Tracks login and connection state as int codes that getStateContent names INIT (6000), VALID
 * (6001), INVALID (6002) and READY (6003), stored through DeviceUtils under the Context given to
 * initConnState. Event methods for login, logout, timeouts, ping results and lost network or
 * socket move the state, save or clear user data, send broadcasts and notify an optional
 * StateListener. State checks read the stored value each time, while connStateCache keeps the last
 * value set in this process. initConnState should come first; until then getConnState reports INIT
 * and setConnState only updates the cache.
 */
package com.iqiyi.hcim.service.conn;

import android.content.Context;
import android.os.SystemClock;

import com.iqiyi.hcim.core.im.HCReceiver;
import com.iqiyi.hcim.core.im.HCSender;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.PingbackManager;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.utils.BroadcastUtil;
import com.iqiyi.hcim.utils.DeviceUtils;

public enum ConnState {
    INSTANCE;

    public static ConnState getInstance() {
        return INSTANCE;
    }

    private Context context;

    /**
     * Starts at INIT and changes only through setConnState; none of the state checks read it.
     */
    private int connStateCache = 6000;

    private StateListener listener;

    /**
     * Codes outside the four names come back as their decimal text, e.g. 6004 gives "6004".
     */
    public static String getStateContent(int state) {
        String content = "";
        switch (state) {
            case 6000:
                content = "INIT";
                break;
            case 6001:
                content = "VALID";
                break;
            case 6002:
                content = "INVALID";
                break;
            case 6003:
                content = "READY";
                break;
            default:
                content += state;
                break;
        }
        return content;
    }

    /**
     * The first non-null context wins and later calls are ignored; passing null leaves the slot
     * open for a later call.
     */
    public static void initConnState(Context context) {
        if (INSTANCE.context == null) {
            INSTANCE.context = context;
        }
    }

    /**
     * Reads the stored value each call, so it reflects whatever was last saved and can differ from
     * connStateCache.
     */
    public int getConnState() {
        if (context == null) {
            return 6000;
        }
        return DeviceUtils.loadConnState(context);
    }

    public int getConnStateCache() {
        return connStateCache;
    }

    public int getState() {
        return getConnState();
    }

    public boolean isInitState() {
        return getConnState() == 6000;
    }

    public boolean isInvalidState() {
        return getConnState() == 6002;
    }

    /**
     * True for READY (6003) and for any code without a name.
     */
    public boolean isOtherState() {
        int connState = getConnState();
        return connState != 6000 &&
                connState != 6001 &&
                connState != 6002;
    }

    public boolean isValidState() {
        return getConnState() == 6001;
    }

    /**
     * Moves to VALID without saving any credentials or starting queues, unlike onLoginSuccess.
     */
    public void onAlreadyLoggedIn() {
        TraceLog.log("ConnState onAlreadyLoggedIn");

        setConnState(6001);

        BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.user.login");
    }

    /**
     * Resets to INIT and blanks user id and token; session key, server host, port and login time
     * stay as saved.
     */
    public void onLoginIncorrect() {
        TraceLog.log("ConnState onLoginIncorrect");

        setConnState(6000);

        // 清理用户信息
        DeviceUtils.saveUserId(context, "");
        DeviceUtils.saveToken(context, "");

        // 通知登录回调
        BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.user.login.incorrect");

        if (listener != null) {
            listener.onLoginIncorrect2();
        }
    }

    /**
     * Both arguments are dereferenced, so neither may be null. Credentials are saved and the
     * receiver, sender and heartbeat are started before the state becomes VALID, so the broadcast
     * and listener run after everything is in place.
     */
    public void onLoginSuccess(ImLoginInfo imLoginInfo, LoginCredential credential) {
        TraceLog.log("ConnState onLoginSuccess");

        String userId = imLoginInfo.getUserId();

        DeviceUtils.saveUserId(context, userId);
        DeviceUtils.saveToken(context, imLoginInfo.getToken());

        DeviceUtils.saveSessionKey(context, imLoginInfo.getSessionKey());
        DeviceUtils.saveServerHost(context, credential.getServerHost());
        DeviceUtils.saveServerPort(context, credential.getServerPort());

        DeviceUtils.saveLoginTime(context, SystemClock.elapsedRealtime());

        PingbackManager.getInstance().setUserId(userId);

        // 建立接收队列(HCReceiver)
        HCReceiver.INSTANCE.initReceiver();
        // 建立发送队列(HCSender)
        HCSender.INSTANCE.initMessageQueue();

        HeartbeatState.onLoginSuccess();

        setConnState(6001);

        // 通知登录回调
        BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.user.login");

        if (listener != null) {
            listener.onLoginSuccess2(imLoginInfo, credential);
        }
    }

    public void onLoginTimeout() {
        TraceLog.log("ConnState onLoginTimeout");

        // For example, VALID becomes INVALID and the timeout broadcast goes out; a state already
        // INVALID stays unchanged and sends nothing.
        int connState = getState();
        if (connState == 6000
                || connState == 6001
                || connState == 6003) {
            setConnState(6002);

            // 通知登录超时
            BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.user.login.timeout");
        }
    }

    /**
     * Clears the same user data as onLoginIncorrect but sends the logout broadcast and calls
     * onLogout2.
     */
    public void onLogout() {
        TraceLog.log("ConnState onLogout");

        setConnState(6000);

        // 清理用户信息
        DeviceUtils.saveUserId(context, "");
        DeviceUtils.saveToken(context, "");

        // 通知登录回调
        BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.user.logout");

        if (listener != null) {
            listener.onLogout2();
        }
    }

    public void onNetworkDisconnected() {
        TraceLog.log("ConnState onNetworkDisconnected");

        // Only VALID is downgraded; INIT and READY are left as they are.
        if (getState() == 6001) {
            setConnState(6002);
        }
    }

    public void onPingFailure() {
        TraceLog.log("ConnState onPingFailure");

        if (getState() == 6001) {
            setConnState(6002);
        }

        // The ping-timeout broadcast is sent whether or not the state changed, provided a context
        // exists.
        if (context != null) {
            BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.connect.ping.timeout");
        }
    }

    public void onPingSuccess() {
        TraceLog.log("ConnState onPingSuccess");

        if (context != null) {
            BroadcastUtil.sendBroadcast(context, "com.iqiyi.hotchat.connect.ping.success");
        }
    }

    public void onSocketClosedOnError() {
        TraceLog.log("ConnState onSocketClosedOnError");

        if (getState() == 6001) {
            setConnState(6002);
        }
    }

    /**
     * Saves to storage first when a context exists, then always updates the cache.
     */
    public void setConnState(final int state) {
        if (context != null) {
            DeviceUtils.saveConnState(context, state);
        }
        connStateCache = state;
    }

    public void setConnStateListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Same VALID to INVALID step as network or socket loss, without a trace log entry.
     */
    public void setInvalid() {
        if (getState() == 6001) {
            setConnState(6002);
        }
    }

    /**
     * Each method runs after the state change and broadcast of its matching ConnState event.
     */
    public interface StateListener {
        void onLoginIncorrect2();

        void onLoginSuccess2(ImLoginInfo imLoginInfo, LoginCredential credential);

        void onLogout2();
    }
}
