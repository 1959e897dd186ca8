/*
 * Gives a LinearLayout button the same binding steps as the other base buttons. bindListener
 * stores the context and action listener, asks the listener once for the player, then calls
 * initView, so a subclass can rely on all three inside it. getConfig builds the layout params
 * through createLayoutParams on first use and caches them. The default flag is only stored and
 * returned.
 */
package com.velreren.zt.live.player.ui.playerbtns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.zt.live.player.api.LivePlayer;

/**
 * A player button on a LinearLayout. It builds its views in initView once the controller has bound it,
 * since they reach the player and the action listener. What all buttons share stands in IPlayerBtn.
 */
public abstract class AbsPlayerLinearLayout extends LinearLayout implements IPlayerBtn {
    protected Context context;
    protected LivePlayer player;
    protected BtnActionListener actionListener;
    private BtnLayoutParams config;
    /**
     * Only set and read through setDefault and isDefault; this class makes no other use of it.
     */
    private boolean isDefault;

    public AbsPlayerLinearLayout(Context context) {
        this(context, null);
    }

    public AbsPlayerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Called from bindListener each time the button is bound, once the player and listener fields
     * hold their new values.
     */
    protected abstract void initView(Context context);

    /**
     * Override point for placement; the plain BtnLayoutParams means screen type 0, shown in both
     * orientations, with BOTTOM gravity and null layout params.
     */
    protected BtnLayoutParams createLayoutParams() {
        return new BtnLayoutParams();
    }

    @Override
    public void bindListener(Context context, BtnActionListener action) {
        // The bound context takes the place of the one given to the constructor.
        this.context = context;
        this.actionListener = action;
        // Taken at bind time only; a player the listener switches to later is not seen until the
        // button is bound again.
        this.player = action.getPlayer();
        initView(context);
    }

    @Override
    public BtnLayoutParams getConfig() {
        // The first call builds and caches the params, so an override of createLayoutParams
        // matters only once and later changes to the object persist.
        if (config == null) {
            config = createLayoutParams();
        }
        return config;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }
}
