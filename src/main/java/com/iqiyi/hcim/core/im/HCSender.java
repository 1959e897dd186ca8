/*
 * Queues outgoing messages and sends them one at a time through a state machine. prepareMessage
 * validates each message and fills in missing fields, then offers it to a static queue shared by
 * every state. handleMessageQueue calls States.handle() on the head of the queue until it reaches
 * DONE. The keep-alive connector is tried when ConnState is valid, and HTTP is used otherwise or
 * as a fallback. Failed sends are retried with 3-second waits until a timeout removes the message.
 * Terminal states poll the head, set its status and notify the SenderListener; build must set that
 * listener before initMessageQueue can reload pending messages.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.callback.Callback;
import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ReceiptMessage;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.HttpSender;
import com.iqiyi.hcim.manager.PingbackManager;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.BroadcastUtil;
import com.iqiyi.hcim.utils.CommonUtils;
import com.iqiyi.hcim.utils.ContextHelper;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.hcim.utils.SendException;
import com.iqiyi.hcim.utils.ServiceUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-instance enum; its constructor creates the worker executor that sendMessage and
 * enqueueAll use to start draining the queue.
 */
public enum  HCSender {
    // 发送到服务器的类。

    INSTANCE;

    /**
     * Set by build; asked for pending messages and told of every status change, and may be null,
     * in which case both are skipped.
     */
    private SenderListener listener;
    /**
     * Has one named thread, so drain requests it receives run one after another.
     */
    private ExecutorService executor;
    /**
     * When this equals the head message id, CHECK_ACK_CACHE goes straight to SENT_SUCCESSFUL;
     * every SENT_* state clears it.
     */
    private String cacheAckId;
    private boolean isEngineRunning;
    /**
     * Set on every handleMessageQueue call and cleared in START; AWAIT_LONG checks it to end its
     * wait early.
     */
    private boolean hasNewMessage;
    /**
     * Hard limit of 5 minutes after which isTimedOut returns true, independent of the configured
     * send timeout.
     */
    private static final long defaultTimeoutMillis = TimeUnit.MINUTES.toMillis(5L);
    /**
     * The head is the message being worked on; only the SENT_* states remove it.
     */
    private static final ConcurrentLinkedQueue<BaseMessage> messageQueue = new ConcurrentLinkedQueue<>();
    /**
     * An id is added when CHECK_ACK_CACHE starts a send and removed when the message leaves the
     * queue; enqueueAll skips ids found here.
     */
    private static final Set<String> inFlightIds = new CopyOnWriteArraySet<>();

