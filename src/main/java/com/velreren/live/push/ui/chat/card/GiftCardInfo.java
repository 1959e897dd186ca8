/*
 * Holds one gift event for the card display: sender, gift, count, combo, price and display
 * duration, plus a star name and avatar set after construction. Whether the sender is the current
 * user is fixed in the constructor. Combo, duration and the star fields can still change while the
 * entry waits in the queue.
 */
package com.velreren.live.push.ui.chat.card;

import android.text.TextUtils;

import com.velreren.live.push.ui.QYLiveTool;

public class GiftCardInfo {
    private String userId;
    private long giftId;
    private String userName;
    private String avatarUrl;
    private String iconUrl;
    private String giftName;
    private int count;
    private int combo;
    private long price;
    private String starName;
    private String starAvatar;
    private boolean isSelf = false;
    private long duration;

    public GiftCardInfo(String userId, long giftId, String userName,
                        String avatarUrl, String iconUrl,
                        String giftName, int count, int combo, long price, long duration) {
        this.userId = userId;
        this.giftId = giftId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.iconUrl = iconUrl;
        this.giftName = giftName;
        this.count = count;
        this.combo = combo;
        this.price = price;
        this.duration = duration;
        // Compared once against the user id from QYLiveTool, so a later change of the logged-in
        // user does not update this flag.
        this.isSelf = TextUtils.equals(userId, QYLiveTool.INSTANCE.getUserInteraction().getUserId());
    }

    @Override
    public boolean equals(Object o) {
        if ((o != null) && (o instanceof GiftCardInfo)) {
            GiftCardInfo info = (GiftCardInfo) o;
            if (TextUtils.equals(this.userId, info.getUserId()) && this.giftId == info.getGiftId()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public int getCombo() {
        return this.combo;
    }

    public int getCount() {
        return this.count;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getGiftId() {
        return this.giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Total value of the event, used for ordering. For example, price 50 and count 10 give 500,
     * computed in long arithmetic.
     */
    public long getPriority() {
        return this.price * count;
    }

    public String getStarAvatar() {
        return this.starAvatar;
    }

    public String getStarName() {
        return this.starName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isSelf() {
        return this.isSelf;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setDuration(long duration) {
        // Values below 1 are raised to 1, so a duration of 5 divided by 10 becomes 1 instead of 0;
        // the constructor does not apply this clamp.
        this.duration = duration;
        if (this.duration < 1) {
            this.duration = 1;
        }
    }

    public void setStarAvatar(String avatar) {
        this.starAvatar = avatar;
    }

    public void setStarName(String name) {
        this.starName = name;
    }
}
