package login.model;

/**
 * The account that already holds the phone number a user tried to bind (answer P00404): the
 * token that lets the user take the number over, and the other account's uid, icon, nickname and
 * whether it is a VIP, shown before the user confirms.
 */
public class SnatchInfo implements SessionCallback {
    public final String snatchToken;
    public final String uid;
    public final String icon;
    public final String nickname;
    public final boolean vip;

    public SnatchInfo(String snatchToken, String uid, String icon, String nickname, boolean vip) {
        this.snatchToken = snatchToken;
        this.uid = uid;
        this.icon = icon;
        this.nickname = nickname;
        this.vip = vip;
    }

    public String getSnatchToken() {
        return snatchToken;
    }

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isVip() {
        return vip;
    }
}
