/*
 * Presenter for the landscape screen mode. On construction it puts the configured buttons into the
 * top, bottom, left and right bar groups and into the container, then hides the bars. While the
 * inherited locked field is set, back presses are consumed with a toast and slide gestures are
 * dropped; otherwise back asks the video view for portrait mode. Window fullscreen is reapplied
 * through BitRateUtils on request and on activity resume, but only while the fullscreen field is
 * set and the presenter is active.
 */
package com.velreren.zt.live.player.ui.screens;

import android.app.Activity;
import android.view.ViewGroup;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.config.BitFlags;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.ui.PlayerBtnConfig;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn.Gravity;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.ToastUtil;

public class LandscapeFullscreenPresenterImpl extends AbsScreenPresenter {

    public LandscapeFullscreenPresenterImpl(Activity activity, AbsControllerView controlView, ViewGroup container, long allowFlags,
                                            PlayerBtnConfig viewClickListener, boolean locked) {
        super(activity, container, controlView, allowFlags);
        setupButtons(viewClickListener);
    }

    /**
     * Each position's buttons come from the matching getter of the config. Custom buttons go
     * straight into the container rather than a bar group, and the bars start hidden once every
     * group is filled.
     */
    private void setupButtons(PlayerBtnConfig viewClickListener) {
        addButton(topGroup, viewClickListener.getTopBtns(), Gravity.TOP);
        addButton(bottomGroup, viewClickListener.getBottomBtns(), Gravity.BOTTOM);
        addButton(leftGroup, viewClickListener.getLeftBtns(), Gravity.LEFT);
        addButton(rightGroup, viewClickListener.getRightBtns(), Gravity.RIGHT);
        addButton(container, viewClickListener.getCustomBtns(), Gravity.CUSTOM);

        setBarsVisible(false);
    }

    /**
     * Passes 2 to the inherited addButton, where the portrait presenter passes 1 and portrait full
     * screen passes 3.
     */
    private void addButton(ViewGroup view, int btnsStr, Gravity btnGravity) {
        addButton(view, btnsStr, btnGravity, 2);
    }

    @Override
    protected ScreenMode getScreenMode() {
        return ScreenMode.LANDSCAPE;
    }

    @Override
    public boolean onBackPressed() {
        // Even when locked, the back press is reported as handled, so the screen is not left; the
        // toast tells the user why nothing happened.
        if (locked) {
            setLocked(true);
            ToastUtil.show(activity, R.string.screen_locked);
            return true;
        }
        // Unlocked back also returns true: the event is never passed on, and leaving landscape
        // always means a portrait request.
        switchToPortrait();
        return true;
    }

    @Override
    public void onSlide(int gravity, float percent) {
        // Gestures are dropped while locked; otherwise the base class handles the slide.
        if (locked) {
            return;
        }
        super.onSlide(gravity, percent);
    }

    @Override
    public void onSlideStart(int gravity, float percent) {
        if (locked) {
            return;
        }
    }

    public void switchToPortrait() {
        // Does nothing when no player UI is set.
        if (playerUi != null) {
            playerUi.getVideoView().requestScreenMode(ScreenMode.PORTRAIT);
        }
    }

    @Override
    public void applyWindowFlags(boolean fullscreen) {
        // The stored field, the argument and isActive() must all be true, so a request to leave
        // fullscreen, or one reaching an inactive presenter, changes nothing.
        if (this.fullscreen && fullscreen && isActive()) {
            BitRateUtils.setFullScreen(activity.getWindow(), true);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Applies the same field and active checks as applyWindowFlags, but needs no caller
        // argument.
        if (this.fullscreen && isActive()) {
            BitRateUtils.setFullScreen(activity.getWindow(), true);
        }
    }

    @Override
    public boolean usesFullscreenFlag() {
        // Tests bit value 8 in the landscape flags of the player config; the portrait presenter
        // tests the same bit in its portrait flags.
        return BitFlags.hasFlag(controlView.getLivePlayer().getPlayerConfig().getLandscapeFlags(), 8L);
    }
}
