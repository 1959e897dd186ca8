package com.velreren.zt.live.player.bottomtip.model;

import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.model.PlayerBitRate;

/** A bottom tip about a bit rate switch: shown while it runs, closed a while after it is done. */
public abstract class BottomTipConfig extends TipInfo {
    @Override
    public int getType() {
        return TYPE_BOTTOM;
    }

    public abstract boolean isAutoDismiss();

    public abstract PlayerBitRate getBitRate();

    public abstract long getDelayMillis();

    public abstract BottomTipContent createContent();

    @Override
    public BottomTipContent getContent() {
        return createContent();
    }

    @Override
    public long getDuration() {
        return getDelayMillis();
    }
}
