/*
 * Marks an uninstalled plugin. Like OriginalState, it allows a new download, which it sends to
 * downloading through its OnLineInstance.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * State after the plugin was uninstalled; it may be downloaded again.
 */
public class UninstalledState extends BasePluginState {

    public UninstalledState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_UNINSTALLED;
    }

    @Override
    public String getName() {
        return "UninstalledState";
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        // Downloading again passes the reason and download object to switchToDownloadingState
        // unchanged, the same path a first download takes.
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }
}
