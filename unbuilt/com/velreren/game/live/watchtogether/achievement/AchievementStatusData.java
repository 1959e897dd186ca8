package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import json.JsonField;

/**
 * JSON wrapper for the list of task statuses.
 */
public class AchievementStatusData {

    @JsonField("tasks")
    public List<AchievementStatus> tasks;
}
