/*
 * Keeps the app's layers in the order they were added and passes each screen mode change,
 * visibility change and movie start to them. setContainers must come before add, because add gives
 * each layer its parent frame at that moment. Most activity callbacks do nothing. On destroy every
 * layer is released and the list is emptied, so later events reach none of them.
 */
package com.velreren.zt.live.player.ui.extlayer;

import android.app.Activity;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ui.AbsControllerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a full-screen layer above the controls and the others below them; the ones below hide
 * with the controls.
 */
public class DefaultExtLayerManager implements ExtLayerManager {
    private final Activity activity;
    private final AbsControllerView controller;
    private final List<ExtLayer> layers = new ArrayList<>();
    private FrameLayout container;
    private FrameLayout aboveContainer;

    public DefaultExtLayerManager(Activity activity, AbsControllerView controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void setContainers(FrameLayout container, FrameLayout aboveContainer) {
        this.container = container;
        this.aboveContainer = aboveContainer;
    }

    @Override
    public void add(ExtLayer layer) {
        // A full-screen layer goes in the frame above the controls, any other layer in the frame
        // below them; while the containers are unset, the parent is null.
        layer.setParent(layer.isFullScreen() ? aboveContainer : container);
        layers.add(layer);
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode, int width, int height) {
        for (ExtLayer layer : layers) {
            layer.onScreenModeChanged(screenMode, width, height);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        for (ExtLayer layer : layers) {
            // Full-screen layers sit above the controls, so hiding or showing the controls leaves
            // them as they are.
            if (!layer.isFullScreen()) {
                layer.setVisible(visible);
            }
        }
    }

    @Override
    public void onStartMovie() {
        for (ExtLayer layer : layers) {
            // Unlike onVisibilityChanged, this shows full-screen layers too.
            layer.setVisible(true);
        }
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Each layer takes its frame out of its parent before the list forgets it.
        for (ExtLayer layer : layers) {
            layer.release();
        }
        // Emptying the list means layers added after destroy start a new, separate list.
        layers.clear();
    }
}
