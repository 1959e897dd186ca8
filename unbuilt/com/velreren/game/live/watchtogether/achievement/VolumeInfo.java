package com.velreren.game.live.watchtogether.achievement;

import annotation.ConfigField;

/**
 * Volume settings filled from config through the ConfigField names.
 */
public class VolumeInfo {
    /**
     * 音量
     */
    @ConfigField("volume")
    public int volume;

    /**
     * 是否静音
     */
    @ConfigField("muted")
    public boolean muted;

    /**
     * 回放音量
     */
    @ConfigField("vodVolume")
    public int vodVolume;
}
