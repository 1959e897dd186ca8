/*
 * Gson model for one task's live state in the achievementStatus block, keyed by task id: status,
 * progress, lamp repeat count, multi-stage flag, lamp stage id and per-stage statuses.
 */
package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AchievementStatus {

    @SerializedName("id")
    public long id;

    @SerializedName("status")
    public int status;

    @SerializedName("progress")
    public long progress;

    @SerializedName("lampTime")
    public int lampTime;

    @SerializedName("multiStage")
    public int multiStage;

    @SerializedName("lampStageId")
    public long lampStageId;

    @SerializedName("stageList")
    public List<Stage> stageList;

    public static class Stage {
        @SerializedName("stageId")
        public long stageId;

        @SerializedName("status")
        public int status;
    }
}
