/*
 * Marks a plugin being uninstalled. It takes two outcomes, uninstalled or failed, and hands each
 * to the owning OnLineInstance with its reason.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * State while the plugin is being uninstalled; it ends uninstalled or failed.
 */
public class UninstallingState extends BasePluginState {

    public UninstallingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_UNINSTALLING;
    }

    @Override
    public String getName() {
        return "UninstallingState";
    }

    @Override
    public void uninstalled(String reason) {
        mOnLineInstance.switchToUninstalledState(reason);
    }

    @Override
    public void uninstallFailed(String reason) {
        // A failed uninstall leads to UninstallFailedState, where launching and a new uninstall
        // are both allowed.
        mOnLineInstance.switchToUninstallFailedState(reason);
    }
}
