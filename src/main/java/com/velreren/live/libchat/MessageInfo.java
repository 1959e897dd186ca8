package com.velreren.live.libchat;

import com.velreren.game.live.chat.UserInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message as the game-live chat list shows it: its type, who sent it and its body. The
 * room feed delivers MsgInfo; from() reads one into this form.
 */
public class MessageInfo {

    private final int type;
    private final long userId;
    private final UserInfo userInfo;
    private final Body body;

    public MessageInfo(int type, UserInfo userInfo, Body body) {
        this.type = type;
        this.userId = userInfo.getUserId();
        this.userInfo = userInfo;
        this.body = body;
    }

    /**
     * The body's code is the notifyType of the message's extra JSON (200009 for a programme list
     * update in a private message), 0 when it has none.
     */
    public static MessageInfo from(MsgInfo msg) {
        int code = 0;
        String extra = msg.getExtraJson();
        if (extra != null && extra.startsWith("{")) {
            try {
                code = new JSONObject(extra).optInt("notifyType", 0);
            } catch (JSONException ignored) {
            }
        }
        UserInfo user = new UserInfo(msg.getUserId(), msg.getNickname(), msg.getIcon(), false);
        return new MessageInfo(msg.getMsgType(), user, new Body(code, msg.getContent()));
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Body getBody() {
        return body;
    }

    /** What the message carries: a code for notices and the text for chat lines. */
    public static class Body {
        private final int code;
        private final String content;

        public Body(int code, String content) {
            this.code = code;
            this.content = content;
        }

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }
    }
}
