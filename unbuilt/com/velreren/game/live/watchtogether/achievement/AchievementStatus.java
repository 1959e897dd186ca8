package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import json.JsonField;

/**
 * Per-task status entry from JSON, with progress, lamp and optional stage statuses.
 */
public class AchievementStatus {

    @JsonField("id")
    public long id;

    @JsonField("status")
    public int status;

    @JsonField("progress")
    public long progress;

    @JsonField("lampTime")
    public int lampTime;

    @JsonField("multiStage")
    public int multiStage;

    @JsonField("lampStageId")
    public long lampStageId;

    @JsonField("stageList")
    public List<Stage> stageList;

    /**
     * Status of one stage, keyed by stageId.
     */
    public static class Stage {
        @JsonField("stageId")
        public long stageId;

        @JsonField("status")
        public int status;
    }
}
