package com.velreren.game.live.pk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import util.DensityUtil;

/**
 * The score bar of a PK between two anchors, across the bottom of the camera's top bar: this
 * anchor's side in red on the left, the opponent's in blue on the right, even while no score has
 * come. It stays hidden while no PK is on.
 */
public class LivePkScoreBar extends LinearLayout {

    public LivePkScoreBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addSide(Color.rgb(0xE5, 0x39, 0x35));
        addSide(Color.rgb(0x1E, 0x88, 0xE5));
        setVisibility(GONE);
    }

    private void addSide(int color) {
        View side = new View(getContext());
        side.setBackgroundColor(color);
        addView(side, new LayoutParams(0, DensityUtil.dp2px(4), 1f));
    }
}
