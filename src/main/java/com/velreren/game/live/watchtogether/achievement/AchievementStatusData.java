/*
 * Gson wrapper that holds the list of task states under "tasks".
 */
package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AchievementStatusData {

    @SerializedName("tasks")
    public List<AchievementStatus> tasks;
}
