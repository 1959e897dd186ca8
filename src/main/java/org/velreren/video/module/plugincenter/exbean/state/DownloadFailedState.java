/*
 * Marks a plugin whose download failed. It answers yes to canDownload, and a new download moves
 * the plugin back to downloading through its OnLineInstance.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * State after a download failed; the download may be started again.
 */
public class DownloadFailedState extends BasePluginState {

    public DownloadFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_FAILED;
    }

    @Override
    public String getName() {
        return "DownloadFailedState";
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        // A retry hands the change to the owning OnLineInstance and passes the same reason and
        // download object on unchanged.
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }
}
