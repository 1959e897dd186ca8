/*
 * Singleton store of chat messages in arrival order, with an index by message id used to spot ones
 * already received. addMessages drops known messages from the incoming list, appends and indexes
 * the rest, trims the list to 200 entries and then tells every listener; removeMessages takes
 * messages out of the list and tells listeners too. Callbacks from both run on the main thread,
 * posted through a main-looper Handler when the caller is on another thread. Mutating methods
 * synchronize on the singleton, so removeExisting's calls back into it reenter the lock already
 * held.
 */
package chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessageManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile ChatMessageManager instance;
    /**
     * 所有消息
     */
    private ArrayList<MsgInfo> messages = new ArrayList<>(150);
    /**
     * 所有消息缓存对应的索引
     */
    // 用于在 消息id索引中 去除重复的消息
    private Map<String, MsgInfo> messagesById = new HashMap<>();
    /**
     * Copy-on-write, so each callback loop walks a snapshot and listeners may add or remove
     * listeners from inside a callback.
     */
    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 主线程handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatMessageManager() {
    }

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否主线程
     */
    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId());
    }

    /**
     * 清理消息
     */
    private void trimMessages() {
        // Past 200 entries the excess at the front, the oldest, is collected and removed; e.g. 230
        // messages gives num 30, so the first 30 are removed.
        if (messages.size() > 200) {
            int num = messages.size() - 200;

            List<MsgInfo> removeMessages = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                removeMessages.add(messages.get(i));
            }
            messages.removeAll(removeMessages);
        }
    }

    /**
     * 添加消息
     */
    public synchronized void addMessages(List<MsgInfo> messages) {
        // Changes the caller's list in place, dropping messages already known. Those are also
        // taken out of the id index; the ones added are indexed by message id.
        removeExisting(messages);
        // The list may be empty after de-duplication; then nothing is stored and no listener is
        // called.
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
            for (MsgInfo msg : messages) {
                if (msg != null && msg.getExtraInfo() != null && !TextUtils.isEmpty(msg.getExtraInfo().getMsgId())) {
                    messagesById.put(msg.getExtraInfo().getMsgId(), msg);
                }
            }
            trimMessages();
            // Listeners get the caller's list object itself; when posted, they read it when the
            // Runnable runs, not as it was at this point.
            if (!isMainThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (MessageListener listener : listeners) {
                            listener.onMessagesAdded(messages);
                        }
                    }
                });
            } else {
                for (MessageListener listener : listeners) {
                    listener.onMessagesAdded(messages);
                }
            }
        }

    }

    private void removeExisting(List<MsgInfo> messages) {
        if (messages != null && messages.size() > 0) {
            ArrayList<MsgInfo> removedMsgs = new ArrayList<>();
            for (MsgInfo rawMsg : messages) {
                // Called on the same singleton while addMessages holds its lock, which
                // synchronized methods reenter. E.g. with id a indexed and input [a, b], a is
                // removed here and listeners later receive [b].
                if (ChatMessageManager.getInstance().containsMessage(rawMsg)) {
                    removedMsgs.add(rawMsg);

                    ChatMessageManager.getInstance().removeFromIndex(rawMsg);
                }
            }
            messages.removeAll(removedMsgs);
        }
    }

    public void addListener(MessageListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized boolean containsMessage(MsgInfo msg) {
        if (msg == null || msg.getExtraInfo() == null) {
            return false;
        }
        // A null message id finds nothing, because addMessages only indexes non-empty ids, so such
        // messages never count as known.
        return messagesById.get(msg.getExtraInfo().getMsgId()) != null ? true : false;
    }

    /**
     * Drops the messages and their id index, so a new live starts with neither.
     */
    public synchronized void clear() {
        messages.clear();
        messagesById.clear();
    }

    /**
     * Returns the live list itself without taking the lock.
     */
    public ArrayList<MsgInfo> getMessages() {
        return messages;
    }

    public synchronized boolean hasMessages() {
        // Checks the id index, not the list, so messages without an id do not count.
        return messagesById != null && messagesById.size() > 0;
    }

    public synchronized void removeFromIndex(MsgInfo msg) {
        if (msg.getExtraInfo() == null || TextUtils.isEmpty(msg.getExtraInfo().getMsgId())) {
            return;
        }
        messagesById.remove(msg.getExtraInfo().getMsgId());
    }

    public synchronized void removeMessages(final List<MsgInfo> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.removeAll(messages);
            if (!isMainThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (MessageListener listener : listeners) {
                            listener.onMessagesRemoved(messages);
                        }
                    }
                });
            } else {
                for (MessageListener listener : listeners) {
                    listener.onMessagesRemoved(messages);
                }
            }
        }

    }

    public void removeListener(MessageListener listener) {

        listeners.remove(listener);
    }

    public interface MessageListener {
        void onMessagesAdded(List<MsgInfo> message);

        void onMessagesRemoved(List<MsgInfo> message);
    }

}
