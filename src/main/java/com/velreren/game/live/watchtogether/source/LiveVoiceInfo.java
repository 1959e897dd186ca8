/*
 * Gson-mapped entry for an uploaded voice clip, holding the task id and URL from the response;
 * uploadVoice returns a list of these, and being Serializable it can go into a Bundle.
 */
package com.velreren.game.live.watchtogether.source;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class LiveVoiceInfo implements Serializable {

    @SerializedName("taskId")
    private String taskId;
    @SerializedName("url")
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
        // Quotes both fields, so a null field prints as 'null'.
        return "LiveVoiceInfo{" +
                "taskId='" + taskId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
