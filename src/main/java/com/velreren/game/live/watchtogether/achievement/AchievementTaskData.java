/*
 * Gson model for the task block: title, rule text and the task list that AchievementDataMgr
 * updates and replaces.
 */
package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AchievementTaskData {

    @SerializedName("title")
    public String title;

    @SerializedName("ruleText")
    public String ruleText;

    @SerializedName("tasks")
    public List<AchievementTask> tasks;
}
