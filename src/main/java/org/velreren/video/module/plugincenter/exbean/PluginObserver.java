/*
 * Callback interface that is notified with the OnLineInstance whose plugin state has changed.
 */
package org.velreren.video.module.plugincenter.exbean;

public interface PluginObserver {
    void onPluginStateChanged(OnLineInstance instance);
}
