/*
 * Marks an installed plugin: it may be launched or uninstalled, and starting an uninstall moves it
 * to uninstalling through its OnLineInstance.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * State of an installed plugin: it may be launched or uninstalled.
 */
public class InstalledState extends BasePluginState {

    public InstalledState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALLED;
    }

    @Override
    public String getName() {
        return "InstalledState";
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
        // Only the reason is passed on, because uninstall events carry no download object.
        mOnLineInstance.switchToUninstallingState(reason);
    }
}
