package org.velreren.android.coreplayer.bigcore.update;

/** Settings of the player library downloads: how often a failed download is tried again. */
public class DownloadConfig {
    private static int maxRetryCount = 3;

    public static int getMaxRetryCount() {
        return maxRetryCount;
    }
}
