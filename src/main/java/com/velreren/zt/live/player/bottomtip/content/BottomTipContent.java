package com.velreren.zt.live.player.bottomtip.content;

import android.view.View;
import android.view.ViewGroup;

import com.velreren.zt.live.player.bottomtip.info.TipInfo;

/** Makes the view of a tip, for the tip container it goes in. */
public interface BottomTipContent {
    View createView(ViewGroup parent, TipInfo tip);
}
