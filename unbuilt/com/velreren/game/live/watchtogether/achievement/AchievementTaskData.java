package com.velreren.game.live.watchtogether.achievement;

import java.util.List;

import json.JsonField;

/**
 * JSON task list with the title and rule text shown alongside it.
 */
public class AchievementTaskData {

    @JsonField("title")
    public String title;

    @JsonField("ruleText")
    public String ruleText;

    @JsonField("tasks")
    public List<AchievementTask> tasks;
}
