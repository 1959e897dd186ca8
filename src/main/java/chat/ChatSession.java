/*
 * Static start and stop for one chat-room session: start wraps the ids, ticket, cookie and
 * nickname (as extra) in EnterParams, records pid and a started flag, then enters through
 * ChatRoomManager; stop acts only after a start, may exit the room and resets the id.
 */
package chat;

import android.content.Context;

import chatroom.ChatRoomManager;
import chatroom.EnterParams;

public class ChatSession {

    /**
     * -1 when no session is recorded.
     */
    private static long sessionId = -1;
    private static boolean started;

    public static int sourceType = 2;


    public static void start(Context context, long pid, String uid, String userTicket, String authCookie,
                                String nickname) {


        EnterParams ep = new EnterParams(pid, uid, userTicket, authCookie);

        ep.setExtra(nickname);

        started = true;
        sessionId = pid;

        ChatRoomManager.getInstance().enter(context, ep);
    }

    public synchronized static void stop(Context context) {
        if (!started) {
            return;
        }

        started = false;
        if (ChatSession.sessionId == ChatRoomManager.getInstance().getServerTime()) {
            ChatRoomManager.getInstance().exit(context);
        }
        ChatSession.sessionId = -1;
    }

}
