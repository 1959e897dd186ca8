/*
 * Inflates the player's tip overlay into the given root view and splits it into three containers
 * (float, bottom, custom), each driven by its own TipController. Callers route tips through
 * showTip and hideTip, which dispatch on TipInfo.getType(), while screen-mode changes, visibility
 * and reset go to all three controllers. Only the bottom controller gets the TipsCallback. That
 * callback reads playback state from the LivePlayer held by the controller view and pushes
 * try-progress into the float controller, so those two controllers interact through this manager.
 * As a LifecycleListener it releases the float and custom controllers when the activity is
 * destroyed.
 */
package com.velreren.zt.live.player.bottomtip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.LifecycleListener;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.bottomtip.controller.BottomTipController;
import com.velreren.zt.live.player.bottomtip.controller.CustomTipController;
import com.velreren.zt.live.player.bottomtip.controller.FloatTipController;
import com.velreren.zt.live.player.bottomtip.controller.TipController;
import com.velreren.zt.live.player.bottomtip.controller.TipsCallback;
import com.velreren.zt.live.player.model.AudioTrackInfo;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.util.AudioTrackUtils;
import com.velreren.zt.live.player.util.DimenUtils;

/**
 * 底部提示消息布局容器
 * 包括
 * 1.浮动的提示消息布局
 * 2.底部的提示消息布局
 * 3.自定义的提示消息布局
 */
public class BottomTipsManager implements LifecycleListener {

    private FrameLayout floatTipsLayout = null; //浮动提示布局文件
    private FrameLayout bottomTipsLayout = null; //底部提示布局文件
    private FrameLayout customTipsLayout = null;

    /**
     * Package-private and not final; the anonymous TipsCallback reads it at call time, so
     * applyTryProgress reaches whichever float controller is assigned when progress arrives.
     */
    TipController floatTipController = null;
    private TipController bottomTipController = null;
    private TipController customTipController = null;
    private TipsCallback tipsCallback;

    private AbsControllerView controllerView;
    private Activity activity;
    private ViewGroup rootView;

    public BottomTipsManager(Activity activity, AbsControllerView controllerView, ViewGroup rootView) {
        this.controllerView = controllerView;
        this.activity = activity;

        // With attachToRoot true, inflate returns the parent passed in rather than the inflated
        // layout, so this.rootView is the caller's container and the lookups below search it,
        // including the new children.
        this.rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.player_bottom_tips_view, rootView, true);

        //浮动提示布局
        floatTipsLayout = this.rootView.findViewById(R.id.layout_float_tips);

        //底部提示布局
        bottomTipsLayout = this.rootView.findViewById(R.id.bottom_tips_container);

