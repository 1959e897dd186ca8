/*
 * Presenter for the normal portrait screen mode. Construction places the configured buttons into
 * the four bar groups and into the container, then hides the bars. It reports ScreenMode.PORTRAIT
 * and reads its fullscreen flag from the portrait flags of the player config. Unlike the two
 * fullscreen presenters, it overrides no back, slide or window handling.
 */
package com.velreren.zt.live.player.ui.screens;

import android.app.Activity;
import android.view.ViewGroup;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.config.BitFlags;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.ui.PlayerBtnConfig;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn.Gravity;

public class PortraitScreenPresenterImpl extends AbsScreenPresenter {

    public PortraitScreenPresenterImpl(Activity activity, AbsControllerView controlView, ViewGroup container, long allowFlags,
                                       PlayerBtnConfig viewClickListener) {
        super(activity, container, controlView, allowFlags);

        setupButtons(viewClickListener);
    }

    /**
     * Every position, custom included, is filled before the bars are hidden.
     */
    private void setupButtons(PlayerBtnConfig viewClickListener) {
        addButton(topGroup, viewClickListener.getTopBtns(), Gravity.TOP);
        addButton(bottomGroup, viewClickListener.getBottomBtns(), Gravity.BOTTOM);
        addButton(leftGroup, viewClickListener.getLeftBtns(), Gravity.LEFT);
        addButton(rightGroup, viewClickListener.getRightBtns(), Gravity.RIGHT);
        addButton(container, viewClickListener.getCustomBtns(), Gravity.CUSTOM);

        setBarsVisible(false);
    }

    private void addButton(ViewGroup view, int btnsStr, Gravity btnGravity) {
        // Passes 1 to the inherited addButton, where landscape passes 2 and portrait full screen
        // passes 3.
        addButton(view, btnsStr, btnGravity, 1);
    }

    @Override
    protected ScreenMode getScreenMode() {
        return ScreenMode.PORTRAIT;
    }

    @Override
    public boolean usesFullscreenFlag() {
        // Bit value 8 of the portrait flags decides the answer; the landscape presenter checks the
        // same bit in its landscape flags.
        return BitFlags.hasFlag(controlView.getLivePlayer().getPlayerConfig().getPortraitFlags(), 8L);
    }

}
