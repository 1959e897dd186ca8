/*
 * Keeps one chat room's message feed and passes the room-manager requests through to a chat data
 * source. connect creates the data source and the chat manager, registers a batch listener with
 * the shared ChatRoomManager and then connects to the room. Each batch is converted from MsgInfo
 * to MessageInfo and posted to the main thread, where it reaches the caller's listener only while
 * that batch listener is still the current one. disconnect removes the listener and releases the
 * manager. The ban and admin calls use the data source that connect creates, so connect comes
 * first.
 */
package com.velreren.data.source.chat;

import android.content.Context;

import com.velreren.live.libchat.MessageInfo;
import com.velreren.live.push.ui.chat.LiveChatManager;
import com.velreren.live.push.ui.chat.datasource.ChatDataSource;
import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.List;

import chatroom.BatchMessageListener;
import chatroom.ChatRoomManager;

import io.reactivex.Observable;

/**
 * A chat room's feed and its room-manager requests. The connection is the live chat manager's;
 * this model listens to every message of the room, notices included, and hands them on as
 * MessageInfo on the main thread.
 */
public class ChatModel {

    public interface MessageListener {
        void onMessages(List<MessageInfo> list);
    }

    private LiveChatManager chatManager;
    private ChatDataSource dataSource;
    private BatchMessageListener batchListener;

    public void connect(Context context, long chatId, long roomId, final MessageListener listener) {
        dataSource = new ChatDataSource(context);
        chatManager = new LiveChatManager(context);
        chatManager.setChatId(chatId);
        batchListener = new BatchMessageListener() {
            @Override
            public void onBatchReceived(List<MsgInfo> messageInfos) {
                // The list is built on the thread that delivers the batch, so only finished
                // MessageInfo objects cross to the main thread.
                final List<MessageInfo> list = new ArrayList<>();
                for (MsgInfo msg : messageInfos) {
                    list.add(MessageInfo.from(msg));
                }
                ChatRoomManager.getInstance().postToMain(() -> {
                    // The post runs later, so disconnect may already have set batchListener to
                    // null, or another connect may have replaced it; either way that batch is
                    // dropped instead of reaching a stale listener.
                    if (batchListener == this) {
                        listener.onMessages(list);
                    }
                });
            }
        };
        ChatRoomManager.getInstance().addBatchListener(batchListener);
        chatManager.connectChatRoom(roomId);
    }

    public void disconnect() {
        // Both null checks let disconnect run before connect or twice in a row without failing.
        if (batchListener != null) {
            ChatRoomManager.getInstance().removeBatchListener(batchListener);
            // Clearing the field is also what makes batches that are already posted fail the check
            // in onBatchReceived.
            batchListener = null;
        }
        if (chatManager != null) {
            chatManager.release();
            chatManager = null;
        }
    }

    public Observable<Object> banUser(long userId, long chatId, long roomId, String banType) {
        return dataSource.banUser(userId, chatId, roomId, banType);
    }

    public Observable<Integer> addAdmin(long userId, long roomId) {
        return dataSource.addAdmin(userId, roomId);
    }

    public Observable<Integer> removeAdmin(long userId, long roomId) {
        return dataSource.removeAdmin(userId, roomId);
    }
}
