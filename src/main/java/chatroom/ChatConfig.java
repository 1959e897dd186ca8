/*
 * Immutable-by-builder settings for one chat room: app, user and room ids, token, nickname and
 * on/off flags. Callers fill a Builder and call build, which copies every builder field into the
 * config, except panelHeight, which has no builder setter. ChatRoomManager stores the result
 * through setConfig and hands it out through its static getConfig.
 */
package chatroom;

public class ChatConfig {

    private int appId;
    private long userId;
    private long roomId;
    private String token;
    private String nickname;
    private boolean authorized;
    /**
     * Defaults to true, and the builder repeats that default, so enabled stays on unless
     * setEnabled(false) is called.
     */
    private boolean enabled = true;
    /**
     * No builder call sets it, so panels fall back to their own default height.
     */
    private int panelHeight;

    /**
     * Prefer Builder.build; this copies the builder's values, so changing the builder afterwards
     * does not affect this config.
     */
    public ChatConfig(Builder builder) {
        this.userId = builder.userId;
        this.roomId = builder.roomId;
        this.appId = builder.appId;
        this.token = builder.token;
        this.nickname = builder.nickname;
        this.authorized = builder.authorized;
        this.enabled = builder.enabled;
    }

    public int getAppId() {
        return appId;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * The enter-room tip template ("{USER_NICKNAME}..."), which the builder takes as the token.
     */
    public String getEnterRoomMsg() {
        return token;
    }

    /**
     * Fans badges show when the config is enabled.
     */
    public boolean isFansBadgeEnabled() {
        return enabled;
    }

    /**
     * Danmaku colours show for authorized rooms only.
     */
    public boolean isDmColorEnabled() {
        return authorized;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    /**
     * The only setter after build; ChatRoomManager.reportEnter overwrites this value on every
     * enter, so a userId given to the builder does not survive joining a room.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Fields left unset keep Java defaults (0, null or false), apart from enabled, which starts
     * true.
     */
    public static class Builder {

        private int appId;
        private long userId;
        private long roomId;
        private String token;
        private String nickname;
        private boolean authorized;
        private boolean enabled = true;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public ChatConfig build() {
            return new ChatConfig(this);
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setRoomId(long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
