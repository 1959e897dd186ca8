/*
 * Presenter for the full-screen portrait mode. Construction fills the top, bottom, left and right
 * groups from the button config, adds no custom buttons, hides the bars and then may clear one bit
 * of allowFlags. While locked, slide gestures are blocked and back presses only show a toast; when
 * unlocked, back requests portrait mode from the video view. System UI is set through
 * BitRateUtils.setSystemUi on request and on resume, guarded by the fullscreen field and
 * isActive(). It also supplies its own top and bottom gradient views.
 */
package com.velreren.zt.live.player.ui.screens;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.config.BitFlags;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.ui.PlayerBtnConfig;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn.Gravity;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.DimenUtils;
import com.velreren.zt.live.player.util.ToastUtil;

public class PortraitFullscreenPresenterImpl extends AbsScreenPresenter {

    public PortraitFullscreenPresenterImpl(Activity activity, AbsControllerView controlView, ViewGroup container, long allowFlags,
                                           PlayerBtnConfig viewClickListener, boolean locked) {
        super(activity, container, controlView, allowFlags);
        setupButtons(viewClickListener);
    }

    /**
     * Unlike the other presenters, no custom buttons are placed in the container.
     */
    private void setupButtons(PlayerBtnConfig viewClickListener) {
        addButton(topGroup, viewClickListener.getTopBtns(), Gravity.TOP);
        addButton(bottomGroup, viewClickListener.getBottomBtns(), Gravity.BOTTOM);
        addButton(leftGroup, viewClickListener.getLeftBtns(), Gravity.LEFT);
        addButton(rightGroup, viewClickListener.getRightBtns(), Gravity.RIGHT);

        setBarsVisible(false);

        // Runs last, after the buttons were added with the flags as received, so the cleared bit
        // only affects later reads of allowFlags.
        applyFullscreenFlag();
    }

    private void addButton(ViewGroup view, int btnsStr, Gravity btnGravity) {
        // Passes 3 to the inherited addButton, against 1 for portrait and 2 for landscape.
        addButton(view, btnsStr, btnGravity, 3);
    }

    // clears bit 62 of the allow flags when it is set
    private void applyFullscreenFlag() {
        // The field is rebuilt only when the bit is set: setFlag(false) is applied to a BitFlags
        // built from the current value, and the result is stored back in the inherited field.
        if (BitFlags.hasFlag(allowFlags, 4611686018427387904L)) {
            allowFlags = new BitFlags(allowFlags).setFlag(false).build();
        }
    }

    @Override
    protected ScreenMode getScreenMode() {
        return ScreenMode.PORTRAIT_FULL;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in both branches. Locked shows the toast; unlocked asks for portrait
        // mode.
        if (locked) {
            setLocked(true);
            ToastUtil.show(activity, R.string.screen_locked);
            return true;
        }
        switchToPortrait();
        return true;
    }

    @Override
    public void onSlide(int gravity, float percent) {
        // Locked screens ignore slides; unlocked ones pass through to the base class.
        if (locked) {
            return;
        }
        super.onSlide(gravity, percent);
    }

    @Override
    public void onSlideStart(int gravity, float percent) {
        // Slide start reaches the base class only when unlocked.
        if (locked) {
            return;
        }
        super.onSlideStart(gravity, percent);
    }

    public void switchToPortrait() {
        // Does nothing when no player UI is set.
        if (playerUi != null) {
            playerUi.getVideoView().requestScreenMode(ScreenMode.PORTRAIT);
        }
    }

    /**
     * Hands the value unchanged to View.setSystemUiVisibility on the video view, so it takes the
     * View system-UI bit set; does nothing without a player UI.
     */
    public void setScreenValue(int value) {
        if (playerUi != null) {
            playerUi.getVideoView().setSystemUiVisibility(value);
        }
    }

    @Override
    public void applyWindowFlags(boolean fullscreen) {
        // Uses setSystemUi(window, false, true) instead of the landscape presenter's
        // setFullScreen, under the same three conditions.
        if (this.fullscreen && fullscreen && isActive()) {
            BitRateUtils.setSystemUi(activity.getWindow(), false, true);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reapplies the system UI setting on resume with the same field and active checks, no
        // argument needed.
        if (this.fullscreen && isActive()) {
            BitRateUtils.setSystemUi(activity.getWindow(), false, true);
        }
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(true);
    }

    @Override
    protected void addGradientBackgrounds() {
        topBackground = new View(activity);
        // The 90 dp height is converted to pixels by DimenUtils; the strip spans the parent width
        // and is pinned to the top.
        int topBackgroundHeight = DimenUtils.dpToPx(90.0F);
        RelativeLayout.LayoutParams lpTopGradBg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, topBackgroundHeight);
        lpTopGradBg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.player_top_gradient_bg));
        topBackground.setId(R.id.player_top_backgroud);
        // The ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM rules only take effect if the container
        // lays out its children as a RelativeLayout.
        container.addView(topBackground, lpTopGradBg);

        bottomBackground = new View(activity);
        // The bottom strip is 290 dp high, far taller than the top one, and uses the
        // portrait-specific bottom gradient.
        int bottomBackgroundHeight = DimenUtils.dpToPx(290.0F);
        RelativeLayout.LayoutParams lpBottomGradBg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bottomBackgroundHeight);
        lpBottomGradBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.player_portrait_bottom_gradient_bg));
        bottomBackground.setId(R.id.player_bottom_backgroud);
        container.addView(bottomBackground, lpBottomGradBg);
    }
}
