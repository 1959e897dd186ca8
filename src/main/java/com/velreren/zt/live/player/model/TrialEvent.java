package com.velreren.zt.live.player.model;

/** The player started a trial watching (with its info), or ended one (without). */
public class TrialEvent {
    public final TrialWatchingInfo trialInfo;

    public TrialEvent(TrialWatchingInfo trialInfo) {
        this.trialInfo = trialInfo;
    }
}
