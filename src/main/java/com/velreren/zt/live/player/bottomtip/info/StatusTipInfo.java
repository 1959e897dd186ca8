package com.velreren.zt.live.player.bottomtip.info;

import com.velreren.zt.live.player.model.TrialState;

/** A floating tip on the state of the trial watching. */
public abstract class StatusTipInfo extends TipInfo {
    @Override
    public int getType() {
        return TYPE_FLOAT;
    }

    public abstract TrialState getTrialState();

    public abstract boolean isCloseable();
}
