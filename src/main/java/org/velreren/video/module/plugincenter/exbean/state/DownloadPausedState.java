/*
 * Marks a paused plugin download. It allows a new download and hands two events to the owning
 * OnLineInstance: resuming goes to downloading, and failing goes to download failed.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * State of a paused download; it may resume or fail.
 */
public class DownloadPausedState extends BasePluginState {

    public DownloadPausedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_PAUSED;
    }

    @Override
    public String getName() {
        return "DownloadPausedState";
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        // Resuming passes the reason and download object straight to switchToDownloadingState.
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }

    @Override
    public void downloadFailed(String reason, PluginDownloadObject mPluginDownloadObject) {
        // Failure is accepted here too, so a paused download can go straight to the failed state
        // without resuming.
        mOnLineInstance.switchToDownloadFailedState(reason, mPluginDownloadObject);
    }
}
