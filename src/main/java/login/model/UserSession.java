/*
 * Value holder for a logged-in user: id, name, avatar, token and VIP flag. The constructor sets
 * them and getters read them, and the fields are also public.
 */
package login.model;

public class UserSession {

    public String token;
    public String userId;
    public String userName;
    public String avatar;
    public boolean vip;

    /**
     * Arguments are taken in the order id, name, avatar, token, vip, which differs from the field
     * declaration order.
     */
    public UserSession(String str, String str2, String api, String phashedString, boolean z) {
        userId = str;
        userName = str2;
        avatar = api;
        token = phashedString;
        vip = z;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isVip() {
        return this.vip;
    }
}
