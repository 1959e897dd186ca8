/*
 * Represents a failed install (level 6), from which the plugin can retry by downloading or
 * installing again. Whether the plugin file is valid decides which route opens. An invalid file
 * permits a download and reports FILE_INCORRECT for install. A valid file permits install only for
 * an install reason, or when this state was entered with the fallback reason.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

import qi.CollectionUtils;

public class InstallFailedState extends BasePluginState {

    public final static String TAG = "InstallFailedState";

    public InstallFailedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_INSTALL_FAILED;
    }

    private boolean isPluginFileValid() {
        return CollectionUtils.isFileValid(
                mOnLineInstance.pluginPath,
                mOnLineInstance.pluginTotalSize,
                mOnLineInstance.md5);
    }

    @Override
    public String getName() {
        return "InstallFailedState";
    }

    @Override
    public boolean canDownload(String reason) {
        // With a valid file the base answer, false, applies, so a re-download is offered only for
        // a missing or mismatched file.
        if (!isPluginFileValid()) {
            return true;
        }
        return super.canDownload(reason);
    }

    @Override
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {
        mOnLineInstance.switchToDownloadingState(reason, mPluginDownloadObject);
    }

    @Override
    public void installing(String reason) {
        mOnLineInstance.switchToInstallingState(reason);
    }

    @Override
    public int canInstallExt(String reason) {
        if (!isPluginFileValid()) {
            return CAN_INSTALL_HINT_FILE_INCORRECT;
        }

        // The || is evaluated before ?:, so either condition yields YES. For example, reason
        // EVENT_AUTO_INSTALL on a state created with EVENT_FALLBACK returns YES.
        return isInstallStatus(reason) ||
                EVENT_FALLBACK.equals(mStateReason) ? CAN_INSTALL_HINT_YES : CAN_INSTALL_HINT_NO;
    }
}
