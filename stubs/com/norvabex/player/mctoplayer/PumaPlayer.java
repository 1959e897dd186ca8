package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native "big core" video player (a native library that is not served). It
 * holds the state the app hands it; no native core is loaded, so it has no version.
 */
public final class PumaPlayer {

    private static volatile String sState = "";

    private PumaPlayer() {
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
