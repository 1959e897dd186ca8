/*
 * Carries one change of the danmaku display settings. The mask fixed at construction says which
 * values are meant, and the setters fill in those values. A reader checks containType for a bit
 * before reading the matching getter, since values outside the mask keep their defaults (0, false
 * or null) and say nothing.
 */
package com.renberia.sdk.displayconfig;

import java.util.List;

/**
 * A change of the danmaku display settings. The type mask tells which settings it carries
 * (1 transparency, 2 font, 4 speed, 8 area, 16 subtitle area, 32 colours, 64 image emoji,
 * 128 keywords, 256 red packet, 512 system, 1024 top, 2048 bottom); the presenter applies only
 * those.
 */
public class DanmakuShowSetting {
    /**
     * Fixed for the object's life, so no setter can change which settings a change carries.
     */
    private final int types;
    /**
     * Like the other values, this is 0 unless it is set, so read it only when the mask has its bit
     * (1).
     */
    private int transparency;
    private int font;
    private int speed;
    private int area;
    private boolean blockRedPacket;
    private boolean blockColours;
    private boolean blockImageEmoji;
    private boolean blockDanmakuInSubtitleArea;
    private boolean blockSystemDanmaku;
    private boolean blockTopDanmaku;
    private boolean blockBottomDanmaku;
    private List<String> keywords;

    public DanmakuShowSetting(int types) {
        this.types = types;
    }

    /**
     * True when any bit of type is in the mask. With types 6 (font and speed), containType(2)
     * gives 6 & 2 = 2, true, and containType(8) gives 0, false. A combined argument such as 3 is
     * true if either bit is set.
     */
    public boolean containType(int type) {
        return (types & type) != 0;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Percent of the screen height that danmaku may cover.
     */
    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setBlockRedPacket(boolean blockRedPacket) {
        this.blockRedPacket = blockRedPacket;
    }

    public boolean isBlockColours() {
        return blockColours;
    }

    public void setBlockColours(boolean blockColours) {
        this.blockColours = blockColours;
    }

    public boolean isBlockImageEmoji() {
        return blockImageEmoji;
    }

    public void setBlockImageEmoji(boolean blockImageEmoji) {
        this.blockImageEmoji = blockImageEmoji;
    }

    public boolean isBlockDanmakuInSubtitleArea() {
        return blockDanmakuInSubtitleArea;
    }

    public void setBlockDanmakuInSubtitleArea(boolean blockDanmakuInSubtitleArea) {
        this.blockDanmakuInSubtitleArea = blockDanmakuInSubtitleArea;
    }

    public boolean isBlockSystemDanmaku() {
        return blockSystemDanmaku;
    }

    public boolean isBlockTopDanmaku() {
        return blockTopDanmaku;
    }

    public boolean isBlockBottomDanmaku() {
        return blockBottomDanmaku;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
