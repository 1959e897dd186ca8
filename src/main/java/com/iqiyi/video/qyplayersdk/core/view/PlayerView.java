package com.iqiyi.video.qyplayersdk.core.view;

import android.util.Pair;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo2;
import com.iqiyi.video.qyplayersdk.player.PlayerConfig;

/**
 * The view that the player core renders into: it scales itself to the video's ratio in its container.
 * QYSurfaceView and QYTextureView name the same calls otherwise: each pair of defaults below is one
 * call under its two names, and each view implements one name of each pair.
 */
public interface PlayerView {
    void setZOrderTop(boolean onTop);

    default void setKeepSurface(boolean keep) {
    }

    default void setNeedReleaseSurface(boolean release) {
    }

    int getScaleType();

    default View getView() {
        return getRenderView();
    }

    default View getRenderView() {
        return getView();
    }

    default int getViewType() {
        return getRenderType();
    }

    default int getRenderType() {
        return getViewType();
    }

    default void setPlayerInfo(PlayerInfo2 playerInfo) {
        setVideoScaleInfo(playerInfo);
    }

    default void setVideoScaleInfo(PlayerInfo2 playerInfo) {
        setPlayerInfo(playerInfo);
    }

    default void resetRatio() {
    }

    default void setRenderListener(PlayerConfig listener) {
        setPlayerConfig(listener);
    }

    default void setPlayerConfig(PlayerConfig listener) {
        setRenderListener(listener);
    }

    default void videoSizeChanged(int videoWidth, int videoHeight) {
        onVideoSizeChanged(videoWidth, videoHeight);
    }

    default void onVideoSizeChanged(int videoWidth, int videoHeight) {
        videoSizeChanged(videoWidth, videoHeight);
    }

    /** Lays the view out in a container of width and height; returns the size the video renders at. */
    default Pair<Integer, Integer> setVideoViewScale(int width, int height, int changeType, int scaleType,
                                                     boolean needAnim, int subtitlePosition) {
        return computeRenderSize(width, height, changeType, scaleType, needAnim, subtitlePosition);
    }

    default Pair<Integer, Integer> computeRenderSize(int width, int height, int changeType, int scaleType,
                                                     boolean needAnim, int subtitlePosition) {
        return setVideoViewScale(width, height, changeType, scaleType, needAnim, subtitlePosition);
    }

    default void setPlayerListener(PlayerListener listener) {
        setPlayerCallback(listener);
    }

    default void setPlayerCallback(PlayerListener listener) {
        setPlayerListener(listener);
    }

    default void setSurfaceEnabled(boolean enable) {
    }

    default void setSurfaceVisible(boolean visible) {
    }

    default void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    default void onRelease() {
    }
}
