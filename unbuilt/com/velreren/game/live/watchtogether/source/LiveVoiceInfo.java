package com.velreren.game.live.watchtogether.source;

import java.io.Serializable;

import json.JsonKey;

/**
 * One entry from the list returned by uploadVoice.
 */
public class LiveVoiceInfo implements Serializable {

    @JsonKey("taskId")
    private String taskId;
    @JsonKey("url")
    private String url;

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "LiveVoiceInfo{" +
                "taskId='" + taskId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