    HCSender() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "HCSender-single");
            }
        });
    }

    private String getCacheAckId() {
        return cacheAckId;
    }

    /**
     * Keeps the last state between handleMessageQueue runs, so a later run resumes mid-cycle
     * unless the state was DONE.
     */
    static class StateHolder {
        private static States state = States.START;

        public static States getState() {
            return state;
        }

        public static void setState(States state) {
            StateHolder.state = state;
        }
    }

    /**
     * Decides whether SENT_FAILED reports pingback 111 or 112.
     */
    public static boolean pingNetwork() {
        return HttpSender.ping() != 0;
    }

    public static HCSender getInstance() {
        return INSTANCE;
    }

    public void build(SenderListener callback) {
        HCSender.getInstance().listener = callback;
    }

    /**
     * Each call starts a new one-off thread; when no pending messages come back it calls
     * handleMessageQueue directly on that thread instead of the executor.
     */
    public void initMessageQueue() {
        Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "HCSender-mq");
            }
        }).execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<BaseMessage> sendingMessages = listener.loadPendingMessages();
                    if (sendingMessages == null || sendingMessages.isEmpty()) {
                        TraceLog.log("Sender initMessageQueue, sendingMessages is null or empty.");
                        handleMessageQueue();
                    } else {
                        TraceLog.log("Sender initMessageQueue, size: " + sendingMessages.size());
                        enqueueAll(sendingMessages);
                    }
                }
            }
        });
    }

    @Deprecated
    public void revokeMessage(RevokeCommand target, Callback<String> callback) {
        HCCommander.INSTANCE.revokeMessage(target, callback);
    }

    /**
     * 发送一条消息
     *
     * @param message 消息实体
     */
    public void sendMessage(BaseMessage message) {
        // The repeat count is reset before every message is queued.
        HCLogin.INSTANCE.resetRepeatCount();
        ConcurrentLinkedQueue<BaseMessage> queue = messageQueue;
        // prepareMessage throws on invalid input before offer, so a rejected message never enters
        // the queue.
        prepareMessage(message);
        queue.offer(message);
        // If the engine is already looping, this queued call only sets hasNewMessage and returns.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleMessageQueue();
            }
        });
    }

    /**
     * Notices and receipts share the message queue; SEND_BY_HTTP treats notices and commands as
     * sent without an HTTP request.
     */
    public void sendNotice(BaseNotice message) {
        sendMessage(message);
    }

    public void sendReceipt(ReceiptMessage message) {
        sendMessage(message);
    }

    private BaseMessage prepareMessage(BaseMessage message) {
        final Context context = HCSDK.INSTANCE.getSDKContext();
        Objects.requireNonNull(context, "context 不能为空，请先初始化 SDK");
        Objects.requireNonNull(message, "消息不能为空");
        // A body is required only for typed messages that are not receipts, notices or commands;
        // untyped messages skip both this check and itype injection.
        if (message.getType() != null) {
            if (message.getType() != BaseMessage.Type.RECEIPT
                    && !(message instanceof BaseNotice)
                    && !(message instanceof BaseCommand)
                    && TextUtils.isEmpty(message.getBody())) {
                throw new NullPointerException("消息体不能为空");
            }
            injectCustomType(message);
        }
        // Either a recipient or a group id is enough.
        if (TextUtils.isEmpty(message.getTo())
                && TextUtils.isEmpty(message.getGroupId())) {
            throw new NullPointerException("会话ID不能为空");
        }
        // An id is generated only when missing, so reloaded messages keep the ids that inFlightIds
        // matches on.
        if (TextUtils.isEmpty(message.getMessageId())) {
            message.setMessageId(CommonUtils.generateMessageId(context,
                    message.getTo(), message.toString()));
        }
        if (message.getDate() == 0) {
            message.setDate(ServiceUtils.getCurrentTime());
        }
        if (TextUtils.isEmpty(message.getFrom())) {
            message.setFrom(DeviceUtils.getUserId(context));
        }
        TraceLog.log("Sender new msg -> " + describeMessage(message));
        // Uses the monotonic clock as the start of every timeout; the value is reset on each
        // prepare, so reloaded messages get a fresh timeout.
        message.setQueueDate(SystemClock.elapsedRealtime());
        return message;
    }

    /**
     * Broadcasts the id and status in a Bundle; a failed context check or broadcast is printed and
     * ignored.
     */
    public void modifySendStatus(final String messageId, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("id", messageId);
        bundle.putInt("status", status);
        try {
            final Context context = HCSDK.INSTANCE.getSDKContext();
            ContextHelper.checkContext(context);
            BroadcastUtil.sendBroadcast(context, bundle, "com.iqiyi.hotchat.msg.send.status");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void updateCacheAckId(String cacheAckId) {
        this.cacheAckId = cacheAckId;
    }

    private void clearCacheAckId() {
        this.cacheAckId = null;
    }

    // Runs the state machine until the queue is drained; re-entrant calls only flag a new message.
    public void handleMessageQueue() {
        TraceLog.log("Sender handleQueue, isRunning: " + isEngineRunning);
        // The flag is set before the running check so that a loop already waiting in AWAIT_LONG
        // sees the new message.
        hasNewMessage = true;
        if (isEngineRunning) return;
        isEngineRunning = true;
        States state = StateHolder.getState();
        // DONE restarts at START; any other saved state is resumed as it was.
        if (States.DONE.equals(state)) {
            state = States.START;
        }
        // A typical pass is START, CHECK_ACK_CACHE, SEND_BY_KEEP_ALIVE, SENT_SUCCESSFUL,
        // CHECK_NEXT, then DONE once the queue is empty.
        while (!States.DONE.equals(state)) {
            BaseMessage item = messageQueue.peek();
            TraceLog.log(String.format("Sender handleQueue(%s), [%s] -> %s",
                    messageQueue.size(), state, describeMessage(item)));
            // An empty queue ends the loop whatever the current state is.
            if (!messageQueue.isEmpty()) {
                state = (States) state.handle();
            } else {
                state = States.DONE;
            }
            StateHolder.setState(state);
        }
        isEngineRunning = false;
    }

    /**
     * An exception from prepareMessage propagates and stops the loop before the drain is
     * scheduled.
     */
    private void enqueueAll(List<BaseMessage> cache) {
        for (BaseMessage message : cache) {
            prepareMessage(message);
            // Skips messages that are already being sent so that a reload does not queue them
            // twice.
            if (inFlightIds.contains(message.getMessageId())) {
                continue;
            }
            messageQueue.offer(message);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleMessageQueue();
            }
        });
    }

    /**
     * Turns every outcome into a SendCode: a SendException supplies its own code, and any other
     * Throwable becomes UNKNOWN with the error text; elapsed time is set on whichever constant is
     * returned.
     */
    private SendCode sendByHttp(BaseMessage message) {
        long startTime = SystemClock.elapsedRealtime();
        SendCode code;
        try {
            code = HttpSender.sendMessage(message);
        } catch (SendException exception) {
            code = exception.getCode();
        } catch (Throwable error) {
            Logger.error("Sender sendByHttp", error);
            code = SendCode.UNKNOWN.setMessage(error.toString());
        }
        return code.setElapsed(SystemClock.elapsedRealtime() - startTime);
    }

    private static long getSendTimeout() {
        long sendTimeoutMillis = HCSDK.getInstance().getConfig().getSendTimeoutMillis();
        // A configured value of 0 falls back to 5 minutes.
        if (sendTimeoutMillis == 0) {
            return TimeUnit.MINUTES.toMillis(5L);
        }
        return sendTimeoutMillis;
    }

    /**
     * Uses two thresholds. With a 60 s config and a message queued 90 s ago, status 103 is set
     * once and the listener is notified, but false is returned so retries continue; after more
     * than 5 minutes it returns true. A null item counts as timed out.
     */
    private static boolean isTimedOut(BaseMessage item) {
        if (item == null) return true;
        if (item.getSendStatus() != 103 && SystemClock.elapsedRealtime()
                - item.getQueueDate() > getSendTimeout()) {
            item.setSendStatus(103);
            HCSender.getInstance().notifyListener(item);
        }
        return (SystemClock.elapsedRealtime()
                - item.getQueueDate()) > defaultTimeoutMillis;
    }

    private void notifyListener(BaseMessage item) {
        if (listener != null) {
            // Status 105 is overwritten with 102 before the callback, so the listener never sees
            // 105.
            if (item.getSendStatus() == 105) {
                item.setSendStatus(102);
            }
            listener.onStatusChanged(item);
        }
    }

    private void reportPingback(int pingbackId, BaseMessage item, long dur, SendCode code) {
        try {
            String detailCode = null;
            String codeMessage = null;
            if (code != null) {
                // The detail code is preferred unless it is -1; HTTP_SERVER_CODE with detail 500
                // reports "500". A null code leaves both fields null, and any error is logged
                // rather than thrown.
                detailCode = String.valueOf(code.getDetailCode() == -1
                        ? code.getCode() : code.getDetailCode());
                codeMessage = code.getMessage();
            }
            String messageType = item.getType() != null
                    ? item.getType().getCustomType() : null;
            PingbackManager.getInstance().sendPingback(pingbackId, item.getMessageId(), messageType,
                    item.isFromGroup(), dur, detailCode, codeMessage);
        } catch (Throwable error) {
            Logger.error("Sender pingback", error);
        }
    }

    /**
     * Adds itype only when absent and always re-serializes the body; a body that is not JSON is
     * left as is.
     */
    private void injectCustomType(BaseMessage item) {
        try {
            JSONObject jsonObject = new JSONObject(item.getBody());
            if (!jsonObject.has("itype")) {
                jsonObject.put("itype", item.getType().getCustomType());
            }
            item.setBody(jsonObject.toString());
        } catch (JSONException exception) {
            // body is not JSON; leave it unchanged
        }
    }

    private String describeMessage(BaseMessage item) {
        return item == null ? "null" : String.format("%s %s", item.getClass().getSimpleName(), item.getMessageId());
    }

    /**
     * The return type of handle; handleMessageQueue casts the result back to States.
     */
    interface StateStep {
    }

    public enum States implements StateStep {
        START {
            @Override
            public States handle() {
                // Clearing this at the start of each attempt means only messages arriving after
                // this point end a later long wait.
                INSTANCE.hasNewMessage = false;
                return CHECK_ACK_CACHE;
            }
        },
        CHECK_ACK_CACHE {
            @Override
            public States handle() {
                BaseMessage message = messageQueue.peek();
                String cache = INSTANCE.getCacheAckId();
                if (message != null) {
                    Logger.debug("Sender checkAckCache, equals: " + TextUtils.equals(cache, message.getMessageId())
                            + " cacheAck: " + cache + " msgAck: " + message.getMessageId());
                }
                if (message == null || TextUtils.equals(message.getMessageId(), cache)) {
                    return States.SENT_SUCCESSFUL;
                }
                // The id is marked in flight before a transport is chosen.
                inFlightIds.add(message.getMessageId());
                ConnState konState = ConnState.INSTANCE;
                // A connection that is neither valid nor invalid goes to CHECK_ERROR_CODE_TIMEOUT,
                // which waits 3 s and then starts again.
                if (konState.isValidState()) {
                    return States.SEND_BY_KEEP_ALIVE;
                } else if (konState.isInvalidState()) {
                    // setFrom records where the HTTP attempt came from, which picks the pingback
                    // code; the value is stored on the shared constant.
                    return States.SEND_BY_HTTP.setFrom(this);
                } else {
                    return States.CHECK_ERROR_CODE_TIMEOUT;
                }
            }
        },
        SEND_BY_KEEP_ALIVE {
            // Kept on the constant and used only to log the gap between keep-alive sends.
            private long lastEndTime;

            @Override
            public States handle() {
                final BaseMessage message = messageQueue.peek();
                Logger.debug("Sender sendByKeepAlive, after peek: " + message.getBody());
                long startTime = SystemClock.elapsedRealtime();
                States state;
                try {
                    try {
                        // Any exception from the connector falls back to HTTP with fromState set
                        // to SEND_BY_KEEP_ALIVE.
                        Connector.INSTANCE.sendBaseMessage(message);
                        long dur = SystemClock.elapsedRealtime() - startTime;
                        INSTANCE.reportPingback(109, message, dur, null);
                        state = States.SENT_SUCCESSFUL;
                    } catch (Exception exception) {
                        Logger.error("Sender sendByKeepAlive", exception);
                        state = States.SEND_BY_HTTP.setFrom(this);
                    }
                } finally {
                    long endTime = SystemClock.elapsedRealtime();
                    Logger.debug("Sender sendByKeepAlive, dur: " + (endTime - startTime)
                            + " gap: " + (endTime - lastEndTime));
                    lastEndTime = endTime;
                }
                return state;
            }
        },
        SEND_BY_HTTP {
            @Override
            public States handle() {
                Logger.debug("Sender sendByHttp, start from: " + fromState);
                HCPing.INSTANCE.sendOnChildThread();
                final BaseMessage message = messageQueue.peek();
                // Notices and commands are never sent over HTTP and count as sent.
                if (message == null
                        || message instanceof BaseNotice
                        || message instanceof BaseCommand) {
                    return States.SENT_SUCCESSFUL;
                }
                Logger.debug("Sender sendByHttp, after peek: " + message.getBody());
                SendCode code = INSTANCE.sendByHttp(message);
                Logger.debug("Sender sendByHttp, after send: " + message.getBody());
                // HTTP detail 0 succeeds with pingback 110: INVALID_STATE if it came straight from
                // CHECK_ACK_CACHE, otherwise PERSISTENT_TIMEOUT. Bad params or a code of 8000 and
                // above report 117 and wait; a server code above 0 reports 116 and fails.
                if (code.isHttpSuccessful()) {
                    INSTANCE.reportPingback(110,
                            message, code.getElapsed(), States.CHECK_ACK_CACHE.equals(fromState)
                                    ? SendCode.INVALID_STATE : SendCode.PERSISTENT_TIMEOUT);
                    return States.SENT_HTTP_SUCCESSFUL;
                } else if (code.isBadParams() || code.isOtherException()) {
                    INSTANCE.reportPingback(117,
                            message, code.getElapsed(), code);
                    return States.CHECK_ERROR_CODE_TIMEOUT;
                } else if (code.isBadResponseCode()) {
                    INSTANCE.reportPingback(116,
                            message, code.getElapsed(), code);
                    return States.SENT_EXCEPTION;
                }
                // Any other result, such as NO_RESPONSE, waits 300 ms and then checks for a
                // timeout.
                CommonUtils.sleep(300, TimeUnit.MILLISECONDS);
                return States.CHECK_NETWORK_TIMEOUT;
            }
        },
        CHECK_NETWORK_TIMEOUT {
            @Override
            public States handle() {
                BaseMessage item = messageQueue.peek();
                // When not timed out, this goes back to CHECK_ACK_CACHE and skips START, so
                // hasNewMessage is not cleared.
                return isTimedOut(item) ? States.SENT_FAILED : States.CHECK_ACK_CACHE;
            }
        },
        CHECK_ERROR_CODE_TIMEOUT {
            @Override
            public States handle() {
                BaseMessage item = messageQueue.peek();
                // When not timed out, this waits 3 s in AWAIT_SHORT and starts again.
                return isTimedOut(item) ? States.SENT_EXCEPTION : States.AWAIT_SHORT;
            }
        },
        SENT_FAILED {
            @Override
            public States handle() {
                final HCSender sender = INSTANCE;
                // Each SENT_* state clears the cached ack id, polls the head, drops its id from
                // inFlightIds, sets a status and notifies the listener.
                sender.clearCacheAckId();
                BaseMessage message = messageQueue.poll();
                if (message != null) {
                    inFlightIds.remove(message.getMessageId());
                    message.setSendStatus(103);
                    sender.notifyListener(message);
                    sender.reportPingback(pingNetwork() ? 111 : 112,
                            message, 0, null);
                }
                // After a failure the engine waits before moving on to the next message.
                return States.AWAIT_LONG;
            }
        },
        SENT_EXCEPTION {
            @Override
            public States handle() {
                HCSender sender = INSTANCE;
                sender.clearCacheAckId();
                BaseMessage message = messageQueue.poll();
                if (message != null) {
                    inFlightIds.remove(message.getMessageId());
                    // Status 104 follows a server error code or the hard timeout on the error-code
                    // path.
                    message.setSendStatus(104);
                    sender.notifyListener(message);
                }
                return States.AWAIT_LONG;
            }
        },
        SENT_SUCCESSFUL {
            @Override
            public States handle() {
                final HCSender sender = INSTANCE;
                sender.clearCacheAckId();
                BaseMessage message = messageQueue.poll();
                if (message != null) {
                    inFlightIds.remove(message.getMessageId());
                    message.setSendStatus(102);
                    sender.notifyListener(message);
                }
                return States.CHECK_NEXT;
            }
        },
        SENT_HTTP_SUCCESSFUL {
            @Override
            public States handle() {
                HCSender sender = INSTANCE;
                sender.clearCacheAckId();
                BaseMessage message = messageQueue.poll();
                if (message != null) {
                    inFlightIds.remove(message.getMessageId());
                    // Stores 105; notifyListener hands it to the listener as 102.
                    message.setSendStatus(105);
                    sender.notifyListener(message);
                }
                return States.CHECK_NEXT;
            }
        },
        AWAIT_LONG {
            @Override
            public States handle() {
                // With nothing left to send, the loop ends without sleeping.
                if (messageQueue.isEmpty()) {
                    return States.DONE;
                }
                // 最多等待 30 秒，有新消息时提前结束
                for (int i = 0; i < 10; i++) {
                    // The flag is checked every 3 s, so a new message ends the wait within about 3
                    // s.
                    if (INSTANCE.hasNewMessage) {
                        break;
                    }
                    CommonUtils.sleep(3, TimeUnit.SECONDS);
                }
                return States.START;
            }
        },
        AWAIT_SHORT {
            @Override
            public States handle() {
                if (messageQueue.isEmpty()) {
                    return States.DONE;
                }
                // A fixed 3 s pause before the next attempt, with no early exit.
                CommonUtils.sleep(3, TimeUnit.SECONDS);
                return States.START;
            }
        },
        CHECK_NEXT {
            @Override
            public States handle() {
                if (messageQueue.isEmpty()) {
                    return States.DONE;
                }
                return States.START;
            }
        },
        DONE {
            @Override
            public States handle() {
                // Never actually called: handleMessageQueue stops looping as soon as the state is
                // DONE.
                return this;
            }
        };

        /**
         * One value per constant, shared across runs; only SEND_BY_HTTP reads it, and each caller
         * sets it just before moving to that state.
         */
        States fromState;

        public abstract StateStep handle();

        public States setFrom(States fromState) {
            this.fromState = fromState;
            return this;
        }
    }

    /**
     * loadPendingMessages runs on the thread started by initMessageQueue; onStatusChanged can be
     * called from the engine loop and from isTimedOut.
     */
    public interface SenderListener {
        List<BaseMessage> loadPendingMessages();
        void onStatusChanged(BaseMessage message);
    }
}
