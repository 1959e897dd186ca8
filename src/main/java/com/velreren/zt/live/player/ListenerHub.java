/*
 * Passes each player event on to two kinds of receiver: first the registered LiveTimeListeners,
 * then the single ControllerEventListener. Along the way it renames events and wraps their data,
 * for example a LiveError into ErrorInfo and an int status into a string. canStartPlay asks every
 * BtnConfig and needs all of them to agree. The inflated flag records that notifyInflated has run,
 * so a later onPrepared also triggers a state check. Both lists are copied before each loop, so a
 * receiver may add or remove receivers while it is being called.
 */
package com.velreren.zt.live.player;

import com.velreren.zt.live.player.api.LiveEventListener;
import com.velreren.zt.live.player.core.ControllerEventListener;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.layers.MaskLayer;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.ErrorInfo;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveError;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerInfo;
import com.velreren.zt.live.player.model.PlayerStatus;
import com.velreren.zt.live.player.model.TrialEvent;
import com.velreren.zt.live.player.model.TrialWatchingInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video view's one listener on its player: it hands each event on to the controller, to the
 * time listeners and, for the question whether playback may start, to the callbacks.
 */
public class ListenerHub implements LiveEventListener {
    /**
     * Holds no null and no duplicate; listeners are called in the order they were added.
     */
    private final List<LiveTimeListener> listeners = new ArrayList<>();
    private final List<BtnConfig> callbacks = new ArrayList<>();
    private ControllerEventListener eventListener;
    /**
     * Once set, it stays true.
     */
    private boolean inflated;

    public void addListener(LiveTimeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LiveTimeListener listener) {
        listeners.remove(listener);
    }

