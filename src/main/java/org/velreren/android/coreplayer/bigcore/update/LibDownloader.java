package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

/** Downloads a player library package to a path. */
public interface LibDownloader {
    void download(Context context, String savePath, LibInfo libObj, boolean onlyWifi, ZipVerifier zipVerifier,
            DownloadCallback stateListener, DownloadListener2 listener);
}
