/*
 * Serializable pair of an icon URL and an index; getIndex clamps negative stored values to 0, so a
 * stored -3 reads as 0.
 */
package com.velreren.danmaku.danmaku.model;

import java.io.Serializable;

public class FillWordInfo implements Serializable {
    private String iconUrl;
    private int index;

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getIndex() {
        return Math.max(this.index, 0);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
