/*
 * Portrait variant of ProgressSeekBar: it inflates the portrait seekbar layout into a horizontal,
 * vertically centred row, binds the shared views and sits in the bottom slot as a 32 dp high bar.
 */
package com.velreren.zt.live.player.ui.playerbtns.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.util.DimenUtils;

public class PortraitProgressSeekBar extends ProgressSeekBar {

    public PortraitProgressSeekBar(Context context) {
        super(context);
    }

    public PortraitProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_btn_seekbar_portrait, this);
        bindViews(this);
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(32f));
        // Weight 1 has effect only inside a LinearLayout parent, where it gives this bar a share
        // of the remaining space in the bottom row.
        lp.weight = 1.0f;
        return new BtnLayoutParams(1, IPlayerBtn.Gravity.BOTTOM, lp);
    }
}
