/*
 * Marks a plugin whose file is downloading and hands each download event to the owning
 * OnLineInstance: progress, pause, failure or completion. It also allows pausing.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * State while the plugin file downloads; it may progress, pause, fail or complete.
 */
public class DownloadingState extends BasePluginState {

    public DownloadingState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOADING;
    }

    @Override
    public String getName() {
        return "DownloadingState";
    }

    @Override
    public boolean canPauseDownload(String reason) {
        // Answers yes so that a running download may be paused; downloadPaused then moves it on.
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        // A progress event stays in downloading: it calls switchToDownloadingState again with the
        // newer download object.
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }

    @Override
    public void downloadPaused(String reason, PluginDownloadObject mPluginDownloadObject) {
        mOnLineInstance.switchToDownloadPausedState(reason, mPluginDownloadObject);
    }

    @Override
    public void downloadFailed(String reason, PluginDownloadObject mPluginDownloadObject) {
        mOnLineInstance.switchToDownloadFailedState(reason, mPluginDownloadObject);
    }

    @Override
    public void downloaded(String reason, PluginDownloadObject mPluginDownloadObject) {
        // Completion moves on to the downloaded state and carries the finished download object.
        mOnLineInstance.switchToDownloadedState(reason, mPluginDownloadObject);
    }
}
