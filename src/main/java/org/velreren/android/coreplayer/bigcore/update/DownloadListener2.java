package org.velreren.android.coreplayer.bigcore.update;

/** Told the progress and the end of one library download. */
public interface DownloadListener2 {

    void onProgress(String url, long downloadedBytes);

    void onComplete(String url, String savePath);

    void onError(String url, String savePath, String errorCode);
}
