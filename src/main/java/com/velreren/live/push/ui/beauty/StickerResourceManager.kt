/*
 * Downloads sticker resources through the shared GlobalDownloadManager and reports their progress,
 * completion and failure to one bound ILoadCallback on the main thread. loadSticker either
 * enqueues a new request that saves into a per-sticker child path and carries the sticker name as
 * its description, or resumes a download already known for that url. The download manager then
 * calls back into this object as its listener. onStart records the id-to-name pair in recordList
 * so onProgress can report by name, while onError and onComplete read the name from DownloadInfo.
 * Every report goes as a Message to a main-looper Handler, which drops it when no callback is
 * bound, so bindLoadProgressCallback should come before loadSticker.
 */
package com.velreren.live.push.ui.beauty

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.config.PathConfig
import com.velreren.live.push.ui.download.GlobalDownloadManager
import com.velreren.live.push.ui.utils.FileUtils

import java.io.File

import downloader.DownloadInfo
import downloader.DownloadRequest

import downloadlistener.DownloadListener

object StickerResourceManager : DownloadListener {

    private val TAG = StickerResourceManager::class.java.simpleName


    /**
     * Message what codes; the handler maps each code to exactly one ILoadCallback method.
     */
    private const val MSG_STATE_DOWNLOADING = 0
    private const val MSG_STATE_DOWNLOADED = 1
    private const val MSG_STATE_DOWNLOAD_FAILED = 2
    private val globalDownloadManager: GlobalDownloadManager = GlobalDownloadManager.getInstance()

    /**
     * Download id to sticker name, filled in onStart and cleared in onRemove; onProgress takes its
     * name from here, so it relies on onStart having run for that id.
     */
    private val recordList: SparseArray<String> = SparseArray()

    /**
     * Bound to the main looper, so the callback methods run on the main thread whichever thread
     * the listener methods are called on.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            LogUtils.i(TAG, "handleMessage: what:${msg.what},callback=${callback.toString()}")
            // Before a bind or after onDestroy the callback is null and the message is dropped.
            val cb = callback ?: return
            when (msg.what) {
                // arg1 carries the progress value set in onProgress.
                MSG_STATE_DOWNLOADING -> cb.onStickerProgressUpdated(msg.obj as String, msg.arg1)
                MSG_STATE_DOWNLOADED -> cb.onStickerResourceLoaded(msg.obj as String)
                MSG_STATE_DOWNLOAD_FAILED -> cb.onStickerLoadFail(msg.obj as String)
                else -> {
                    //do nothing
                }
            }
        }
    }

    /**
     * Holds a single receiver; a later bind replaces the earlier one.
     */
    private var callback: ILoadCallback? = null

    fun bindLoadProgressCallback(loadCallback: ILoadCallback) {
        callback = loadCallback
    }


    /**
     * Appends the name under the stickers root, e.g. name "cat" gives root + separator + "cat";
     * the trailing empty append changes nothing.
     */
    fun getStickerResourcesChildPath(name: String): String {
        val stickerChildPath: String = StringBuilder().append(getStickerResourcesRootPath())
                .append(File.separator).append(name).append("")
                .toString()
        return stickerChildPath
    }

    /**
     * Resource root from PathConfig followed by "/stickers".
     */
    fun getStickerResourcesRootPath(): String {
        val stickerRootPath: String = StringBuilder().append(PathConfig.getResRootPath())
                .append("/").append("stickers").toString()
        return stickerRootPath
    }


    /**
     * 下载贴纸
     *
     * @param stickerName
     * @param url
     */
    fun loadSticker(stickerName: String, url: String) {
        // A download already known for this url is resumed instead of being enqueued a second
        // time.
        var info: DownloadInfo? = globalDownloadManager.getDownloadInfoByUrl(url)
        if (info == null) {
            val request = DownloadRequest()
            request.setUrl(url)
            val filePath: String = getStickerResourcesChildPath(stickerName)
            request.setFilePath(filePath)
            // The description carries the sticker name, which onStart, onError and onComplete read
            // back to name the sticker in their reports.
            request.setDescription(stickerName)
            globalDownloadManager.enqueue(request, this)
        } else {
            globalDownloadManager.resume(info, this)
        }
    }


    override fun onAdd(info: DownloadInfo) {
        LogUtils.i(TAG, "onAdd: info = $info")

    }

    override fun onStart(id: Int) {
        val info = globalDownloadManager.getDownloadInfo(id)
        // Records the name so that later onProgress calls for this id can report it.
        recordList.put(info.id, info.description)
        LogUtils.i(TAG, "onStart: id = $id" + ",desc:" + info.description)

    }

    override fun onWait(id: Int) {
        LogUtils.i(TAG, "onWait: id = $id")

    }

    override fun onSpeedUpdated(id: Int, speedBytePerSec: Long) {
        LogUtils.i(TAG, "onSpeedUpdated: id = $id, speedBytePerSec = $speedBytePerSec")

    }

    override fun onProgress(id: Int, progress: Int) {
        LogUtils.i(TAG, "onProgress: id = $id, stickerName = ${recordList.get(id)}, progress = $progress")
        val msg = mHandler.obtainMessage(MSG_STATE_DOWNLOADING)
        msg.obj = recordList.get(id)
        msg.arg1 = progress
        mHandler.sendMessage(msg)
    }

    override fun onPauseing(id: Int) {
        LogUtils.i(TAG, "onPausing: id = $id")

    }

    override fun onPaused(id: Int) {
        LogUtils.i(TAG, "onPaused: id = $id")

    }

    override fun onStarting(id: Int) {
        LogUtils.i(TAG, "onStarting: id = $id")

    }

    override fun onError(id: Int, errorcode: Int, reason: String) {
        // The failure is reported by the DownloadInfo description, so it does not depend on
        // recordList.
        val info: DownloadInfo = globalDownloadManager.getDownloadInfo(id)
        val msg: Message = mHandler.obtainMessage(MSG_STATE_DOWNLOAD_FAILED)
        msg.obj = info.description
        LogUtils.i(TAG, "onError: id = $id, errorcode = $errorcode, reason = $reason,desc:${info.description}")
        mHandler.sendMessage(msg)
    }

    override fun onComplete(id: Int) {
        LogUtils.i(TAG, "onComplete: id = $id")
        // Creates the stickers root directory if it is missing before success is reported.
        if (!FileUtils.exists(getStickerResourcesRootPath())) {
            File(getStickerResourcesRootPath()).mkdirs()
        }
        val info: DownloadInfo = globalDownloadManager.getDownloadInfo(id)
        val msg: Message = mHandler.obtainMessage(MSG_STATE_DOWNLOADED)
        msg.obj = info.description
        mHandler.sendMessage(msg)

    }

    override fun onStop(id: Int) {
        LogUtils.i(TAG, "onStop: id = $id")

    }

    override fun onRemove(id: Int) {
        LogUtils.i(TAG, "onRemove: id = $id")
        // Drops the id mapping once the download is removed from the manager.
        recordList.delete(id)
    }

    fun onDestroy() {
        // Only unbinds the callback; messages still queued are dropped by the handler check, and
        // this object stays registered as a listener.
        callback = null
    }


    /**
     * Every method receives the sticker name that was passed to loadSticker as the request
     * description.
     */
    interface ILoadCallback {
        fun onStickerProgressUpdated(stickerName: String, progress: Int)

        fun onStickerResourceLoaded(stickerName: String)

        fun onStickerLoadFail(stickerName: String)
    }
}
