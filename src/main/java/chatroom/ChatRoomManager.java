/*
 * Singleton that joins a live chat room through LiveChatManager2 and fans the room's messages out
 * to registered listeners. enter starts the SDK, installs a fresh RoomMessageReceiver and starts
 * polling a MessageBuffer, and exit undoes these in the same order. The receiver removes recently
 * seen ids from each incoming JSON batch. It sends normal messages straight to per-type and batch
 * listeners and queues special ones in the buffer, which releases them a few at a time on the main
 * thread. Connection events are always posted to the main thread, and listener lists are
 * copy-on-write so they can change during dispatch.
 */
package chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.image.SpanResourceSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.MsgJsonStr;
import com.velreren.zt.live.room.chat.MsgJsonStrDeserializer;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import livechat.ChatReporter;
import livechat2.LiveChatManager2;
import log.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomManager {

    private ChatConfig config;
    private RoomAdminService adminService;

    /**
     * Created once in the constructor and reused across every enter/exit pair; exit clears it.
     */
    private MessageBuffer messageBuffer = null;
    /**
     * Live only between enter and exit; unsubscribeMessages sets it back to null.
     */
    private Disposable subscription;

    private SpanResourceSource listener;

    private Map<Integer, String> labels = new HashMap<>();
    private RoomMessageReceiver connectionListener;
    private boolean joined;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallback> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<BatchMessageListener> batchListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by message type. A type's list is created on first add and is never removed, so it can
     * remain empty after its last listener leaves.
     */
    private final ConcurrentHashMap<Integer, List<SingleMessageListener>> singleListeners
            = new ConcurrentHashMap<>(16, 0.9f, 1);
    private final Gson gson;

    /**
     * Returns early while a subscription is live, so calling enter twice does not start a second
     * 200 ms polling timer. The timer emits empty lists when nothing is queued, and the null/empty
     * check drops them.
     */
    private void subscribeMessages() {
        if (subscription != null && !subscription.isDisposed()) {
            return;
        }
        subscription = messageBuffer.getBatchStream().subscribe(new Consumer<List<MsgInfo>>() {

            @Override
            public void accept(final List<MsgInfo> msgInfos) {
                if (msgInfos != null && !msgInfos.isEmpty()) {
                    dispatchMessages(msgInfos);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    private void unsubscribeMessages() {
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        subscription.dispose();
        subscription = null;
        // Clearing after dispose keeps special messages queued for one room from being delivered
        // after the next enter.
        messageBuffer.clear();
    }

    public static ChatConfig getConfig() {
        return getInstance().config;
    }

    public static RoomAdminService getAdminService() {
        return getInstance().adminService;
    }

    public static ChatRoomManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily and once.
     */
    private static class InstanceHolder {
        private static ChatRoomManager INSTANCE = new ChatRoomManager();
    }

    /**
     * With a nickname and a token, the nickname is the user, the type is 2 and the token is the
     * session. If either is empty, the ticket becomes the user, the type is 3 and the session is
     * empty. For example, nickname "a" with an empty token takes the ticket branch.
     */
    private void reportEnter(Context context, long roomId, String nickname, String token, String userToken) {
        String user;
        int userType;
        String session;
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(token)) {
            user = userToken;
            userType = 3;
            session = "";
        } else {
            user = nickname;
            userType = 2;
            session = token;
        }
        LiveChatManager2.initSdk(context.getApplicationContext(), userToken,
                (short) 1009, "", context.getPackageName(), ResetFlags.get(context),
                roomId, user, userType, "", session,
                "21", "YOUR_APP_KEY");
        // config must have been set through setConfig before enter, or this line throws
        // NullPointerException.
        config.setUserId(roomId);
        // Any non-null nickname counts, even an empty one that sent the call down the ticket
        // branch.
        joined = nickname != null;
    }

    /**
     * One receiver is made per enter. When disableConnectionListener clears active, an old
     * receiver ignores message callbacks, but it still posts connection events.
     */
    private class RoomMessageReceiver extends ChatReporter {
        private boolean active = true;
        /**
         * Newest id first, so removeLast drops the oldest.
         */
        private LinkedList<Long> recentMsgIds = new LinkedList<>();

        @Override
        public void reportStart(Context context, final int appId, final String msg) {
            LogUtils2.debug("ChatRoomMessageReceive", "onConnect >>> appid=" + appId + ", msg=" + msg);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallback listener : connectionListeners) {
                        listener.onConnect(appId, msg);
                    }
                }
            });
        }

        @Override
        public void reportEnd(Context context, final int appId, final String msg) {
            LogUtils2.debug("ChatRoomMessageReceive", "onConnectFailure >>> appid=" + appId + ", msg=" + msg);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallback listener : connectionListeners) {
                        listener.onConnectFailure(appId, msg);
                    }
                }
            });
        }

        @Override
        public void reportError(Context context, final int appId, final String msg) {
            LogUtils2.debug("ChatRoomMessageReceive", "onConnectLost >>> appid=" + appId + ", msg=" + msg);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallback listener : connectionListeners) {
                        listener.onConnectLost(appId, msg);
                    }
                }
            });
        }

        @Override
        public void reportProgress(Context context, final int appId, final String msg, long msgID) {
            LogUtils2.debug("ChatRoomMessageReceive", "onMessage >>> appid=" + appId + ", msg=" + msg + ", msgID=" + msgID);
            if (!active) {
                return;
            }
            // The payload is parsed twice: Gson gives typed MsgInfo objects, and org.json keeps
            // each element's raw JSON. Both parse the same array string, so index i refers to the
            // same element in each.
            List<MsgInfo> msgInfos = gson.fromJson(msg, new TypeToken<List<MsgInfo>>() {
            }.getType());
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(msg);
            } catch (JSONException ignored) {
            }
            if (msgInfos == null || msgInfos.size() <= 0) {
                return;
            }
            List<MsgInfo> normalMsgs = new ArrayList<>();
            List<MsgInfo> specialMsgs = new ArrayList<>();
            for (int i = 0; i < msgInfos.size(); i++) {
                MsgInfo msgInfo = msgInfos.get(i);
                if (msgInfo != null) {
                    long messageId = msgInfo.getMsgId();
                    // The check also catches a repeated id inside one batch. For example, after
                    // ids 1 to 11, id 12 evicts 1, so a later copy of 1 passes again.
                    if (recentMsgIds.contains(messageId)) {
                        continue;
                    }
                    // keep the ids of the most recent 11 messages only.
                    if (recentMsgIds.size() > 10) {
                        recentMsgIds.removeLast();
                    }
                    recentMsgIds.addFirst(messageId);

                    if (jsonArray != null) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        if (json != null) {
                            msgInfo.tag = json.toString();
                        }
                    }
                    if (msgInfo.isSpecialType()) {
                        specialMsgs.add(msgInfo);
                    } else {
                        normalMsgs.add(msgInfo);
                    }
                }
            }
            // Special messages go through the buffer and are paced on the main thread. Normal ones
            // are dispatched at once on whatever thread called reportProgress, so they can reach
            // listeners before the specials from the same batch.
            messageBuffer.enqueue(specialMsgs);
            dispatchMessages(normalMsgs);
        }

        @Override
        public void flush(Context context) {
            LogUtils2.debug("ChatRoomMessageReceive", ">>>> onRoomClosed <<<<");
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallback listener : connectionListeners) {
                        listener.onRoomClosed();
                    }
                }
            });
        }

        void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Runs on the caller's thread. Each message goes to the listeners for its type first, then the
     * whole list goes to the batch listeners, and the per-type pass is skipped when no type
     * listeners exist.
     */
    private void dispatchMessages(List<MsgInfo> msgInfos) {
        if (msgInfos == null || msgInfos.isEmpty()) {
            return;
        }
        if (!singleListeners.isEmpty()) {
            for (MsgInfo msgInfo : msgInfos) {
                if (msgInfo != null) {
                    dispatchSingle(msgInfo.getMsgType(), msgInfo);
                }
            }
        }
        notifyBatchListeners(msgInfos);
    }

    private void notifyBatchListeners(List<MsgInfo> list) {
        if (list == null || list.isEmpty()) return;

        for (BatchMessageListener listener : batchListeners) {
            listener.onBatchReceived(list);
        }
    }

    private void dispatchSingle(int msgType, MsgInfo messageInfo) {
        if (messageInfo != null) {
            List<SingleMessageListener> listeners = singleListeners.get(msgType);
            if (listeners != null) {
                for (SingleMessageListener listener : listeners) {
                    listener.onSingleMessage(messageInfo);
                }
            }
        }
    }

    /**
     * The receiver is deactivated before its reference is dropped, so one the SDK still holds will
     * drop any messages it receives.
     */
    private void disableConnectionListener() {
        if (connectionListener != null) {
            connectionListener.setActive(false);
            connectionListener = null;
        }
    }

    public void setListener(SpanResourceSource listener) {
        this.listener = listener;
    }

    /**
     * A Toggleable is disabled even if it was never registered.
     */
    public void removeBatchListener(BatchMessageListener listener) {
        if (listener instanceof Toggleable) {
            ((Toggleable) listener).setEnabled(false);
        }
        batchListeners.remove(listener);
    }

    public void removeConnectionListener(ConnectionCallback listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Returns before disabling the listener when its type has no list.
     */
    public void removeSingleListener(int msgType, SingleMessageListener listener) {
        List<SingleMessageListener> list = singleListeners.get(msgType);
        if (list == null) {
            return;
        }
        if (listener instanceof Toggleable) {
            ((Toggleable) listener).setEnabled(false);
        }
        list.remove(listener);
    }

    public void removeSingleListeners(int[] msgTypes, SingleMessageListener listener) {
        if (msgTypes != null) {
            for (int msgType : msgTypes) {
                removeSingleListener(msgType, listener);
            }
        }
    }

    /**
     * synchronized keeps enter and exit from interleaving. The SDK is started, and its fingerprint
     * set when extra is non-empty, before the new receiver is registered and the queue started.
     * Only then does polling begin.
     */
    public synchronized void enter(Context context, EnterParams params) {
        reportEnter(context, params.getRoomId(), params.getNickname(), params.getToken(), params.getTicket());
        String extra = params.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            LiveChatManager2.setFingerprintFromArgs(extra);
        }
        // The previous receiver is made inactive before its replacement registers, so from here on
        // only the new one dispatches messages.
        disableConnectionListener();
        connectionListener = new RoomMessageReceiver();
        LiveChatManager2.registerListener(connectionListener);
        LiveChatManager2.queueStart(context.getApplicationContext());
        subscribeMessages();
    }

    /**
     * Runs the enter steps in reverse; unsubscribeMessages also empties the buffer.
     */
    public synchronized void exit(Context context) {
        disableConnectionListener();
        LiveChatManager2.unregisterListener();
        LiveChatManager2.queueStop(context.getApplicationContext());
        unsubscribeMessages();
    }

    public long getServerTime() {
        return LiveChatManager2.getInstance().getRoomId();
    }

    public SpanResourceSource getListener() {
        return listener;
    }

    public Map<Integer, String> getLabels() {
        return labels;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Already-present listeners return early, so setEnabled(true) is not called twice.
     */
    public void addBatchListener(BatchMessageListener listener) {
        if (batchListeners.contains(listener)) {
            return;
        }
        if (listener instanceof Toggleable) {
            ((Toggleable) listener).setEnabled(true);
        }
        batchListeners.add(listener);
    }

    /**
     * There is no duplicate check, so a listener added twice receives each event twice.
     */
    public void addConnectionListener(ConnectionCallback listener) {
        connectionListeners.add(listener);
    }

    public void addSingleListener(int msgType, SingleMessageListener listener) {
        List<SingleMessageListener> list = singleListeners.get(msgType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            singleListeners.put(msgType, list);
        }
        if (list.contains(listener)) {
            return;
        }
        if (listener instanceof Toggleable) {
            ((Toggleable) listener).setEnabled(true);
        }
        list.add(listener);
    }

    /**
     * Registers the same listener under every given type. Each message carries one type, so the
     * listener still gets it once.
     */
    public void addSingleListeners(int[] msgTypes, SingleMessageListener listener) {
        if (msgTypes != null) {
            for (int msgType : msgTypes) {
                addSingleListener(msgType, listener);
            }
        }
    }

    /**
     * Always queues the runnable on the main looper, even when called from the main thread, so it
     * runs later and not inline.
     */
    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void setConfig(ChatConfig config) {
        this.config = config;
    }

    public void setAdminService(RoomAdminService adminService) {
        this.adminService = adminService;
    }

    /**
     * Private; only InstanceHolder calls it. The Gson instance reads MsgJsonStr values through
     * MsgJsonStrDeserializer.
     */
    private ChatRoomManager() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MsgJsonStr.class, new MsgJsonStrDeserializer());
        builder.serializeNulls().disableHtmlEscaping();
        gson = builder.create();
        messageBuffer = new MessageBuffer();
    }
}
