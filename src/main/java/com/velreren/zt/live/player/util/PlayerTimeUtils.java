package com.velreren.zt.live.player.util;

import java.util.Locale;

/** Times of the player's seek bar. */
public class PlayerTimeUtils {
    /** Milliseconds as mm:ss, or h:mm:ss from an hour on; 3,723,000 gives 1:02:03. */
    public static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
