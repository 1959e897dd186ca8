package login.model;

/**
 * One account that was logged in on this device and can be switched back to without a password:
 * its display data, the opt key (token) that logs it in again, and the key's time limits.
 */
public class AccountItem {
    private String icon;
    private String name;
    private String phoneNum;
    private String vipLevel;
    private String userId;
    private String token;
    private long addTime;
    private long expireTime;
    private boolean selected;
    private boolean editable;

    public AccountItem() {
        this("", "", "", "", "", "", 0L, 0L, false, false);
    }

    public AccountItem(String icon, String name, String phoneNum, String vipLevel, String userId,
                       String token, long addTime, long expireTime) {
        this(icon, name, phoneNum, vipLevel, userId, token, addTime, expireTime, false, false);
    }

    public AccountItem(String icon, String name, String phoneNum, String vipLevel, String userId,
                       String token, long addTime, long expireTime, boolean selected, boolean editable) {
        this.icon = icon;
        this.name = name;
        this.phoneNum = phoneNum;
        this.vipLevel = vipLevel;
        this.userId = userId;
        this.token = token;
        this.addTime = addTime;
        this.expireTime = expireTime;
        this.selected = selected;
        this.editable = editable;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getAvatarUrl() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * The VIP level icon shown beside the name is the level value the server gave.
     */
    public String getVipLevelIcon() {
        return vipLevel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The opt key that identifies this saved account to the server.
     */
    public String getAccountKey() {
        return token;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * An entry without an opt key can no longer log in.
     */
    public boolean isInvalid() {
        return token == null || token.isEmpty();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Only rows shown in edit mode offer deletion.
     */
    public boolean isDeletable() {
        return editable;
    }
}
