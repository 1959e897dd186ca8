/*
 * Callback that receives each non-empty batch of chat messages that ChatRoomManager dispatches.
 */
package chatroom;

import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.List;

public interface BatchMessageListener {
    void onBatchReceived(List<MsgInfo> messageInfos);
}
