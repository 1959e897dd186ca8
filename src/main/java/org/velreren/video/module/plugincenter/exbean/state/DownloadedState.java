/*
 * Represents a plugin whose file has been downloaded (level 4) and may move on to installing.
 * Before install is allowed, it checks the file against the instance's path, total size and md5.
 * On restore, a missing file sends the instance back to the original state. When compared with an
 * installed instance, it hands its place to that instance.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import java.io.File;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

import qi.CollectionUtils;

public class DownloadedState extends BasePluginState {

    public final static String TAG = "DownloadedState";

    public DownloadedState(OnLineInstance onLineInstance, String reason) {
        super(onLineInstance, reason);
        mStateLevel = STATE_LEVEL_DOWNLOADED;
    }

    @Override
    public String getName() {
        return "DownloadedState";
    }

    @Override
    public boolean onRestore() {
        // Returning true tells the caller that restoring changed the state.
        if (!new File(mOnLineInstance.pluginPath).exists()) {
            mOnLineInstance.switchToOriginalState(EVENT_FALLBACK);
            return true;
        }
        return super.onRestore();
    }

    @Override
    public void installing(String reason) {
        mOnLineInstance.switchToInstallingState(reason);
    }

    @Override
    public int canInstallExt(String reason) {
        // The file is checked only when type is 0 or 2, or the reason is an install reason. Any
        // other case returns NO without touching the file.
        if (mOnLineInstance.type == 2 ||
                mOnLineInstance.type == 0 ||
                isInstallStatus(reason)) {
            // A failed check also switches the instance to download-failed, so this query has a
            // side effect.
            if (!CollectionUtils.isFileValid(mOnLineInstance.pluginPath, mOnLineInstance.pluginTotalSize, mOnLineInstance.md5)) {
                mOnLineInstance.switchToDownloadFailedState(BasePluginState.EVENT_PLUGIN_FILE_VALIDATE, mOnLineInstance.mPluginDownloadObject);
                return CAN_INSTALL_HINT_FILE_INCORRECT;
            }

            // For example, type 2 with reason EVENT_AUTO_INSTALL and a valid file gives YES only
            // if the plugin process can be killed.
            if (EVENT_FIRST_AUTO_INSTALL.equals(reason) ||
                    isInstallStatus(reason)
                    || mOnLineInstance.canKillPluginProcess()) {
                return CAN_INSTALL_HINT_YES;
            }
        }

        return CAN_INSTALL_HINT_NO;
    }

    @Override
    public OnLineInstance update(OnLineInstance _compare) {
        OnLineInstance result;
        // An installed comparison replaces this downloaded instance in certainPlugin and is
        // returned. Otherwise the instance itself decides.
        if (_compare.mPluginState instanceof InstalledState) {
            result = _compare;
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, _compare);
        } else {
            result = super.update(_compare);
        }
        return result;
    }
}
