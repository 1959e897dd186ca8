package org.velreren.video.module.download.exbean;

/**
 * The state of a download task (its raw status codes -1 to 5 in DownloadObject.setStatus).
 */
public enum DownloadStatus {
    WAITING,
    DEFAULT,
    DOWNLOADING,
    FINISHED,
    FAILED,
    STARTING,
    PAUSING
}
