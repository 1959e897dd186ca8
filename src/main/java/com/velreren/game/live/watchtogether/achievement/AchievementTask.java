/*
 * Model of one achievement task. Its display fields are parsed by Gson or built by convert from a
 * chat task-list message. Its live state (status, progress, lampTime, lampStageId and per-stage
 * status) is written by AchievementDataMgr from achievement messages and carried over when the
 * task list is replaced. For multiStage 2 the light effect comes from the stage whose id equals
 * lampStageId, found with findStageByStageId.
 */
package com.velreren.game.live.watchtogether.achievement;

import com.velreren.zt.live.room.chat.ExtraInfo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AchievementTask {

    @SerializedName("id")
    public long id;

    @SerializedName("taskType")
    public int taskType;

    @SerializedName("taskTargetId")
    public long taskTargetId;

    @SerializedName("taskTargetText")
    public String taskTargetText;

    @SerializedName("taskValue")
    public long taskValue;

    @SerializedName("name")
    public String name;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("description")
    public String description;

    @SerializedName("previewUrl")
    public String previewUrl;

    @SerializedName("effectWebp")
    public String effectWebp;

    @SerializedName("processColor")
    public String processColor;

    @SerializedName("iconColor")
    public String iconColor;

    @SerializedName("iconText")
    public String iconText;

    @SerializedName("achievedPicture")
    public String achievedPicture;

    @SerializedName("multiStage")
    public int multiStage;

    @SerializedName("stageList")
    public List<Stage> stageList;

    @SerializedName("avatarItems")
    public String avatarItems;

    /**
     * Not set by convert; AchievementDataMgr fills it from achievement updates.
     */
    public int status;

    public long progress;
    /**
     * Repeat count used when the light effect is queued.
     */
    public int lampTime;
    public long lampStageId;

    public static class Stage {
        @SerializedName("stageId")
        public long stageId;

        @SerializedName("previewUrl")
        public String previewUrl;

        @SerializedName("stageValue")
        public long stageValue;

        @SerializedName("effectWebp")
        public String effectWebp;

        /**
         * Set from achievement messages by matching stageId.
         */
        public int status;
    }

    /**
     * Copies the message fields onto a new task one to one under the task's own names; for
     * example, the extra word becomes effectWebp and the match status becomes multiStage. Live
     * state stays at its defaults (status 0, progress 0), and stageList stays null when the
     * message has no stages. Returns null for null input.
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
     * Linear search that returns the first stage with this id, or null when the list is null or
     * nothing matches.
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
