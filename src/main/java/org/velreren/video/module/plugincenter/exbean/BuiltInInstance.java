/*
 * Models a plugin packaged inside the app's assets, so it never downloads. Every download
 * transition, and the reset to the original state, lands in a built-in downloaded state instead.
 * The plugin path is rewritten to an asset URL when the instance is created and again each time
 * that state is entered. Install failure uses a built-in variant that reports no download is
 * possible.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;

public class BuiltInInstance extends OnLineInstance {
    public BuiltInInstance(CertainPlugin certainPlugin, Object pluginData) {
        super(certainPlugin, pluginData);
        // This runs after the superclass constructor, so it sees the path and package name that
        // constructor set.
        resolvePluginPath();
    }

    private void resolvePluginPath() {
        if (TextUtils.isEmpty(pluginPath)) {
            if (!TextUtils.isEmpty(packageName)) {
                pluginPath = "file:///android_asset/pluginapp/" + packageName + ".apk";
            }
        } else if (!pluginPath.startsWith("file:///android_asset")) {
            pluginPath = "file:///android_asset/" + (pluginPath.startsWith("/") ? pluginPath.substring(1) : pluginPath);
        }
    }

    @Override
    public boolean canOffLine(String reason) {
        //always false
        return false;
    }

    @Override
    public void switchToDownloadFailedState(String reason, PluginDownloadObject downloadObject) {
        // The download object is dropped; a built-in plugin only ever moves to the downloaded
        // state.
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToDownloadPausedState(String reason, PluginDownloadObject downloadObject) {
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToDownloadedState(String reason, PluginDownloadObject downloadObject) {
        resolvePluginPath();
        // Observers are notified after the new state is assigned, so they read the updated one.
        mPluginState = new BuiltInDownloadedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadingState(String reason, PluginDownloadObject downloadObject) {
        switchToDownloadedState(reason, null);
    }


    @Override
    public void switchToInstallFailedState(String reason) {
        // Unlike the downloaded transition, this does not re-resolve the plugin path.
        mPluginState = new BuiltInInstallFailedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToOriginalState(String reason) {
        switchToDownloadedState(reason, null);
    }

    private static class BuiltInInstallFailedState extends InstallFailedState {
        public BuiltInInstallFailedState(OnLineInstance onLineInstance, String reason) {
            super(onLineInstance, reason);
        }

        @Override
        public int canInstallExt(String reason) {
            // The same fixed answer is returned for every reason string.
            return 1;
        }

        @Override
        public boolean canDownload(String reason) {
            return false;
        }
    }

    private static class BuiltInDownloadedState extends DownloadedState {
        public BuiltInDownloadedState(OnLineInstance plugin, String reason) {
            super(plugin, reason);
        }

        @Override
        public boolean onRestore() {
            // Returns false for every call, whatever the state holds.
            return false;
        }

        @Override
        public int canInstallExt(String reason) {
            return 1;
        }
    }
}
