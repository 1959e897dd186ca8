package livechat2;

import android.content.Context;
import android.util.Pair;

import app.live.network.LiveHttpClient;
import livechat.ChatReporter;
import livechat.Logger;
import livechat.MessageQueue;
import livechat.NetUtils;
import livechat.PingbackAgent;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live chat client: joins one room on the chat server and polls it for message batches, which
 * it hands to the registered ChatReporter as JSON (reportStart on join, reportEnd when the join is
 * refused or fails, reportError when a joined connection is lost, reportProgress for each batch,
 * flush when the server closes the room).
 * <p>
 * Every call is queued on one MessageQueue and runs in order on its dispatcher thread (codes: 1
 * start, 2 stop, 3 register listener, 4 init); the polling itself runs on a worker thread of its
 * own, which a later start or stop replaces.
 * <p>
 * Server: GET /v1/room/join answers {"code":"A00000",...}, where another code refuses the user and
 * its msg is the reason; GET /v1/room/messages?since=ID answers the messages after ID as a
 * gzip'd MessageBatch, or HTTP 410 once the room is closed.
 */
public class LiveChatManager2 {
    private static final String HOST = "https://chat-server.example";
    private static final String OK = "A00000";
    private static final long POLL_INTERVAL = 1000;
    private static final long RETRY_INTERVAL = 3000;

    private static final LiveChatManager2 INSTANCE = new LiveChatManager2();

    private MessageQueue queue;
    private volatile Context context;
    private volatile InitParams params;
    private volatile ChatReporter reporter;
    private volatile String fingerprint = "";
    private volatile long roomId;
    private volatile Worker worker;

    public static LiveChatManager2 getInstance() {
        return INSTANCE;
    }

    /** The room that the last initSdk named (0 before any), at once, before the queue runs the init. */
    public long getRoomId() {
        return roomId;
    }

    public static void initSdk(Context context, String deviceId, short appId, String agentType,
                               String packageName, String clientVersion, long roomId, String user,
                               int userType, String icon, String session, String platform,
                               String appKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.roomId = roomId;
        INSTANCE.post(4, new InitParams(deviceId, appId, agentType, packageName, clientVersion,
                roomId, user, userType, icon, session, platform, appKey));
    }

    /** The device fingerprint that goes with the next join. */
    public static void setFingerprintFromArgs(String fingerprint) {
        INSTANCE.fingerprint = fingerprint == null ? "" : fingerprint;
    }

    public static void registerListener(ChatReporter listener) {
        INSTANCE.post(3, listener);
    }

    public static void unregisterListener() {
        INSTANCE.post(3, null);
    }

    public static void queueStart(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.post(1, null);
    }

    public static void queueStop(Context context) {
        INSTANCE.post(2, null);
    }

    public static void initInternal(CountDownLatch latch, Object params) {
        INSTANCE.params = (InitParams) params;
        latch.countDown();
    }

    public static void registerListenerInternal(CountDownLatch latch, Object listener) {
        INSTANCE.reporter = (ChatReporter) listener;
        latch.countDown();
    }

    /** Starts polling the room of the last init; a worker that is already running is replaced. */
    public static void startWorkInternal(CountDownLatch latch) {
        INSTANCE.stopWorker();
        if (INSTANCE.params != null) {
            Worker w = new Worker(INSTANCE.params);
            INSTANCE.worker = w;
            w.start();
        }
        latch.countDown();
    }

    public static void stopWorkInternal(CountDownLatch latch) {
        INSTANCE.stopWorker();
        latch.countDown();
    }

    private synchronized void post(int code, Object arg) {
        if (queue == null) {
            queue = new MessageQueue();
        }
        queue.getQueue().offer(new Pair<Integer, Object>(code, arg));
    }

    private void stopWorker() {
        Worker w = worker;
        worker = null;
        if (w != null) {
            w.cancel();
        }
    }

    static final class InitParams {
        final String deviceId;
        final int appId;
        final String agentType;
        final String packageName;
        final String clientVersion;
        final long roomId;
        final String user;
        final int userType;
        final String icon;
        final String session;
        final String platform;
        final String appKey;

        InitParams(String deviceId, int appId, String agentType, String packageName, String clientVersion,
                   long roomId, String user, int userType, String icon, String session, String platform,
                   String appKey) {
            this.deviceId = deviceId;
            this.appId = appId;
            this.agentType = agentType;
            this.packageName = packageName;
            this.clientVersion = clientVersion;
            this.roomId = roomId;
            this.user = user;
            this.userType = userType;
            this.icon = icon;
            this.session = session;
            this.platform = platform;
            this.appKey = appKey;
        }
    }

