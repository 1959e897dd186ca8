/*
 * Gson-mapped on/off switches for the gift card, draw and achievement features, each stored as an
 * int where 1 means on.
 */
package com.velreren.game.live.watchtogether.achievement;

import com.google.gson.annotations.SerializedName;

public class Switcher {
    public static final int SWITCHER_ON = 1;
    public static final int SWITCHER_OFF = 0;

    /**
     * 礼品卡开关
     */
    @SerializedName("giftCard")
    private int giftCard;

    /**
     * 抽奖开关
     */
    @SerializedName("draw")
    private int draw;

    /**
     * 成就开关
     */
    @SerializedName("achievement")
    private int achievement;

    public int getAchievement() {
        return achievement;
    }

    public int getDraw() {
        return draw;
    }

    public boolean isDrawOpen() {
        // Only the exact value 1 counts as open; 0 or any other value reads as closed.
        return draw == SWITCHER_ON;
    }

    public boolean isGiftCardOpen() {
        return giftCard == SWITCHER_ON;
    }

    public void setAchievement(int achievement) {
        this.achievement = achievement;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public void setGiftCard(int giftCard) {
        this.giftCard = giftCard;
    }
}
