package com.velreren.zt.live.player.ui.playerbtns;

import android.view.ViewGroup;

/**
 * Where a player button goes: its screen (0 any, 1 portrait, 2 landscape, 3 portrait full), its
 * place in the bar, its layout params and minimum size, and the bar state it was shown in.
 */
public class BtnLayoutParams {
    private int screenType;
    private IPlayerBtn.Gravity gravity = IPlayerBtn.Gravity.BOTTOM;
    private ViewGroup.LayoutParams layoutParams;
    private int minWidth;
    private int minHeight;
    private int state;

    public BtnLayoutParams() {
    }

    public BtnLayoutParams(IPlayerBtn.Gravity gravity, ViewGroup.LayoutParams layoutParams) {
        this(0, gravity, layoutParams);
    }

    public BtnLayoutParams(int screenType, IPlayerBtn.Gravity gravity, ViewGroup.LayoutParams layoutParams) {
        this.screenType = screenType;
        this.gravity = gravity;
        this.layoutParams = layoutParams;
    }

    public int getScreenType() {
        return screenType;
    }

    public IPlayerBtn.Gravity getGravity() {
        return gravity;
    }

    public void setGravity(IPlayerBtn.Gravity gravity) {
        this.gravity = gravity;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /** The bar's state: 1 hidden, 2 shown, 3 locked. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
