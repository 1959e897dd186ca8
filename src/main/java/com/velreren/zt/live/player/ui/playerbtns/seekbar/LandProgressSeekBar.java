/*
 * Landscape variant of ProgressSeekBar: it inflates the landscape seekbar layout into a
 * horizontal, vertically centred row and binds the shared views. It lays itself out as a
 * full-width bar above the bottom button container.
 */
package com.velreren.zt.live.player.ui.playerbtns.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.util.DimenUtils;

public class LandProgressSeekBar extends ProgressSeekBar {

    public LandProgressSeekBar(Context context) {
        super(context);
    }

    public LandProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_btn_seekbar_land, this);
        bindViews(this);
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DimenUtils.dpToPx(20f);
        lp.rightMargin = DimenUtils.dpToPx(20f);
        // Position comes from this RelativeLayout rule and the 20 dp side margins, with CUSTOM
        // gravity. The rule takes effect only if the parent is a RelativeLayout that holds a view
        // with that id.
        lp.addRule(RelativeLayout.ABOVE, R.id.player_btn_container_bottom);
        return new BtnLayoutParams(2, IPlayerBtn.Gravity.CUSTOM, lp);
    }
}
