package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * State of a plugin that is known but not downloaded yet; a download may start from here.
 */
public class OriginalState extends BasePluginState {

    public OriginalState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_ORIGINAL;
    }

    @Override
    public String getName() {
        return "OriginalState";
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }
}