    public void addCallback(BtnConfig callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(BtnConfig callback) {
        callbacks.remove(callback);
    }

    public void setEventListener(ControllerEventListener listener) {
        eventListener = listener;
    }

    /** The view's layout is in place: the controller checks the player's state once. */
    public void notifyInflated() {
        inflated = true;
        if (eventListener != null) {
            eventListener.onPlayerStateCheck();
        }
    }

    private List<LiveTimeListener> timeListeners() {
        // Looping over a copy avoids ConcurrentModificationException when a listener changes the
        // list during its call.
        return new ArrayList<>(listeners);
    }

    @Override
    public boolean canStartPlay() {
        // Stops at the first false. An empty list means playback may start.
        for (BtnConfig callback : new ArrayList<>(callbacks)) {
            if (!callback.canStartPlay()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPrepared() {
        for (LiveTimeListener l : timeListeners()) {
            l.onPrepared();
        }
        if (eventListener != null) {
            eventListener.onPlayerReady();
            // Before notifyInflated this check is left out; notifyInflated runs it itself later.
            if (inflated) {
                eventListener.onPlayerStateCheck();
            }
        }
    }

    @Override
    public void onMovieStart() {
        if (eventListener != null) {
            // Movie start reaches only the controller.
            eventListener.onStartMovie();
        }
    }

    @Override
    public void onPlaying() {
        for (LiveTimeListener l : timeListeners()) {
            l.onPlaying();
        }
        if (eventListener != null) {
            // For the controller, playing also means loading has finished.
            eventListener.onLoaded();
        }
    }

    @Override
    public void onPaused() {
        // Pause reaches only the time listeners.
        for (LiveTimeListener l : timeListeners()) {
            l.onPaused();
        }
    }

    @Override
    public void onStopPlay() {
        for (LiveTimeListener l : timeListeners()) {
            l.onStopped();
        }
        if (eventListener != null) {
            eventListener.onDismiss();
        }
    }

    @Override
    public void onCompletion() {
        for (LiveTimeListener l : timeListeners()) {
            l.onCompletion();
        }
        if (eventListener != null) {
            eventListener.onCompleted();
        }
    }

    @Override
    public void onError(LiveError error) {
        // Errors reach only the controller, with the code and description copied into ErrorInfo.
        if (eventListener != null) {
            eventListener.onLoadError(new ErrorInfo(error.getCode(), error.getDescription()));
        }
    }

    @Override
    public void onSeekBegin() {
        for (LiveTimeListener l : timeListeners()) {
            l.onSeekStarted();
        }
        if (eventListener != null) {
            eventListener.onSeekStart();
        }
    }

    @Override
    public void onSeekComplete() {
        for (LiveTimeListener l : timeListeners()) {
            l.onSeekCompleted();
        }
        if (eventListener != null) {
            eventListener.onSeekEnd();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        for (LiveTimeListener l : timeListeners()) {
            // Each tick reaches each listener twice, once as progress and once as position.
            l.onProgress(progress);
            l.onPositionUpdate(progress);
        }
        if (eventListener != null) {
            eventListener.onTimeUpdate(progress);
        }
    }

    @Override
    public void onBufferingUpdate(boolean stop) {
        for (LiveTimeListener l : timeListeners()) {
            // stop means buffering has ended. For example, stop false gives onLoadingChanged(true)
            // and onLoading.
            l.onLoadingChanged(!stop);
        }
        if (eventListener != null) {
            if (stop) {
                eventListener.onLoaded();
            } else {
                eventListener.onLoading();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Size changes reach only the time listeners.
        for (LiveTimeListener l : timeListeners()) {
            l.onSizeChanged(width, height);
        }
    }

    /**
     * Ad state changes are ignored.
     */
    @Override
    public void onAdStateChange(int adState) {
    }

    @Override
    public boolean onAdUIEvent(int adUIEvent) {
        // Always answers false.
        return false;
    }

    @Override
    public void onPlayerEvent(String event, JSONObject data) {
        for (LiveTimeListener l : timeListeners()) {
            // Each listener gets its own PlayerInfo wrapper.
            l.onInfo(new PlayerInfo(event, data));
        }
        if (eventListener != null) {
            eventListener.onExtraData(event, data);
        }
    }

    @Override
    public void onRateChange(boolean changed, PlayerBitRate from, PlayerBitRate to) {
        for (LiveTimeListener l : timeListeners()) {
            l.onBitRateChanged(changed, from, to);
        }
        if (eventListener != null) {
            eventListener.onBitRateChanged(changed, from, to);
        }
    }

    @Override
    public void onAudioTrackChange(boolean finished, AudioTrack from, AudioTrack to) {
        for (LiveTimeListener l : timeListeners()) {
            l.onAudioTrackChanged(finished, from, to);
        }
        if (eventListener != null) {
            eventListener.onAudioTrackChanged(finished, from, to);
        }
    }

    /**
     * Dolby events are dropped.
     */
    @Override
    public void onDolbyChanged() {
    }

    @Override
    public void onDolbyTrialEnd(long trialEndTime) {
    }

    @Override
    public void onGotCommonUserData(LiveCommonUserData data) {
        // User data reaches only the controller.
        if (eventListener != null) {
            eventListener.onUserDataLoaded(data);
        }
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingInfo info) {
        if (eventListener != null) {
            eventListener.onTrialEvent(new TrialEvent(info));
        }
    }

    /** The trial is over: an event without trial info stops playback and asks what it costs. */
    @Override
    public void onTrialWatchingTimeOut() {
        if (eventListener != null) {
            eventListener.onTrialEvent(new TrialEvent(null));
        }
    }

    @Override
    public boolean interceptVrsCode(String vrsCode) {
        // false without a controller, otherwise the controller's answer.
        return eventListener != null && eventListener.onCustomAction(vrsCode);
    }

    @Override
    public void onLiveStatusChanged(int status, LiveStatus liveStatus) {
        for (LiveTimeListener l : timeListeners()) {
            l.onStatus(new PlayerStatus(status, liveStatus));
        }
        if (eventListener != null) {
            // The controller gets the status as a decimal string; for example, 3 becomes "3".
            eventListener.onStatusChanged(String.valueOf(status), liveStatus);
        }
    }

    @Override
    public void showMaskLayer(MaskLayer mask) {
        // A null mask is ignored.
        if (eventListener != null && mask != null) {
            eventListener.addLayer(MaskInfo.from(mask));
        }
    }
}
