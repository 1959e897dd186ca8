/*
 * Gson model for the broadcast initial data that AchievementDataMgr fetches per live room: the
 * task block, task status, volume info, feature switches, the float-danmaku effect config, a
 * stream mask image and emoji danmaku. AchievementDataMgr keeps one instance and rewrites its
 * achievementTask as chat messages arrive.
 */
package com.velreren.game.live.watchtogether.achievement;

import com.velreren.game.live.danmaku.DanmakuEffectInfo;
import com.velreren.game.live.expression.EmojiDm;

import com.google.gson.annotations.SerializedName;

public class AchievementData {

    @SerializedName(value = "achievementTask")
    public AchievementTaskData achievementTask;

    @SerializedName(value = "achievementStatus")
    public AchievementStatusData achievementStatus;

    @SerializedName(value = "volumeInfo")
    public VolumeInfo mVolumeInfo;

    @SerializedName(value = "switcher")
    public Switcher mSwitcher;

    @SerializedName(value = "floatDm")
    public DanmakuEffectInfo floatDm;

    @SerializedName(value = "streamMaskImage")
    private String streamMaskImage;

    @SerializedName(value = "emojiDm")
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
