package com.velreren.zt.live.player.bottomtip.info;

/**
 * A bottom tip about a move in the stream: a seek to its end time, or an audio track switch
 * from the old track to the new one.
 */
public abstract class TipInfoBase extends TipInfo {
    @Override
    public int getType() {
        return TYPE_BOTTOM;
    }

    public abstract long getEndTime();

    public abstract boolean isDismissible();

    public abstract int getOldTrackId();

    public abstract int getNewTrackId();

    @Override
    public abstract long getDuration();
}
