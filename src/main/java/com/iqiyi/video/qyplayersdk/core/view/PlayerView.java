package com.iqiyi.video.qyplayersdk.core.view;

import android.util.Pair;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo2;
import com.iqiyi.video.qyplayersdk.player.PlayerConfig;

/** The view that the player core renders into: it scales itself to the video's ratio in its container. */
public interface PlayerView {
    void setZOrderTop(boolean onTop);

    void setKeepSurface(boolean keep);

    void setNeedReleaseSurface(boolean release);

    int getScaleType();

    View getView();

    int getViewType();

    void setPlayerInfo(PlayerInfo2 playerInfo);

    void resetRatio();

    void setRenderListener(PlayerConfig listener);

    void videoSizeChanged(int videoWidth, int videoHeight);

    /** Lays the view out in a container of width and height; returns the size the video renders at. */
    Pair<Integer, Integer> setVideoViewScale(int width, int height, int changeType, int scaleType, boolean needAnim,
                                             int subtitlePosition);

    void setPlayerListener(PlayerListener listener);
}
