/*
 * Gson model of one expression pack: the zip download URL, the emoji entries under key
 * emojiDmList, and the VIP tips.
 */
package com.velreren.game.live.expression;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EmojiDm {
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("emojiDmList")
    public List<ExpData> emojiList;
    @SerializedName("vipTips")
    public DmColorTips vipTips;
}
