/*
 * Holds one PlayerBtnConfig each for portrait, landscape and portrait full screen, all fixed in
 * the constructor and returned as they are; a null passed in comes back as null from its getter.
 */
package com.velreren.zt.live.player.ui;

/** The buttons of each screen mode's controls. */
public class SkinConfig {
    private final PlayerBtnConfig portraitSkin;
    private final PlayerBtnConfig landscapeSkin;
    /**
     * In the default skin this holds only play/pause and the seek bar in the bottom bar, 2 | 8.
     */
    private final PlayerBtnConfig portraitFullSkin;

    public SkinConfig(PlayerBtnConfig portraitSkin, PlayerBtnConfig landscapeSkin, PlayerBtnConfig portraitFullSkin) {
        this.portraitSkin = portraitSkin;
        this.landscapeSkin = landscapeSkin;
        this.portraitFullSkin = portraitFullSkin;
    }

    public PlayerBtnConfig getPortraitSkin() {
        return portraitSkin;
    }

    public PlayerBtnConfig getLandscapeSkin() {
        return landscapeSkin;
    }

    public PlayerBtnConfig getPortraitFullSkin() {
        return portraitFullSkin;
    }
}
