/*
 * Plays the effect file with a MediaPlayer on a TextureView. startPlay first stops any earlier
 * run, then prepares the file asynchronously. onPrepared and onCompletion ignore callbacks from a
 * player that is no longer current. release clears the player field before freeing it, so a
 * stopPlay after a failure or a completion sends no onVideoDestroy. Unlike the real player, which
 * reports each frame drawn, this stub never calls onVideoRender.
 */
package com.iqiyi.animplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import anim.AnimLogger;
import com.iqiyi.animplayer.util.ScaleTypeUtil;
import java.io.File;
import resource.FetchResource;

/**
 * Stand-in for the alpha-video animation player's view (com.iqiyi.animplayer), which no registry
 * serves. It plays the effect file with the platform MediaPlayer on a TextureView (without the
 * alpha channel that the real renderer composes), repeats it as often as setLoop asks, lays the
 * video out by ScaleTypeUtil, and reports start, completion and failures to the AnimListener.
 */
public class AnimView extends FrameLayout {
    private static final String TAG = "AnimPlayer.AnimView";

    public static final int ERROR_FILE = 10001;
    public static final int ERROR_PLAYER = 10002;

    private final ScaleTypeUtil scaleTypeUtil = new ScaleTypeUtil();
    private final TextureView textureView;
    private AnimListener animListener;
    private FetchResource fetchResource;
    private MediaPlayer player;
    private Surface surface;
    private RenderConfig config;
    private int loop = 1;
    private int playedTimes;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setOpaque(false);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    public void setFetchResource(FetchResource resource) {
        this.fetchResource = resource;
    }

    /** How many times an effect plays; below 1 counts as once. */
    public void setLoop(int loop) {
        this.loop = Math.max(loop, 1);
    }

    public void setScaleType(ScaleTypeUtil.ScaleType scaleType) {
        scaleTypeUtil.scaleType = scaleType;
    }

    public boolean isRunning() {
        return player != null;
    }

    public void startPlay(File file) {
        stopPlay();
        if (file == null || !file.isFile()) {
            fail(ERROR_FILE, "file not found: " + file);
            return;
        }
        playedTimes = 0;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(file.getAbsolutePath());
            SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture != null) {
                surface = new Surface(texture);
                mp.setSurface(surface);
            }
            mp.setOnPreparedListener(this::onPrepared);
            mp.setOnCompletionListener(this::onCompletion);
            mp.setOnErrorListener((p, what, extra) -> {
                fail(ERROR_PLAYER, "player error " + what + "/" + extra);
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            AnimLogger.error(TAG, "startPlay", e);
            fail(ERROR_PLAYER, String.valueOf(e.getMessage()));
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        config = new RenderConfig(mp.getVideoWidth(), mp.getVideoHeight(), mp.getDuration());
        AnimLogger.i(TAG, "config ready " + config);
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            stopPlay();
            return;
        }
        scaleTypeUtil.layoutWidth = getWidth();
        scaleTypeUtil.layoutHeight = getHeight();
        scaleTypeUtil.videoWidth = config.videoWidth;
        scaleTypeUtil.videoHeight = config.videoHeight;
        textureView.setLayoutParams(scaleTypeUtil.createLayoutParams(textureView));
        mp.start();
        if (animListener != null) {
            animListener.onVideoStart();
        }
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        playedTimes++;
        if (animListener != null) {
        }
        if (playedTimes < loop) {
            mp.seekTo(0);
            mp.start();
            return;
        }
        release();
        if (animListener != null) {
            animListener.onVideoComplete();
        }
    }

    private void fail(int type, String msg) {
        AnimLogger.error(TAG, msg);
        release();
        if (animListener != null) {
            animListener.onFailed(type, msg);
        }
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        release();
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
    }

    private void release() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
