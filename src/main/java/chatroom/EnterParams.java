/*
 * Arguments for one ChatRoomManager.enter call: room id, nickname, token and ticket are fixed when
 * constructed, and extra is optional and set afterwards. The nickname and token decide whether the
 * ticket identifies the user.
 */
package chatroom;

public class EnterParams {

    private long roomId;
    private String nickname;
    private String token;
    private String ticket;
    private String extra;

    public EnterParams(long roomId, String nickname, String token, String ticket) {
        this.roomId = roomId;
        this.nickname = nickname;
        this.token = token;
        this.ticket = ticket;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTicket() {
        return ticket;
    }

    public String getExtra() {
        return extra;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }

    /**
     * When extra is left null or empty, enter skips setting the SDK fingerprint.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
