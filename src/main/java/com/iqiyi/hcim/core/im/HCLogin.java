/*
 * Drives IM login, automatic relogin, logout and reconnect retries through one enum instance, and
 * runs each blocking step as a task on one background thread so these queued tasks never overlap.
 * login and relogin queue runnables that call loginOnThread or reloginOnThread. Both paths go
 * through loginOnce, which authenticates via Connector, records statistics and normalises the
 * result. The outcome is posted to the main thread and mapped to a LoginCallback by
 * processLoginResult. asyncRestart runs a retry loop on that same thread with growing delays from
 * nextReloginDelay, and a successful login cancels the loop through resetRepeatCount.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.constants.Categories;
import com.iqiyi.hcim.entity.DeviceInfo;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.HostManager;
import com.iqiyi.hcim.manager.LoginStatistics;
import com.iqiyi.hcim.manager.ReconnectManager;
import com.iqiyi.hcim.manager.TraceManager;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.LogUtils;
import com.iqiyi.hcim.utils.LoginException;
import com.iqiyi.hcim.utils.PrefUtils;
import com.iqiyi.hcim.utils.SessionStore;
import com.iqiyi.hcim.utils.TimeUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCLogin {
    INSTANCE;

    /**
     * Handler on the main looper, used by the runnables to deliver results on the UI thread.
     */
    Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread that serialises login, relogin, logout and the restart loop. Because
     * the restart loop also runs here, other queued tasks wait until the loop ends.
     */
    private ExecutorService singleThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new Thread(runnable, "HCLogin-single");
            return t;
        }
    });
    /**
     * Handle to the submitted restart loop, kept so resetRepeatCount can cancel it; it stays null
     * until asyncRestart first submits.
     */
    private Future restartFuture;


    /**
     * True while the restart loop should keep going; asyncRestart does nothing while it is set.
     */
    private boolean needToLoopRestart;

    // 登录登出的回调
    public interface LoginCallback {
        void onSuccess();

        void onFailure(ResultCode code);
    }

    // 回调时可能出现的错误码
    public enum ResultCode {
        OK(200),
        TIMEOUT(201),
        AUTH_FAILED(202),
        STATE_ERROR(203),
        OTHER_ERROR(204);
        int codeValue;
        String message;

        @Deprecated
        ResultCode(int codeValue) {
            this.codeValue = codeValue;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Stores the text on the shared constant itself and returns that constant for chaining, so
         * the text remains until a later call replaces it.
         */
        public ResultCode setMessage(String message) {
            this.message = message;
            return this;
        }

        public int value() {
            return codeValue;
        }
    }

    /**
     * Backoff exponent for nextReloginDelay. -1 means no retry yet, so the first backoff step uses
     * exponent 0, and the value stops growing at 4.
     */
    private int autoLoginRepeatCount = -1;

    /**
     * Rejects a login before any network work when the account or token is empty; loginOnThread
     * turns the LoginException into AUTH_FAILED.
     */
    private void validateLoginInfo(ImLoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()))
            throw new LoginException("auth account is null or empty.");

        if (TextUtils.isEmpty(info.getAuthToken()))
            throw new LoginException("auth token is null or empty.");
    }

    /**
     * Overwrites the caller's device info with the version and unique id from config, the device
     * model and the platform; unlike buildLoginParams it leaves the token as given.
     */
    private void applyDeviceInfo(DeviceInfo credential) {
        HCSDK sdk = HCSDK.INSTANCE;
        HCConfig config = sdk.getConfig();

        credential.setClientVersion(config.getClientVersion());
        credential.setUniqueId(config.getUniqueId());
        credential.setDeviceModel(Build.MODEL);
        credential.setPlatform("android");
    }

    /**
     * Always copies the business from config. The extra JSON is built only when the caller gave no
     * extra and a qypid is configured. App fields are added only when non-zero or non-empty, and
     * category falls back to an empty string when there are no categories. On a JSONException the
     * stack trace is printed and extra keeps its old value.
     */
    private void fillExtraInfo(ImLoginInfo info) {
        HCSDK sdk = HCSDK.INSTANCE;
        Context context = sdk.getSDKContext();
        HCConfig config = sdk.getConfig();

        info.setBusiness(config.getBusiness());
        if (!TextUtils.isEmpty(info.getExtra()))
            return;

        if (TextUtils.isEmpty(config.getQypid()))
            return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qypid", config.getQypid());
            jsonObject.put("ts", TimeUtils.getTimestamp());

            ImLoginInfo.AppInfo aio = info.getAppInfo();
            if (aio != null) {
                if (aio.anon != 0)
                    jsonObject.put("anon", aio.anon);
                if (!TextUtils.isEmpty(aio.app))
                    jsonObject.put("app", aio.app);
                if (aio.mt != 0)
                    jsonObject.put("mt", aio.mt);
            }

            if (context != null)
                jsonObject.put("ip", DeviceUtils.getIpAddress(context));

            if (config.getCategories() != null && config.getCategories().length > 0)
                jsonObject.put("category", Categories.join(config.getCategories()));
            else
                jsonObject.put("category", "");

            info.setExtra(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the "authcookie" preference into SessionStore when it is non-empty, and returns
     * whether anything was restored so reloginOnThread can stop early when nothing was.
     */
    private boolean restoreAuthCookie(Context context) {
        String authCookie = PrefUtils.getString(context, "authcookie", "");
        if (!TextUtils.isEmpty(authCookie)) {
            SessionStore.setAuthCookie(context, authCookie);
            return true;
        }
        return false;
    }

    /**
     * loginOnce already turns SOCKET_TIMEOUT into SESSION_TIMEOUT, but both values are accepted
     * here.
     */
    private boolean isTimeoutResult(Connector.LoginResult result) {
        return Connector.LoginResult.SOCKET_TIMEOUT.equals(result) || Connector.LoginResult.SESSION_TIMEOUT.equals(result);
    }

    /**
     * Makes one more loginOnce call only for manual logins whose result code starts with "C" and
     * is not "C00003", and only when HostManager reports a backup host; otherwise the first result
     * is returned unchanged. An auto login with the same code is never retried here.
     */
    private Connector.LoginResult tryBackupLogin(Connector.LoginResult result, ImLoginInfo info, DeviceInfo pa) {
        ImLoginInfo.LoginType loginType = info.getLoginType();
        if (ImLoginInfo.LoginType.manual.equals(loginType)) {
            // 当认证 c 类错误时，就换备份地址重连
            String ret = result.getCode();
            if (!TextUtils.isEmpty(ret) && ret.startsWith("C") && !"C00003".equals(ret)) {
                HostManager pipiBackupClient = HostManager.getInstance();
                if (pipiBackupClient.hasBackupHost()) {
                    LogUtils.log("loginBackup");
                    result = loginOnce(info, pa);
                }
            }
        }
        return result;
    }

    /**
     * Makes one authentication attempt and times it with elapsedRealtime. It reports success,
     * duration, code, a postscript and the app context to LoginStatistics, and on success cancels
     * the restart loop via resetRepeatCount. REPEAT_LOGIN is returned as OK, and SOCKET_TIMEOUT as
     * SESSION_TIMEOUT carrying the original code and message, so processLoginResult needs only one
     * success case and one timeout case for these.
     */
    private Connector.LoginResult loginOnce(ImLoginInfo info, DeviceInfo pa) {
        long sTime = SystemClock.elapsedRealtime();
        Connector.LoginResult result = negotiateAndAuthenticate(info, pa);
        long useTime = SystemClock.elapsedRealtime() - sTime;

        boolean isSuccess = isLoginSuccess(result);

        String postscript = getAuthPostscript(result.getMessage(), result.getMid());
        ImLoginInfo.AppInfo appEnvInfo = info.getAppInfo();
        String contextId = appEnvInfo != null ? appEnvInfo.app : null;

        LoginStatistics.getInstance().onLoginResult(isSuccess, useTime, result.getCode(), postscript, contextId);

        TraceManager.traceResult("Login result: " + result);

        if (isSuccess)
            resetRepeatCount();

        switch (result) {
            case REPEAT_LOGIN:
                return Connector.LoginResult.OK;
            case SOCKET_TIMEOUT:
                return Connector.LoginResult.SESSION_TIMEOUT.setCode(result.getCode())
                        .setMessage(result.getMessage());
            default:
                return result;
        }
    }

    // 返回登录结果
    final Connector.LoginResult loginOnThread(ImLoginInfo info, DeviceInfo pa) {
        // Validates the info, fills in the extra and device fields, logs in and may retry on a
        // backup host. A validation error becomes AUTH_FAILED with the exception message. Any
        // other exception becomes OTHER_ERROR whose code is the exception's simple class name, so
        // a NullPointerException gives the code "NullPointerException".
        Connector.LoginResult result;
        try {
            validateLoginInfo(info);

            fillExtraInfo(info);
            applyDeviceInfo(pa);

            LogUtils.logf("HCLogin loginOnThread, %s (%s)", info.getAccount(), info.getClientId());
            result = loginOnce(info, pa);

            result = tryBackupLogin(result, info, pa);

        } catch (LoginException e) {
            LogUtils.logException("HCLogin loginOnThread", e);
            result = Connector.LoginResult.AUTH_FAILED.setMessage(e.getMessage());
        } catch (Exception e) {
            LogUtils.logException("HCLogin loginOnThread", e);
            String name = e.getClass().getSimpleName();
            result = Connector.LoginResult.OTHER_ERROR.setCode(name).setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Step 0 does nothing in prepareNegoStep and succeeds, so this call goes straight to
     * Connector.authenticate.
     */
    private Connector.LoginResult negotiateAndAuthenticate(ImLoginInfo authInfo, DeviceInfo pa) {
        if (!prepareNegoStep(0)) {
            return Connector.LoginResult.OTHER_ERROR;
        }

        LogUtils.log("HCLogin negoAndAuth, prepare authenticate.");
        Connector c = Connector.INSTANCE;
        return c.authenticate(authInfo, pa);
    }

    /**
     * Runs an optional step before authentication: 1 negotiates, 2 tests TLS, 0 does nothing and
     * succeeds, and any other id fails.
     */
    private boolean prepareNegoStep(int stepId) {
        boolean res = true;
        Connector c = Connector.INSTANCE;
        switch (stepId) {
            case 1:
                LogUtils.log("HCLogin negoAndAuth, prepare negotiate");
                res = c.negotiate();
                LogUtils.log("HCLogin negoAndAuth, negotiate result: " + res);
                break;
            case 2:
                LogUtils.log("HCLogin negoAndAuth, prepare tls");
                res = c.testTls();
                break;
            case 0:
                break;
            default:
                res = false;
        }
        return res;
    }

    public static HCLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the trace REST URL in SessionStore.
     */
    public static void init(Context context, String qTraceRestUrl) {
        SessionStore.setTraceRestUrl(context, qTraceRestUrl);
    }


    // 生成认证附言：包含 info 与 mid 两个字段的 JSON 字符串
    public String getAuthPostscript(String info, String mid) {
        // JSONObject.put with a null value removes the key, so a null info or mid is left out of
        // the result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("info", info);
            jsonObject.put("mid", mid);
        } catch (JSONException e) {
            LogUtils.logException("HCTools getAuthPostscript", e);
        }
        return jsonObject.toString();
    }

    /**
     * 用户登录
     *
     * @param info     登陆信息
     * @param pa       设备信息
     * @param callback 登录结果回调
     */
    public void login(final ImLoginInfo info, final DeviceInfo pa, final LoginCallback callback) {
        // A manual login restarts backoff from scratch and cancels any running restart loop; an
        // auto login keeps the current count.
        if (ImLoginInfo.LoginType.manual.equals(info.getLoginType())) {
            resetRepeatCount();
        }

        // The result reaches the callback on the main thread through LoginRunnable and
        // LoginResultPoster.
        singleThread.execute(new LoginRunnable(this, info, pa, callback));
    }

    final void processLoginResult(Connector.LoginResult result, LoginCallback callback) {
        if (callback == null)
            return;

        // OK and ALREADY_CONNECTED count as success. For auth and other errors the message joins
        // code and text with " - ", so code "E1" with message "denied" gives "E1 - denied". Any
        // other result, such as NOT_LAST_DEVICE, invokes no callback.
        switch (result) {
            case OK:
            case ALREADY_CONNECTED:
                LogUtils.log("HCLogin processLoginResult, success");
                callback.onSuccess();
                break;
            case SESSION_TIMEOUT:
                LogUtils.log("HCLogin processLoginResult, timeout");
                callback.onFailure(ResultCode.TIMEOUT.setMessage(result.getMessage()));
                break;
            case AUTH_FAILED: {
                String errMsg = result.getCode() + " - " + result.getMessage();
                LogUtils.log("HCLogin processLoginResult, auth failed: " + errMsg);
                callback.onFailure(ResultCode.AUTH_FAILED.setMessage(errMsg));
                break;
            }
            case STATE_ERROR:
                LogUtils.log("HCLogin processLoginResult, state error.");
                callback.onFailure(ResultCode.STATE_ERROR);
                break;
            case OTHER_ERROR: {
                String errMsg = result.getCode() + " - " + result.getMessage();
                LogUtils.log("HCLogin processLoginResult, other error: " + errMsg);
                callback.onFailure(ResultCode.OTHER_ERROR.setMessage(errMsg));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 用户登出
     *
     * @param callback 登出结果回调
     */
    public void logout(final LoginCallback callback) {
        // Connector.logout runs on the worker thread and only when the state is not INIT; in INIT
        // state the callback is never passed on.
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                ConnState state = ConnState.getInstance();
                if (!state.isInitState()) {
                    Connector.INSTANCE.logout(callback);
                }
            }
        });

        // The stored user id and auth cookie are cleared at once on the calling thread, before the
        // queued logout runs. A relogin queued afterwards then finds no cookie unless
        // restoreAuthCookie finds one in preferences.
        Context context = HCSDK.INSTANCE.getSDKContext();
        SessionStore.setUserId(context, "");
        SessionStore.setAuthCookie(context, "");

        LogUtils.log("HCLogin logout");
    }

    /**
     * NOT_LAST_DEVICE and REPEAT_LOGIN also count as success, both for statistics and for
     * resetting backoff.
     */
    private boolean isLoginSuccess(Connector.LoginResult result) {
        return Connector.LoginResult.OK.equals(result) || Connector.LoginResult.ALREADY_CONNECTED.equals(result)
                || Connector.LoginResult.NOT_LAST_DEVICE.equals(result) || Connector.LoginResult.REPEAT_LOGIN.equals(result);
    }

    /**
     * Builds device info from config for a relogin, including the token stored in SessionStore.
     */
    private DeviceInfo buildLoginParams() {
        HCSDK sdk = HCSDK.INSTANCE;
        HCConfig config = sdk.getConfig();
        String token = SessionStore.getToken(sdk.getSDKContext());

        DeviceInfo pa = new DeviceInfo();
        pa.setClientVersion(config.getClientVersion());
        pa.setUniqueId(config.getUniqueId());
        pa.setToken(token);
        pa.setDeviceModel(Build.MODEL);
        pa.setPlatform("android");
        return pa;
    }

    /**
     * Rebuilds an auto-type login from SessionStore, passing the stored user id and auth cookie to
     * ImLoginInfo and using the stored rcv token as extra.
     */
    private ImLoginInfo buildReloginInfo() {
        HCSDK sdk = HCSDK.INSTANCE;
        HCConfig config = sdk.getConfig();
        Context context = sdk.getSDKContext();
        String userId = SessionStore.getUserId(context);
        String authcookie = SessionStore.getAuthCookie(context);
        String rcvToken = SessionStore.getRcvToken(context);
        ImLoginInfo info = new ImLoginInfo(userId, authcookie, ImLoginInfo.LoginType.auto);
        info.setExtra(rcvToken);
        info.setBusiness(config.getBusiness());

        ConnState state = ConnState.INSTANCE;
        String stateStr = ConnState.getStateContent(state.getState());
        LogUtils.logf("HCLogin reloginOnThread QIM, userId: %s, state: %s, extra: %s",
                info.getAccount(), stateStr, info.getExtra());
        return info;
    }

    /**
     * Checks run in this order. INIT state gives STATE_ERROR, and a missing cookie that cannot be
     * restored gives AUTH_FAILED. An other state is logged and set to 6002 before a single
     * loginOnce call; no backup host retry happens here.
     */
    final Connector.LoginResult reloginOnThread() {
        ConnState state = ConnState.INSTANCE;
        if (state.isInitState())
            return Connector.LoginResult.STATE_ERROR.setMessage("Current state is INIT.");

        Context context = HCSDK.INSTANCE.getSDKContext();

        // 没有 authCookie 就尝试恢复
        if (TextUtils.isEmpty(SessionStore.getAuthCookie(context))
                && !restoreAuthCookie(context)) {
            String err = "auth token is null or empty.";
            LogUtils.logError("HCLogin reloginOnThread, error: " + err);
            return Connector.LoginResult.AUTH_FAILED.setMessage(err);
        }

        if (state.isOtherState()) {
            String stateStr = ConnState.getStateContent(state.getState());
            LogUtils.logError("HCLogin reloginOnThread, other state: " + stateStr);
            state.setConnState(6002);
        }

        LogUtils.log("reloginOnThread");
        ImLoginInfo info = buildReloginInfo();
        DeviceInfo pa = buildLoginParams();
        return loginOnce(info, pa);
    }

    public void relogin(final LoginCallback callback) {
        // The task is queued behind any running task, and ReloginRunnable returns the result to
        // the callback on the main thread.
        singleThread.execute(new ReloginRunnable(this, callback));
    }

    /**
     * Returns the wait in milliseconds. Without backoff it is 800 when the network is available
     * and 3000 otherwise. With backoff the exponent goes from 0 up to 4, and the wait is
     * 3.7^exponent seconds plus a random part below half of that. Exponent 0 gives 1 to 1.5 s,
     * exponent 2 gives 13.69 to about 20.5 s, and exponent 4 gives about 187.4 to 281 s.
     */
    private double nextReloginDelay() {
        ReconnectManager instance = ReconnectManager.getInstance();

        double imLoginTime = 0d;
        if (!instance.isBackoffEnabled()) {
            Context context = HCSDK.INSTANCE.getSDKContext();
            if (DeviceUtils.isNetworkAvailable(context)) {
                imLoginTime = 800;
            }
            else {
                imLoginTime = 3000;
            }
            return imLoginTime;
        }

        if (autoLoginRepeatCount < 4) {
            autoLoginRepeatCount++;
        }

        long now = SystemClock.elapsedRealtime();
        // Counts attempts within a one-minute window. From the fourth attempt in the same window,
        // each call first sleeps 30 seconds on the worker thread. A call after the window has
        // passed starts a new window with a count of 1.
        if (now - autoLoginMinuteLine <= TimeUnit.MINUTES.toMillis(1)) {
            autoLoginCountPerMin++;
            if (autoLoginCountPerMin >= 4) {
                DeviceUtils.sleep(30, TimeUnit.SECONDS);
                LogUtils.log("HCLogin reloginTime, silence xxx");
            }
        } else {
            autoLoginMinuteLine = now;
            autoLoginCountPerMin = 1;
        }

        imLoginTime = Math.pow(3.7D, autoLoginRepeatCount);
        // Math.abs of a random int plus a fraction, taken modulo half the base, adds jitter in the
        // range 0 to base/2.
        imLoginTime += Math.abs(mRandom.nextInt() + mRandom.nextDouble()) % (imLoginTime / 2D);
        LogUtils.logf("HCLogin reloginTime, result: %.2f sec", imLoginTime);

        // 乘以 1000 转为 Millis
        return imLoginTime * 1000d;
    }

    /**
     * Start of the current one-minute counting window, in elapsedRealtime milliseconds.
     */
    private long autoLoginMinuteLine;
    private int autoLoginCountPerMin;
    private Random mRandom = new Random();

    /**
     * Makes one restart attempt and returns whether another round is wanted. With no host it
     * returns false. In INIT state it drops any live connection and reconnects the socket, asking
     * for another round if that fails. In an invalid state it disconnects and relogs in, asking
     * for another round only on a timeout. An exception is logged and leaves the flag as set so
     * far. When another round is wanted, this method sleeps reloginTime ms before returning.
     */
    private boolean restartLoop(double reloginTime) {
        LogUtils.log("HCLogin restart, begin.");

        boolean needRestart = false;

        try {
            HostManager client = HostManager.getInstance();
            if (TextUtils.isEmpty(client.getHost())) {
                return false;
            }

            ConnState state = ConnState.INSTANCE;
            if (state.isInitState()) {
                Connector connector = Connector.INSTANCE;

                if (connector.isQimConnected())
                    connector.disconnect();

                TraceManager.traceAction("HCLogin, restart, connect socket.");
                needRestart = !connector.connectSocket().isSuccess();
            }

            if (state.isInvalidState()) {
                Connector connector = Connector.INSTANCE;
                connector.disconnect();
                Connector.LoginResult loginResult = reloginOnThread();
                needRestart = isTimeoutResult(loginResult);
            }
        } catch (Exception e) {
            LogUtils.logException("HCLogin restart", e);
        }

        if (needRestart) {
            LogUtils.logf("HCLogin restart, delay: %.2f needRestart: %s", reloginTime/1000d, needRestart);
            DeviceUtils.sleep((long) reloginTime, TimeUnit.MILLISECONDS);
        }

        return needRestart;
    }

    /**
     * Starts the retry loop on the worker thread unless the flag shows one is active. Each round
     * computes the next delay and runs restartLoop. The loop stops when restartLoop returns false
     * or the device reports no available or connected network.
     */
    public void asyncRestart() {
        if (needToLoopRestart)
            return;

        try {
            restartFuture = singleThread.submit(new Runnable() {
                @Override
                public void run() {
                    needToLoopRestart = true;
                    LogUtils.log("HCLogin asyncRestart, loop start.");
                    while (needToLoopRestart) {
                        double nextDelay = nextReloginDelay();
                        needToLoopRestart = restartLoop(nextDelay);
                        Context context = HCSDK.INSTANCE.getSDKContext();
                        if (!DeviceUtils.isNetworkAvailable(context) || !DeviceUtils.isNetworkConnected(context))
                            needToLoopRestart = false;
                    }
                    LogUtils.log("HCLogin asyncRestart, loop stop.");
                }
            });
        } catch (Throwable t) {
            LogUtils.logException("HCLogin asyncRestart", t);
        }
    }

    /**
     * Acts only once a restart loop has been submitted: it resets backoff to -1 and cancels the
     * loop with interruption. Before any submission the count is left untouched.
     */
    public void resetRepeatCount() {
        if (restartFuture != null) {
            autoLoginRepeatCount = -1;
            restartFuture.cancel(true);
        }
    }
}