    /**
     * Joins, then polls until cancelled; a lost connection is reported and joined again after a
     * pause. Nothing is reported once the worker is cancelled.
     */
    static final class Worker extends Thread {
        private final InitParams p;
        private volatile boolean cancelled;
        private volatile Call call;
        private long lastId;

        Worker(InitParams p) {
            super("LiveChatWorker-" + p.roomId);
            this.p = p;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
            interrupt();
        }

        @Override
        public void run() {
            while (!cancelled) {
                if (!enterRoom()) {
                    NetUtils.sleepQuietly(RETRY_INTERVAL);
                    continue;
                }
                if (!poll()) {
                    return;
                }
                NetUtils.sleepQuietly(RETRY_INTERVAL);
            }
        }

        private boolean enterRoom() {
            Context ctx = INSTANCE.context;
            HttpUrl url = HttpUrl.parse(HOST + "/v1/room/join").newBuilder()
                    .addQueryParameter("roomId", String.valueOf(p.roomId))
                    .addQueryParameter("appId", String.valueOf(p.appId))
                    .addQueryParameter("user", p.user)
                    .addQueryParameter("userType", String.valueOf(p.userType))
                    .addQueryParameter("session", p.session)
                    .addQueryParameter("deviceId", p.deviceId)
                    .addQueryParameter("dfp", INSTANCE.fingerprint)
                    .addQueryParameter("agentType", p.agentType)
                    .addQueryParameter("package", p.packageName)
                    .addQueryParameter("version", p.clientVersion)
                    .addQueryParameter("icon", p.icon)
                    .addQueryParameter("platform", p.platform)
                    .addQueryParameter("appKey", p.appKey)
                    .addQueryParameter("net", String.valueOf(NetUtils.getNetworkType(ctx)))
                    .build();
            try {
                String body = fetch(url).string();
                JSONObject json = new JSONObject(body);
                if (cancelled) {
                    return false;
                }
                if (!OK.equals(json.optString("code"))) {
                    report(1, json.optString("msg"), 0);
                    cancelled = true;
                    return false;
                }
                report(0, url.host(), 0);
                return true;
            } catch (IOException | JSONException e) {
                Logger.error("LiveChatManager2", "join failed: " + e.getMessage());
                if (!cancelled) {
                    PingbackAgent.sendConnectionError(ctx, "join", p.user, String.valueOf(e.getMessage()), url.host());
                    report(1, "1", 0);
                }
                return false;
            }
        }

        /** Returns false when the room closed or the worker was cancelled, true when the connection was lost. */
        private boolean poll() {
            while (!cancelled) {
                HttpUrl url = HttpUrl.parse(HOST + "/v1/room/messages").newBuilder()
                        .addQueryParameter("roomId", String.valueOf(p.roomId))
                        .addQueryParameter("session", p.session)
                        .addQueryParameter("since", String.valueOf(lastId))
                        .build();
                Request request = new Request.Builder().url(url).build();
                try {
                    Call c = LiveHttpClient.getInstance().getOkHttpClient().newCall(request);
                    call = c;
                    try (Response response = c.execute()) {
                        if (response.code() == 410) {
                            if (!cancelled) {
                                report(3, null, 0);
                            }
                            return false;
                        }
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        String json = NetUtils.decodeProtobufToJson(response.body().bytes());
                        JSONArray array = new JSONArray(json);
                        if (array.length() > 0 && !cancelled) {
                            for (int i = 0; i < array.length(); i++) {
                                lastId = Math.max(lastId, array.getJSONObject(i).optLong("id"));
                            }
                            report(2, json, lastId);
                        }
                    }
                } catch (IOException | JSONException e) {
                    if (!cancelled) {
                        report(4, String.valueOf(e.getMessage()), 0);
                        return true;
                    }
                    return false;
                }
                NetUtils.sleepQuietly(POLL_INTERVAL);
            }
            return false;
        }

        private ResponseBody fetch(HttpUrl url) throws IOException {
            Call c = LiveHttpClient.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
            call = c;
            Response response = c.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            return response.body();
        }

        /** 0 connected, 1 join refused or failed, 2 messages, 3 room closed, 4 connection lost. */
        private void report(int what, String msg, long msgId) {
            ChatReporter r = INSTANCE.reporter;
            Context ctx = INSTANCE.context;
            if (r == null || INSTANCE.worker != this) {
                return;
            }
            switch (what) {
                case 0: r.reportStart(ctx, p.appId, msg); break;
                case 1: r.reportEnd(ctx, p.appId, msg); break;
                case 2: r.reportProgress(ctx, p.appId, msg, msgId); break;
                case 3: r.flush(ctx); break;
                default: r.reportError(ctx, p.appId, msg); break;
            }
        }
    }
}
