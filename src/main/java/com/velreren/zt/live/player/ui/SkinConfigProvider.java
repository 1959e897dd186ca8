package com.velreren.zt.live.player.ui;

/**
 * The default controls. Button flags: 2 play/pause, 8 seek bar, 16 refresh, 256 gyroscope,
 * 32 bit rate, 64 Dolby audio, 2048 toolbar toggle, 4096 the operator's free data plan.
 */
public final class SkinConfigProvider {
    private SkinConfigProvider() {
    }

    public static SkinConfig getDefault() {
        PlayerBtnConfig portrait = new PlayerBtnConfig(4096, 2 | 8 | 16, 0, 0, 0);
        PlayerBtnConfig landscape = new PlayerBtnConfig(4096 | 64, 2 | 8 | 16 | 32, 0, 256, 0);
        PlayerBtnConfig portraitFull = new PlayerBtnConfig(0, 2 | 8, 0, 0, 0);
        return new SkinConfig(portrait, landscape, portraitFull);
    }
}
