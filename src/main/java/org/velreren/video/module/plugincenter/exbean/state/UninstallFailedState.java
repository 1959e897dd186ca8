package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * State after an uninstall failed; the plugin stays usable and the uninstall may be tried again.
 */
public class UninstallFailedState extends BasePluginState {

    public UninstallFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_UNINSTALL_FAILED;
    }

    @Override
    public String getName() {
        return "UninstallFailedState";
    }

    @Override
    public boolean canLaunch(String reason) {
        return true;
    }

    @Override
    public boolean canUninstall(String reason) {
        return true;
    }

    @Override
    public void uninstalling(String reason) {
        mOnLineInstance.switchToUninstallingState(reason);
    }
}
