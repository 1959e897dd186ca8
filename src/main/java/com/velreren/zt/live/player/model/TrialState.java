package com.velreren.zt.live.player.model;

/** The trial watching that runs now: how long, in seconds, the viewer may still watch for free. */
public class TrialState {
    private TrialWatchingInfo info;

    /** Takes the trial's info; true while it leaves time to watch. */
    public boolean checkTrial(TrialWatchingInfo trialInfo) {
        info = trialInfo;
        return trialInfo != null && trialInfo.getEndTime() > trialInfo.getStartTime();
    }

    public int getTrialSeconds() {
        return info == null ? 0 : Math.max(0, info.getEndTime() - info.getStartTime());
    }
}
