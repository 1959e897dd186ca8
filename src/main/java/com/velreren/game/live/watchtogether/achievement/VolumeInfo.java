/*
 * Gson-mapped volume state: live volume, mute flag and playback volume, read and written through
 * public fields.
 */
package com.velreren.game.live.watchtogether.achievement;

import com.google.gson.annotations.SerializedName;

public class VolumeInfo {
    /**
     * 音量
     */
    @SerializedName("volume")
    public int volume;

    /**
     * 是否静音
     */
    @SerializedName("muted")
    public boolean muted;

    /**
     * 回放音量
     */
    @SerializedName("vodVolume")
    public int vodVolume;
}
