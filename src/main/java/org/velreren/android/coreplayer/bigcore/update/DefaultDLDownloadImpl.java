/*
 * Download entry point that wraps its arguments in a DefaultDLDownloadImpl$DownloadJob and queues
 * it with JobManagerUtils.addJob; all checks, retries and callbacks happen inside that job.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import org.velreren.basecore.jobquequ.JobManagerUtils;

public class DefaultDLDownloadImpl implements LibDownloader {

    @Override
    public void download(Context context, String savePath, LibInfo libObj, boolean onlyWifi, ZipVerifier zipVerifier,
        DownloadCallback stateListener, DownloadListener2 listener) {

        JobManagerUtils.addJob(new DefaultDLDownloadImpl$DownloadJob(context, savePath, libObj, onlyWifi, zipVerifier, stateListener, listener));
    }
}
