/*
 * Per-message callback, registered on ChatRoomManager for one or more message types.
 */
package chatroom;

import com.velreren.zt.live.room.chat.MsgInfo;

public interface SingleMessageListener {

    void onSingleMessage(MsgInfo messageInfo);
}
