/*
 * Holds on/off flags for VR, gyro and Dolby playback, all false by default, plus a Mode enum
 * naming the three; only the gyro flag can be read back.
 */
package com.velreren.zt.live.player.model;

public class PlayMode {

    private boolean vrEnabled = false;
    private boolean gyroEnabled = false;
    private boolean dolbyEnabled = false;

    public void setVrEnabled(boolean vrEnabled) {
        this.vrEnabled = vrEnabled;
    }

    public void setGyroEnabled(boolean gyroEnabled) {
        this.gyroEnabled = gyroEnabled;
    }

    public boolean isGyroEnabled() {
        return gyroEnabled;
    }

    public PlayMode() {
    }

    public enum Mode {
        VR,
        GYRO,
        DOLBY,
    }

}
