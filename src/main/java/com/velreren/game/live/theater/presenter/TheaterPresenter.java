package com.velreren.game.live.theater.presenter;

import com.velreren.game.live.theater.record.rtc.IIdrDataSource;

/** The theatre's live: its start, checks and stop, and the key frames that the push aligns to. */
public interface TheaterPresenter {
    void startLive();

    /** Checks that the live on this track still runs. */
    void checkLiveTrack(long liveTrackId);

    /** The anchor asked to stop: the stop is confirmed first. */
    void stopLive();

    /** Stops the live at once. */
    void closeLive();

    /** Reads the key frame times of the film that plays from [url]. */
    void loadIdrList(String url, IIdrDataSource source);

    /** The film ended: its key frames no longer apply. */
    void onPlayCompleted();

    /**
     * The recorder's time (µs) of the key frame that the player reached at [playerPositionMs], once
     * per key frame; 0 when there is none to align to.
     */
    long getRecorderPts(long playerPositionMs);

    void destroy();
}
