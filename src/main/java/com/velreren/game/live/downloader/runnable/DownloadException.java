package com.velreren.game.live.downloader.runnable;

/**
 * A download that cannot go on; the type tells what failed (0 task, 1 url, 2 file path, 3 io,
 * 4 retries used up, 5 retried, 6 canceled or wrong status, 8 http).
 */
public class DownloadException extends Exception {
    private final int type;

    public DownloadException(String message, int type) {
        super(message);
        this.type = type;
    }

    public DownloadException(String message, Throwable cause, int type) {
        super(message, cause);
        this.type = type;
    }

    public DownloadException(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DownloadException(type:" + type + "): " + getMessage();
    }
}
