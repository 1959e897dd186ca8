/*
 * Queues gift stickers by priority and shows them one at a time through the beautify manager.
 * pushEffectInfo inserts a bean into mShowList, and checkListAndPlayAnim either applies the head
 * sticker and schedules dismissRunnable for its duration, or downloads the head's resource and
 * checks again when the download ends. dismissRunnable clears the current sticker and checks
 * again, so playback chains until the list is empty. A non-null mCurrentSticker blocks any new
 * sticker from starting.
 */
package com.velreren.game.live.watchtogether.giftsticker

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.velreren.game.live.downloader.runnable.DownloadException
import com.velreren.game.live.watchtogether.achievement.DownloadManager
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.beauty.BeautifyManager
import com.velreren.live.push.ui.beauty.StickerResourceManager
import com.velreren.live.push.ui.config.PathConfig
import download.task.DownloadListenerAdapter
import download.task.DownloadTask
import util.digest.Md5Utils
import java.io.File

const val TAG = "GiftStickerShowManager"

class GiftStickerShowManager constructor(private val beautifyManager: BeautifyManager) {
    /**
     * When the queue is full, a new bean only gets in by displacing the tail entry, which has the
     * lowest priority.
     */
    private val MAX_EFFECT_QUEUE = 100
    private val mShowList = mutableListOf<GiftStickerBean>()
    private var mCurrentSticker: GiftStickerBean? = null
    private fun applySticker(bean: GiftStickerBean?) {
        // A null bean or an empty name gives a null path, which is how dismissRunnable clears the
        // sticker when its time ends.
        val stickerPath = if (bean?.makeStickerName().isNullOrEmpty()) {
            null
        } else {
            PathConfig.getResRootPath() + "/" + "stickers" + "/" + bean?.makeStickerName()
        }
        LogUtils.i(TAG, "applySticker >>> path:$stickerPath")
        beautifyManager.setSticker(stickerPath)
    }

    /**
     * Download callbacks post their list changes here, so those changes run on the main thread.
     */
    internal val mHandler: Handler = Handler(Looper.getMainLooper())

    private val dismissRunnable = Runnable {
        LogUtils.i(TAG, "dismissRunnable >>>")
        mCurrentSticker = null
        applySticker(null)
        checkListAndPlayAnim()
    }

    internal fun checkListAndPlayAnim() {
        LogUtils.i(TAG, "checkListAndPlayAnim >>> mCurrentSticker:${mCurrentSticker?.makeStickerName()},mShowList size:${mShowList.size}")
        // Only the head is considered: if it is not downloaded, nothing plays until its download
        // finishes or fails, even if later entries are ready.
        if (mShowList.isNotEmpty() && mCurrentSticker == null) {
            if (mShowList[0].isDownloaded()) {
                val sticker = mShowList.removeAt(0)
                applySticker(sticker)
                // Seconds become milliseconds, e.g. 5 becomes 5000 ms, and max with 0 keeps the
                // delay from going negative.
                mHandler.postDelayed(dismissRunnable, Math.max(0, sticker.effectDuration * 1000L))
                mCurrentSticker = sticker
            } else {
                loadStickerResource(mShowList[0])
            }
        }
    }

    // Keeps the list sorted by descending priority; equal priorities keep arrival order
    private fun insertItemToTargetPos(bean: GiftStickerBean) {
        val lastPos = mShowList.size - 1

        // Scans from tail to head and inserts right after the first entry whose priority is
        // greater than or equal, e.g. priorities [9, 5, 5] with a new 5 insert at index 3; if none
        // qualify, the bean goes to the front.
        for (i in lastPos downTo 0) {
            if (bean.getPriority() <= mShowList[i].getPriority()) {
                if (i < mShowList.size) {
                    mShowList.add(i + 1, bean)
                } else {
                    mShowList.add(mShowList.size, bean)
                }
                return
            }
        }
        mShowList.add(0, bean)
    }

    private fun loadStickerResource(bean: GiftStickerBean) {
        if (!TextUtils.isEmpty(bean.makeStickerName())) {
            if (bean.zipUrl.isNullOrEmpty()) {
                return
            }
            LogUtils.i(TAG, "download sticker resource >>> resourceName:${bean.makeStickerName()}")
            val localPath = StickerResourceManager.getStickerResourcesChildPath(bean.makeStickerName())
            // Writes to a _temp path and renames only on finish, so the final path exists only
            // after a completed download.
            val task = DownloadTask(bean.zipUrl, "${localPath}_temp")
            task.putExtra("id", Md5Utils.md5(bean.zipUrl))
            task.addListener(
                object : DownloadListenerAdapter() {
                    override fun onException(task: DownloadTask?, e: DownloadException?) {
                        super.onException(task, e)
                        LogUtils.i(TAG, "onException >>> resourceName:${bean.makeStickerName()}")
                        mHandler.post {
                            LogUtils.i(TAG, "onException handler >>> resourceName:${bean.makeStickerName()}")
                            // A failed download drops the bean by name and checks again so the
                            // next entry can play.
                            removeGiftSticker(bean.makeStickerName())
                            checkListAndPlayAnim()
                        }
                    }

                    override fun onFinish(task: DownloadTask) {
                        super.onFinish(task)
                        LogUtils.i(TAG, "onFinish >>> resourceName:${bean.makeStickerName()}")
                        mHandler.post {
                            LogUtils.i(TAG, "onFinish handler >>> resourceName:${bean.makeStickerName()}")
                            val tempFile = File(task.filePath)
                            val targetFile = File(localPath)
                            val flag = tempFile.renameTo(targetFile)
                            if (!flag) {
                                removeGiftSticker(bean.makeStickerName())
                            }
                            checkListAndPlayAnim()
                        }
                    }
                }
            )
            DownloadManager.getInstance().submit(task)
        }
    }

    internal fun removeGiftSticker(s: String) {
        // Only the first entry with that name is removed; other beans with the same url stay
        // queued.
        val index: Int = mShowList.indexOfFirst { it.makeStickerName() == s }
        if (index < 0) {
            return
        }
        mShowList.removeAt(index)
    }

    fun pushEffectInfo(bean: GiftStickerBean?) {
        if (bean == null || bean.zipUrl.isNullOrEmpty() || bean.effectDuration <= 0) {
            return
        }
        if (mShowList.size >= MAX_EFFECT_QUEUE) {
            val downInfo = mShowList[mShowList.size - 1]
            // The new bean must beat the tail strictly; on a tie it is dropped, so the list stays
            // at the cap.
            if (bean.getPriority() > downInfo.getPriority()) {
                mShowList.removeAt(mShowList.size - 1)
                insertItemToTargetPos(bean)
            }
        } else {
            insertItemToTargetPos(bean)
        }

        if (mCurrentSticker == null) {
            checkListAndPlayAnim()
        }
    }

    fun releaseEffect() {
        mShowList.clear()
        mCurrentSticker = null
        StickerResourceManager.onDestroy()
        // Passing null removes every pending callback, including a scheduled dismissRunnable and
        // posted download results.
        mHandler.removeCallbacksAndMessages(null)
    }
}
