/*
 * An adapter for playback callbacks: every method does nothing, and the two boolean methods answer
 * false, so a subclass overrides only what it needs. It also implements IPlayerListener with the
 * same empty defaults, which lets one object serve as both listeners of a QYVideoView.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.core.data.model.QYLiveCommonUserData;
import com.iqiyi.video.qyplayersdk.model.IAdsClient;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYAudioTrack;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Hears a QYVideoView's playback, with nothing done by default: a player overrides what it
 * needs.
 */
public abstract class VideoViewListener implements IPlayerListener {
    public void onPrepared() {
    }

    /**
     * QYVideoView calls this only on the first start after preparing, just before onPlaying; later
     * starts bring onPlaying alone.
     */
    public void onMovieStart() {
    }

    public void onPlaying() {
    }

    public void onPaused() {
    }

    public void onCompletion() {
    }

    public void onError(PlayerError error) {
    }

    public void onSeekBegin() {
    }

    /**
     * QYVideoView calls onSeekBegin and this one around core.seekTo, so it arrives as soon as that
     * call returns.
     */
    public void onSeekComplete() {
    }

    public void onProgressChanged(long progress) {
    }

    public void onBufferingUpdate(boolean stop) {
    }

    /**
     * QYVideoView calls this on every doChangeVideoSize, even when the surface already has that
     * size.
     */
    public void onVideoSizeChanged(int width, int height) {
    }

    public void onAdStateChange(int adState) {
    }

    public boolean onAdUIEvent(int adUIEvent, IAdsClient adsClient) {
        return false;
    }

    public void showOrHideLoading(boolean show) {
    }

    /**
     * From QYVideoView.changeBitRate, changed is always true, from is the rate before the call and
     * to is the new one.
     */
    public void onRateChange(boolean changed, PlayerRate from, PlayerRate to) {
    }

    /**
     * From QYVideoView.changeAudioTrack, finished is true and from is its current track, which it
     * gives as null.
     */
    public void onAudioTrackChange(boolean finished, QYAudioTrack from, QYAudioTrack to) {
    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
    }

    @Override
    public void onEpisodeMessage(int stage, String message) {
    }

    @Override
    public void onGotCommonUserData(QYLiveCommonUserData data) {
    }

    @Override
    public void showVipTip(BuyInfo buyInfo) {
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
    }

    @Override
    public void onTrialWatchingEnd() {
    }

    @Override
    public boolean isNeedRequestPauseAds() {
        return false;
    }
}
