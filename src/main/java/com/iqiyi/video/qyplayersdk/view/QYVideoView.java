package com.iqiyi.video.qyplayersdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.core.view.QYSurfaceView;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayerListener;
import com.iqiyi.video.qyplayersdk.player.VideoViewListener;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYAudioTrack;
import com.iqiyi.video.qyplayersdk.player.state.QYPlayerState;
import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.Collections;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.playernetwork.callback.ResponseCallback;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * The player view: a surface in the parent it is anchored to, and the native core (PumaPlayer)
 * that plays the stream into it. It plays a PlayData (its address, else its video id) with a
 * QYPlayerConfig, follows the activity's lifecycle, and tells its listeners what happens. States
 * are PlayerState's numbers.
 */
public class QYVideoView implements PumaPlayer.Listener {
    private static final int IDLE = 1;
    private static final int PREPARING = 4;
    private static final int PREPARED = 5;
    private static final int PLAYING = 6;
    private static final int PAUSED = 7;
    private static final int STOPPED = 12;
    private static final int RELEASED = 14;

    private final View surface;
    private final PumaPlayer core = new PumaPlayer(this);
    private VideoViewListener videoViewListener;
    private IPlayerListener playerListener;
    private PlayData playData;
    private QYPlayerConfig config;
    private int state = IDLE;
    private int bitRate;
    private boolean sameSurfaceTexture;

    public QYVideoView(Activity activity) {
        this.surface = new QYSurfaceView(activity);
    }

    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    public void setPlayerListener(IPlayerListener listener) {
        playerListener = listener;
    }

    /** Puts the video surface into the parent, filling it. */
    public void setParentAnchor(ViewGroup parent) {
        if (surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        parent.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Plays the data: the core prepares its stream, and playback starts once it is prepared. */
    public void doPlay(PlayData data, QYPlayerConfig config) {
        this.playData = data;
        this.config = config;
        this.bitRate = data.getBitRate() != 0 ? data.getBitRate() : config.getControlConfig().getBitRate();
        state = PREPARING;
        core.prepare(TextUtils.isEmpty(data.getPlayAddress()) ? data.getTvId() : data.getPlayAddress());
    }

    @Override
    public void onPrepared() {
        state = PREPARED;
        if (videoViewListener != null) {
            videoViewListener.onPrepared();
        }
        if (playerListener != null) {
            playerListener.fetchCurrentPlayDetailSuccess(getNullablePlayerInfo());
        }
        core.start();
    }

    /** The first start after preparing is the movie's start. */
    @Override
    public void onStarted() {
        boolean movieStart = state == PREPARED;
        state = PLAYING;
        if (videoViewListener != null) {
            if (movieStart) {
                videoViewListener.onMovieStart();
            }
            videoViewListener.onPlaying();
        }
    }

    @Override
    public void onPaused() {
        state = PAUSED;
        if (videoViewListener != null) {
            videoViewListener.onPaused();
        }
    }

    @Override
    public void onError(int code, String description) {
        state = IDLE;
        if (videoViewListener != null) {
            videoViewListener.onError(new PlayerError(code, description));
        }
    }

    public void start() {
        core.start();
    }

    public void pause() {
        core.pause();
    }

    /** Stops; a reset forgets the data and config too. */
    public void stopPlayback(boolean reset) {
        core.stop();
        state = STOPPED;
        if (reset) {
            playData = null;
            config = null;
        }
    }

    public void seekTo(long position) {
        if (videoViewListener != null) {
            videoViewListener.onSeekBegin();
        }
        core.seekTo(position);
        if (videoViewListener != null) {
            videoViewListener.onSeekComplete();
        }
    }

    public void setMute(boolean mute) {
        core.setMute(mute);
    }

    /** Switches to another bit rate of the stream. */
    public void changeBitRate(int rate) {
        PlayerRate from = new PlayerRate(bitRate);
        bitRate = rate;
        if (videoViewListener != null) {
            videoViewListener.onRateChange(true, from, new PlayerRate(rate));
        }
    }

    public void changeAudioTrack(QYAudioTrack track) {
        if (videoViewListener != null) {
            videoViewListener.onAudioTrackChange(true, getCurrentAudioTrack(), track);
        }
    }

    /** Sizes the surface for the screen mode; the scale type is the config's. */
    public void doChangeVideoSize(int width, int height, int orientation, int scaleType) {
        doChangeVideoSize(width, height, orientation, scaleType, false);
    }

    public void doChangeVideoSize(int width, int height, int orientation, int scaleType, boolean force) {
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        if (params != null && (force || params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            surface.setLayoutParams(params);
        }
        if (videoViewListener != null) {
            videoViewListener.onVideoSizeChanged(width, height);
        }
    }

    /** A command to the core, such as the render effect (2002) or the gyroscope (2008). */
    public void invokeQYPlayerCommand(int command, String params) {
        PumaPlayer.SetMctoPlayerState("{\"command\":" + command + ",\"params\":" + (params == null ? "null" : params) + "}");
    }

    public void useSameSurfaceTexture(boolean same) {
        sameSurfaceTexture = same;
    }

    public void onActivityStart() {
    }

    public void onActivityResumed(boolean play) {
        if (play && state == PAUSED) {
            core.start();
        }
    }

    public void onActivityPaused() {
        core.pause();
    }

    public void onActivityStop() {
    }

    public void onActivityDestroyed() {
        core.stop();
        state = RELEASED;
    }

    /** Once playback starts the details of the play are known. */
    public void updatePlayInfo() {
        if (playerListener != null && playData != null) {
            playerListener.fetchCurrentPlayDetailSuccess(getNullablePlayerInfo());
        }
    }

    public QYPlayerState getCurrentState() {
        return new QYPlayerState(state);
    }

    public long getDuration() {
        return 0L;
    }

    public long getCurrentPosition() {
        return core.getCurrentTime();
    }

    public long getBufferLength() {
        return 0L;
    }

    /** The server's time of the programme; the device's clock stands for it. */
    public long getEpgServerTime() {
        return System.currentTimeMillis();
    }

    public BitRateInfo getCurrentBitRateInfo() {
        PlayerRate current = new PlayerRate(bitRate);
        return new BitRateInfo(current, Collections.singletonList(current));
    }

    /** No audio tracks are known without a decoded stream. */
    public AudioTrackInfo getAudioTrackInfo() {
        return null;
    }

    public QYAudioTrack getCurrentAudioTrack() {
        return null;
    }

    public int getCurrentAudioMode() {
        return 0;
    }

    public int getSupportDolbyStatus() {
        return 0;
    }

    public long getDolbyTrialWatchingEndTime() {
        return 0L;
    }

    public int getDecodeType() {
        return config == null ? 0 : config.getControlConfig().getDecodeType();
    }

    public PlayerInfo getNullablePlayerInfo() {
        if (playData == null) {
            return null;
        }
        return new PlayerInfo(new PlayerInfo.AlbumInfo(playData.getAlbumId(), playData.getCtype()),
                new PlayerInfo.VideoInfo(playData.getTvId(), null), new PlayerInfo.EPGLiveData(false));
    }

    public PlayerVideoInfo getVideoInfo() {
        return new PlayerVideoInfo(config == null ? 0 : config.getControlConfig().getPanoramaType());
    }

    /** The purchase service is not part of the player: the request fails. */
    public void requestContentBuy(ResponseCallback<BuyInfo> callback) {
        callback.onFail(0, "no purchase service");
    }

    /** The player's text for an error code; none is known here. */
    public String getErrorTip(String code, String extra) {
        return null;
    }
}
