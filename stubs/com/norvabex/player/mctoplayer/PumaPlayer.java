package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native "big core" video player (a native library that is not served). It
 * holds the state the app hands it; no native core is loaded, so it has no version. A player
 * instance takes a stream to prepare, then starts, pauses, seeks and stops it, telling its
 * listener; it decodes and renders nothing, and its position is the time played since start.
 */
public final class PumaPlayer {

    private static volatile String sState = "";

    /** Hears the core's playback. */
    public interface Listener {
        void onPrepared();

        void onStarted();

        void onPaused();

        void onError(int code, String description);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    private final Listener listener;
    private String source;
    private int state = STATE_IDLE;
    private long position;
    private long startedAt;
    private boolean muted;

    public PumaPlayer(Listener listener) {
        this.listener = listener;
    }

    /** Takes the stream (an address or a video id); an empty one is an error. */
    public void prepare(String source) {
        if (source == null || source.isEmpty()) {
            listener.onError(1, "no stream to play");
            return;
        }
        this.source = source;
        position = 0;
        state = STATE_PREPARED;
        listener.onPrepared();
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            startedAt = System.currentTimeMillis();
            state = STATE_PLAYING;
            listener.onStarted();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            position = getCurrentTime();
            state = STATE_PAUSED;
            listener.onPaused();
        }
    }

    public void stop() {
        position = 0;
        source = null;
        state = STATE_STOPPED;
    }

    public void seekTo(long positionMillis) {
        position = positionMillis;
        startedAt = System.currentTimeMillis();
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Milliseconds played. */
    public long getCurrentTime() {
        return state == STATE_PLAYING ? position + System.currentTimeMillis() - startedAt : position;
    }

    public int getState() {
        return state;
    }

    /** The stream taken, or null. */
    public String getSource() {
        return source;
    }

    /** The version of the loaded native core: none is loaded, so "". */
    public static String GetMctoPlayerVersion() {
        return "";
    }

    /** Takes a JSON text of player state switches. */
    public static void SetMctoPlayerState(String stateJson) {
        sState = stateJson == null ? "" : stateJson;
    }

}
