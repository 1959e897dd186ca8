package com.velreren.game.live.watchtogether.achievement;

import com.velreren.zt.live.room.chat.ExtraInfo;

import java.util.ArrayList;
import java.util.List;

import json.JsonField;

/**
 * Achievement task definition from JSON or from a task-list chat message. The status, progress and
 * lamp fields have no JSON key and are filled from achieve messages.
 */
public class AchievementTask {

    @JsonField("id")
    public long id;

    @JsonField("taskType")
    public int taskType;

    @JsonField("taskTargetId")
    public long taskTargetId;

    @JsonField("taskTargetText")
    public String taskTargetText;

    @JsonField("taskValue")
    public long taskValue;

    @JsonField("name")
    public String name;

    @JsonField("imageUrl")
    public String imageUrl;

    @JsonField("description")
    public String description;

    @JsonField("previewUrl")
    public String previewUrl;

    @JsonField("effectWebp")
    public String effectWebp;

    @JsonField("processColor")
    public String processColor;

    @JsonField("iconColor")
    public String iconColor;

    @JsonField("iconText")
    public String iconText;

    @JsonField("achievedPicture")
    public String achievedPicture;

    @JsonField("multiStage")
    public int multiStage;

    @JsonField("stageList")
    public List<Stage> stageList;

    @JsonField("avatarItems")
    public String avatarItems;

    public int status;

    public long progress;
    public int lampTime;
    public long lampStageId;

    /**
     * One stage of a multi-stage task; status is set at runtime and not parsed.
     */
    public static class Stage {
        @JsonField("stageId")
        public long stageId;

        @JsonField("previewUrl")
        public String previewUrl;

        @JsonField("stageValue")
        public long stageValue;

        @JsonField("effectWebp")
        public String effectWebp;

        public int status;
    }

    /**
     * Builds a task from a chat-room list entry by field mapping, e.g. the effect comes from
     * getExtraWord and multiStage from getMatchStatus. Returns null for null input. Runtime status
     * fields start at zero and stageList stays null when the entry has no stages.
     */
    public static AchievementTask convert(ExtraInfo.AchievementUpdateListInfo hId) {
        if (hId == null) {
            return null;
        }
        AchievementTask task = new AchievementTask();
        task.id = hId.getTaskId();
        task.name = hId.getName();
        task.imageUrl = hId.getIconUrl();
        task.taskType = hId.getTaskType();
        task.taskTargetId = hId.getTaskTypeId();
        task.taskValue = hId.getTaskValue();
        task.description = hId.getDescription();
        task.previewUrl = hId.getPicUrl();
        task.effectWebp = hId.getExtraWord();
        task.processColor = hId.getPcPicture();
        task.iconColor = hId.getIconCode();
        task.iconText = hId.getItemText();
        task.achievedPicture = hId.getAppPic();
        task.multiStage = hId.getMatchStatus();

        if (hId.getStages() != null) {
            task.stageList = new ArrayList<>();
            for (ExtraInfo.AchievementUpdateListInfo.Stage sg : hId.getStages()) {
                AchievementTask.Stage stage = new AchievementTask.Stage();
                stage.stageId = sg.getStageId();
                stage.stageValue = sg.getStageValue();
                stage.previewUrl = sg.getPicUrl();
                stage.effectWebp = sg.getExtraWord();
                task.stageList.add(stage);
            }
        }
        return task;
    }

    public AchievementTask() {
    }

    /**
     * Linear search; returns the first stage with the id, or null when none matches or stageList
     * is null.
     */
    public Stage findStageByStageId(long stageId) {
        if (stageList != null) {
            for (Stage s : stageList) {
                if (s.stageId == stageId) {
                    return s;
                }
            }
        }
        return null;
    }


}
