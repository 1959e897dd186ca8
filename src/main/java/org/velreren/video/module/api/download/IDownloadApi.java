package org.velreren.video.module.api.download;

/** The download module's API, looked up by name "download" in the module registry. */
public interface IDownloadApi {
}
