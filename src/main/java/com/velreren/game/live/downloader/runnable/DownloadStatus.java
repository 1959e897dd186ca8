package com.velreren.game.live.downloader.runnable;

/**
 * Life cycle of a download task: queued (WAITING), accepted (READY), started (BEGIN), opening the
 * connection (CONNECTING), reading the body (DOWNLOADING), then FINISH or ERROR.
 */
public enum DownloadStatus {
    WAITING,
    READY,
    BEGIN,
    CONNECTING,
    DOWNLOADING,
    FINISH,
    ERROR
}