        //自定义提示布局
        customTipsLayout = this.rootView.findViewById(R.id.layout_custom_tips);
        // Controllers are built only after the three containers are found, because each controller
        // is handed its container.
        initTips();
    }


    private void initTips() {
        // Given only to the bottom controller; player queries go through getLivePlayer() on each
        // call, so they follow whatever player the controller view holds at that moment.
        tipsCallback = new TipsCallback() {
            @Override
            public boolean isDolbyTryEndChanging() {
                return getLivePlayer() != null && getLivePlayer().isDolbyTryEndChanging();
            }

            @Override
            public boolean isDolbyTryEnd() {
                return getLivePlayer() != null && getLivePlayer().isDolbyTryEnd();
            }

            @Override
            public long getCurrentPosition() {
                if (getLivePlayer() != null) {
                    return getLivePlayer().getCurrentPosition();
                }
                // No player attached yields position 0.
                return 0;
            }

            @Override
            public boolean hasDolbyAudio() {
                AudioTrackInfo trackInfo = getLivePlayer().getAudioTrackInfo();
                // Dolby is reported only when track info exists and AudioTrackUtils classifies
                // that track as Dolby.
                return trackInfo != null && AudioTrackUtils.isDolbyTrack(trackInfo);
            }

            @Override
            public void applyTryProgress(float progress) {
                // Progress coming through the bottom controller's callback is forwarded to the
                // float controller, and dropped if there is none.
                if(floatTipController != null){
                    floatTipController.setProgress(progress);
                }
            }

            @Override
            public boolean isTrial() {
                return false;
            }
        };

        floatTipController = new FloatTipController(activity, controllerView, floatTipsLayout);
        customTipController = new CustomTipController(activity, controllerView, customTipsLayout);
        bottomTipController = new BottomTipController(activity, controllerView, bottomTipsLayout);
        // The float and custom controllers are created without a callback.
        bottomTipController.setTipsCallback(tipsCallback);

    }


    /**
     * Not cached: each call reads the player the controller view currently holds, which the
     * callback methods null-check before use.
     */
    final LivePlayer getLivePlayer() {
        return controllerView.getLivePlayer();
    }


    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    /**
     * Only the float and custom controllers are released here; the other lifecycle callbacks do
     * nothing.
     */
    @Override
    public void onActivityDestroy() {
        if(floatTipController != null){
            floatTipController.release();
        }

        if (customTipController != null) {
            customTipController.release();
        }
    }

    /**
     * Resets all three controllers, skipping any that is null.
     */
    public void resetTips() {
        if(bottomTipController != null){
            bottomTipController.reset();
        }

        if(floatTipController != null){
            floatTipController.reset();
        }

        if (customTipController != null) {
            customTipController.reset();
        }

    }

    /**
     * Dispatches by type: 11 goes to the bottom controller, 10 to the float controller and 12 to
     * the custom controller; a null tip or any other type is ignored. For example, a TipInfo of
     * type 10 reaches only floatTipController.showTip.
     */
    public void showTip(TipInfo tipInfo) {
        if (tipInfo == null) {
            return;
        }

        if (tipInfo.getType() == 11) {
            if(bottomTipController != null){
                bottomTipController.showTip(tipInfo);
            }
        }
        else if(tipInfo.getType() == 10){
            if(floatTipController != null){
                floatTipController.showTip(tipInfo);
            }
        }
        else if (tipInfo.getType() == 12) {
            if (customTipController != null) {
                customTipController.showTip(tipInfo);
            }
        }
    }

    /**
     * Uses the same type mapping as showTip, so a tip must keep its type between show and hide to
     * reach the same controller.
     */
    public void hideTip(TipInfo tipInfo) {
        if (tipInfo == null) {
            return;
        }

        if (tipInfo.getType() == 11) {
            if(bottomTipController != null){
                bottomTipController.hideTip(tipInfo);
            }
        } else if(tipInfo.getType() == 10){
            if(floatTipController != null){
                floatTipController.hideTip(tipInfo);
            }
        }
        else if (tipInfo.getType() == 12) {
            if (customTipController != null) {
                customTipController.hideTip(tipInfo);
            }
        }
    }

    /**
     * The float container's left margin and the custom container's right margin become 15dp in
     * portrait and 20dp otherwise, converted to pixels by DimenUtils. The casts require both
     * containers to sit in a FrameLayout parent. setLayoutParams reapplies the params so the new
     * margin takes effect.
     */
    public void onScreenModeChanged(ScreenMode mode, int width, int height) {
        if (floatTipsLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatTipsLayout.getLayoutParams();
            params.leftMargin = DimenUtils.dpToPx(mode.isPortrait() ? 15.0F : 20.0F);
            floatTipsLayout.setLayoutParams(params);
        }
        if (customTipsLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customTipsLayout.getLayoutParams();
            params.rightMargin = DimenUtils.dpToPx(mode.isPortrait() ? 15.0F : 20.0F);
            customTipsLayout.setLayoutParams(params);
        }

        // Controllers are notified only after the margins are set, each receiving the same mode
        // and size.
        if (bottomTipController != null) {
            bottomTipController.onScreenModeChanged(mode, width, height);
        }

        if (floatTipController != null) {
            floatTipController.onScreenModeChanged(mode, width, height);
        }

        if (customTipController != null) {
            customTipController.onScreenModeChanged(mode, width, height);
        }
    }

    /**
     * Applies one visibility value to all three controllers.
     */
    public void setTipsVisible(boolean visible) {
        if (bottomTipController != null) {
            bottomTipController.setVisible(visible);
        }

        if (floatTipController != null) {
            floatTipController.setVisible(visible);
        }

        if (customTipController != null) {
            customTipController.setVisible(visible);
        }

    }

    public void onTipsVisibilityChanged(boolean visible) {

    }
}
