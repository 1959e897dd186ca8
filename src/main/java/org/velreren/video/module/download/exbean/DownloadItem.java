package org.velreren.video.module.download.exbean;

/**
 * The common type of the download module's items (APK downloads, video download objects, cube
 * file downloads), so that one queue can hold any of them.
 */
public interface DownloadItem {
}
