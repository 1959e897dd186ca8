/*
 * Hands Qigsaw split download requests to TextDic sessions and remembers each one by session id.
 * startDownload builds a TextDic, starts it and stores it in a SparseArray, so cancelDownloadSync
 * can look it up later by the same id. The mobile-data size threshold and the Wi-Fi deferral flag
 * are fixed values.
 */
package com.velreren.game.live.download

import android.util.SparseArray
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadCallback
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadRequest
import com.iqiyi.android.qigsaw.core.splitdownload.Downloader

class QigsawDownloader : Downloader {
    private val downloadSessions = SparseArray<TextDic>();

    override fun startDownload(
        sessionId: Int,
        list: MutableList<DownloadRequest>?,
        callback: DownloadCallback?
    ) {
        // If either the request list or the callback is null, nothing is started or stored.
        if (list == null || callback == null) {
            return;
        }
        TextDic(sessionId,list,callback).run {
            start()
            downloadSessions.put(sessionId,this)
        }

    }

    override fun cancelDownloadSync(sessionId: Int): Boolean {
        downloadSessions[sessionId].cancel()
        return true
    }

    override fun getDownloadSizeThresholdWhenUsingMobileData(): Long {
         // 15 × 1024 × 1024 = 15,728,640 bytes, which is 15 MiB.
         return 15L*1024*1024;
    }

    override fun isDeferredDownloadOnlyWhenUsingWifiData(): Boolean {
        return false
    }

    override fun deferredDownload(
        sessionId: Int,
        list: MutableList<DownloadRequest>?,
        callback: DownloadCallback?,
        usingMobileDataPermitted: Boolean
    ) {
    }
}
