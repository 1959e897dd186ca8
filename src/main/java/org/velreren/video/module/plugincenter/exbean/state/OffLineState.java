package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * State of a plugin taken off line; only bringing it back on line is allowed.
 */
public class OffLineState extends BasePluginState {

    public OffLineState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_OFFLINE;
    }

    @Override
    public String getName() {
        return "OffLineState";
    }

    @Override
    public boolean canOnLine() {
        return true;
    }

    @Override
    public boolean canOffLine(String reason) {
        return false;
    }
}
