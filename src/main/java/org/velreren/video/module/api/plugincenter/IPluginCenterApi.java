/*
 * Declares the plugin-center calls other modules use. Most take a String as their first argument,
 * and the query methods return a boolean, String, long or BasePluginState directly. Navigation and
 * startPlugin calls take a Context first. PluginObserver listeners are added through
 * registerObserver and removed through unregisterObserver. The download, start, uninstall and
 * navigation calls return void, so they hand no result back to the caller directly.
 */
package org.velreren.video.module.api.plugincenter;

import annotation.KeepAnnotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.velreren.video.module.plugincenter.exbean.PluginObserver;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;

@KeepAnnotation
public interface IPluginCenterApi {
    void downloadPlugin(String str, String str2);

    String getPluginGrayVersion(String str);

    String getPluginLibPath(String str, String str2);

    long getPluginPackageSize(String str);

    BasePluginState getPluginState(String str);

    String getPluginVersion(String str);

    void goToPluginByReg(Context context, String str, String str2, Bundle bundle);

    void goToPluginBySchema(Context context, String str);

    boolean isCustomServiceDisabled(String str);

    boolean isPluginInAudit(String str);

    boolean isPluginInstalled(String str);

    boolean isPluginOffline(String str);

    boolean isPluginRunning(String str);

    void registerObserver(PluginObserver pluginObserver);

    void setCustomServiceStatus(String str, boolean z);

    void startPlugin(Context context, String str, Intent intent);

    void uninstallPlugin(String str, String str2);

    void unregisterObserver(PluginObserver pluginObserver);
}
