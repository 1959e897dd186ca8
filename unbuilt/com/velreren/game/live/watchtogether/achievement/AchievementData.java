package com.velreren.game.live.watchtogether.achievement;

import com.velreren.game.live.danmaku.DanmakuEffectInfo;
import com.velreren.game.live.expression.EmojiDm;

import json.JsonField;

/**
 * Initial broadcast data parsed from JSON; any field may be null if it is absent from the
 * response.
 */
public class AchievementData {

    @JsonField(value = "achievementTask")
    public AchievementTaskData achievementTask;

    @JsonField(value = "achievementStatus")
    public AchievementStatusData achievementStatus;

    @JsonField(value = "volumeInfo")
    public VolumeInfo mVolumeInfo;

    @JsonField(value = "switcher")
    public Switcher mSwitcher;

    @JsonField(value = "floatDm")
    public DanmakuEffectInfo floatDm;

    /**
     * Private, unlike the other fields; read it through getStreamMaskImage.
     */
    @JsonField(value = "streamMaskImage")
    private String streamMaskImage;

    @JsonField(value = "emojiDm")
    public EmojiDm emojiDm;

    public AchievementData() {
    }

    public EmojiDm getEmojiDm() {
        return emojiDm;
    }

    public DanmakuEffectInfo getFloatDm() {
        return floatDm;
    }

    public String getStreamMaskImage() {
        return streamMaskImage;
    }

}
