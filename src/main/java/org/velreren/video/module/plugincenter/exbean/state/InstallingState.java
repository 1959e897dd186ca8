/*
 * Marks a plugin being installed. It handles two outcomes, installed and failed, and hands each to
 * the owning OnLineInstance with its reason.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * State while the downloaded plugin installs; it ends installed or failed.
 */
public class InstallingState extends BasePluginState {

    public InstallingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALLING;
    }

    @Override
    public String getName() {
        return "InstallingState";
    }

    @Override
    public void installed(String reason) {
        // Success moves the plugin to installed, where it may be launched.
        mOnLineInstance.switchToInstalledState(reason);
    }

    @Override
    public void installFailed(String reason) {
        mOnLineInstance.switchToInstallFailedState(reason);
    }
}
