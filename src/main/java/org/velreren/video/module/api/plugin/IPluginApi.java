/*
 * Declares two ways to exchange a PluginExBean with a plugin: getDataFromPlugin returns a bean
 * directly, while both sendDataToPlugin overloads return nothing and one of them also takes a
 * Callback typed by the caller's V.
 */
package org.velreren.video.module.api.plugin;

import annotation.KeepAnnotation;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

@KeepAnnotation
public interface IPluginApi {
    PluginExBean getDataFromPlugin(PluginExBean pluginExBean);

    void sendDataToPlugin(PluginExBean pluginExBean);

    <V> void sendDataToPlugin(PluginExBean pluginExBean, Callback<V> callback);
}
