package com.velreren.game.live.expression;

import java.util.List;

import jsonmapping.JsonName;

/**
 * Emoji package description: one zip URL, entry list and tips.
 */
public class EmojiDm {
    @JsonName("downloadUrl")
    public String downloadUrl;
    @JsonName("emojiDmList")
    public List<ExpData> emojiList;
    @JsonName("vipTips")
    public DmColorTips vipTips;
}
