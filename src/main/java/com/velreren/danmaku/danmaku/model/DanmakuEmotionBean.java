package com.velreren.danmaku.danmaku.model;

/**
 * One danmaku emotion: its token in the text (e.g. "[smile]") and the image file that shows it.
 */
public class DanmakuEmotionBean {
    private String name;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
