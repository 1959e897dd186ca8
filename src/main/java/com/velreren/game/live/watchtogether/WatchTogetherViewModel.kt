/*
 * Drives a watch-together screen by turning UI actions into LiveData state and one-shot UI events.
 * Camera-active, mirror and mirror-status values live in plain LiveData; the mirror choice is also
 * saved to shared preferences and read back when the ViewModel is created. Creation also copies a
 * bundled fallback image to disk in the background if that file is missing. Image downloads go to
 * a temp file that is moved into place on success; on failure they fall back to an image-loader
 * prefetch plus a cache copy. The isCleared flag, set in onCleared, stops that fallback work and
 * its results.
 */
package com.velreren.game.live.watchtogether

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.velreren.game.live.R
import com.velreren.game.live.downloader.runnable.DownloadException
import com.velreren.game.live.watchtogether.achievement.AchievementDataMgr
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import download.task.DownloadListenerAdapter
import download.task.DownloadTask
import app.live.ui.DownloadManagerHolder
import app.ui2.ImageLoader2
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers as IoScheduler
import app.common.thread.ThreadUtils2
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

class WatchTogetherViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "WatchTogetherViewModel"

    /**
     * Delivers each set or posted value at most once, to a single observer, because every wrapped
     * observer competes for the same pending flag.
     */
    class SingleLiveEvent<T> : MutableLiveData<T>() {
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        }

        override fun setValue(value: T) {
            pending.set(true)
            super.setValue(value)
        }

        /**
         * The flag is raised at once even though dispatch happens later on the main thread, so
         * several posts before dispatch still yield one delivery, of the last value.
         */
        override fun postValue(value: T) {
            pending.set(true)
            super.postValue(value)
        }
    }

    private val _uiEvent = SingleLiveEvent<WatchTogetherUiEvent>()
    val uiEvent: LiveData<WatchTogetherUiEvent> = _uiEvent

    // Mirror State
    private val _isMirrored = MutableLiveData<Boolean>()
    val isMirrored: LiveData<Boolean> = _isMirrored

    // Camera Active State
    private val _cameraActive = MutableLiveData<Boolean>(true)
    val cameraActive: LiveData<Boolean> = _cameraActive

    // Mirror Status
    private val _mirrorStatus = MutableLiveData<Int>()
    val mirrorStatus: LiveData<Int> = _mirrorStatus

    /**
     * Atomic because download and loader callbacks read it from background threads while onCleared
     * writes it.
     */
    private val isCleared = AtomicBoolean(false)

    init {
        // Defaults to mirrored when the key was never written; toggleMirror writes the same key.
        _isMirrored.value = SharedPreferencesUtil.getBoolean("key_mirrored", true)
        createFallbackImageIfNeeded()
    }

    private fun createFallbackImageIfNeeded() {
        val application = getApplication<Application>()
        val fallbackFile = WatchTogetherDataManager.getFallbackImageFile(application)
        // Copies only when the file is absent. On any exception the partly written file is
        // deleted, so the next creation retries the copy.
        if (!fallbackFile.exists()) {
            Completable.fromAction {
                try {
                    val input = application.assets.open("bg_watch_together_camera_off.png")
                    val output = FileOutputStream(fallbackFile)
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream, which the len <= 0 check turns into loop
                    // exit.
                    while (true) {
                        val len = input.read(buffer)
                        if (len <= 0) {
                            break
                        }
                        output.write(buffer, 0, len)
                    }
                    output.flush()
                    output.close()
                    input.close()
                } catch (e: Exception) {
                    LogUtils.e(TAG, "create fallback file failed", e)
                    if (fallbackFile.exists()) {
                        fallbackFile.delete()
                    }
                }
            }
                .subscribeOn(IoScheduler.io())
                .subscribe()
        }
    }

    fun handleAction(action: WatchTogetherAction) {
        LogUtils.i(TAG, "handleAction >>> " + action::class.java.simpleName)
        when (action) {
            is WatchTogetherAction.Camera -> handleCameraAction(action)
            is WatchTogetherAction.Dialog -> handleDialogAction(action)
            is WatchTogetherAction.OpenGiftCard -> toggleGiftCard()
            is WatchTogetherAction.DownloadImage -> downloadImage(action.url)
        }
    }

    private fun handleCameraAction(action: WatchTogetherAction.Camera) {
        when (action) {
            is WatchTogetherAction.Camera.Toggle -> {
                // A null value counts as active, matching the initial true, so the first toggle
                // always turns the camera off.
                val isActive = _cameraActive.value ?: true
                _cameraActive.value = !isActive
            }
            is WatchTogetherAction.Camera.Switch -> _uiEvent.setValue(WatchTogetherUiEvent.Camera.Switch)
            is WatchTogetherAction.Camera.ToggleMirror -> toggleMirror()
            is WatchTogetherAction.Camera.UpdateMirrorStatus -> _mirrorStatus.setValue(action.status)
        }
    }

    private fun handleDialogAction(action: WatchTogetherAction.Dialog) {
        when (action) {
            is WatchTogetherAction.Dialog.Settings -> _uiEvent.setValue(WatchTogetherUiEvent.Dialog.Settings)
            is WatchTogetherAction.Dialog.Beauty -> _uiEvent.setValue(WatchTogetherUiEvent.Dialog.Beauty)
            is WatchTogetherAction.Dialog.Input -> _uiEvent.setValue(WatchTogetherUiEvent.Dialog.Input)
            is WatchTogetherAction.Dialog.RemoteVolume -> _uiEvent.setValue(WatchTogetherUiEvent.Dialog.RemoteVolume)
            is WatchTogetherAction.Dialog.MicSetting -> _uiEvent.setValue(WatchTogetherUiEvent.Dialog.MicSetting)
        }
    }

    private fun toggleGiftCard() {
        val mgr = AchievementDataMgr.getInstance()
        val oldOpened = mgr.isGiftCardOpen()
        val newOpened = !oldOpened
        // If data or mSwitcher is null, nothing is written, yet the refresh event below is still
        // sent. Example: open before the toggle, so setGiftCard(0).
        mgr.data?.mSwitcher?.setGiftCard(if (newOpened) 1 else 0)
        _uiEvent.setValue(WatchTogetherUiEvent.RefreshGiftCardState)
    }

    private fun toggleMirror() {
        val currentMirror = _isMirrored.value ?: true
        val nextMirror = !currentMirror
        _isMirrored.value = nextMirror
        // Saved so the next ViewModel's init restores the new choice.
        SharedPreferencesUtil.setBoolean("key_mirrored", nextMirror)
        if (nextMirror) {
            _uiEvent.setValue(WatchTogetherUiEvent.ShowToast(R.string.toast_mirror_opened))
        } else {
            _uiEvent.setValue(WatchTogetherUiEvent.ShowToast(R.string.toast_mirror_closed))
        }
    }

    /**
     * Results go out through postValue, so unlike the action handlers this can run on any thread.
     */
    fun downloadImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val application = getApplication<Application>()
        val file = WatchTogetherDataManager.getImageFile(url ?: "", application)
        if (file.exists()) {
             // An existing target file counts as success without a new download.
             _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(true, "Downloader cache"))
            return
        }

        // Download into a temporary file and move it into place when finished
        val tempFile = File(file.parent, file.name + ".tmp")
        if (tempFile.exists()) {
            tempFile.delete()
        }

        LogUtils.i(TAG, "downloadImage >>> url:$url")

        // The download writes only to the temp path. The real file is replaced only after a
        // complete download, so readers never see a partial image there.
        val task = DownloadTask(url, tempFile.absolutePath)
        task.addListener(object : DownloadListenerAdapter() {
            override fun onException(task: DownloadTask, e: DownloadException?) {
                super.onException(task, e)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                downloadImageFallback(url, file)
            }

            override fun onFinish(task: DownloadTask) {
                super.onFinish(task)
                // A finish callback with no temp file on disk is treated as failure and goes to
                // the fallback.
                if (tempFile.exists()) {
                    if (file.exists()) {
                        file.delete()
                    }
                    // renameTo can return false, for example across file systems; the copy with
                    // overwrite below is the second attempt.
                    if (tempFile.renameTo(file)) {
                        _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(true, "Downloader"))
                    } else {
                         // Rename failed: copy the temp file over, then delete it
                        try {
                             tempFile.copyTo(file, true)
                             tempFile.delete()
                             _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(true, "Downloader"))
                        } catch (e: Exception) {
                            LogUtils.e(TAG, "Rename temp file failed: " + e.message)
                            if (tempFile.exists()) {
                                tempFile.delete()
                            }
                            // When both rename and copy fail, the fallback path fetches the image
                            // again.
                            downloadImageFallback(url, file)
                        }
                    }
                } else {
                     downloadImageFallback(url, file)
                }
            }
        })
        // Which thread the listener callbacks run on is not set here, so every result in them is
        // posted.
        DownloadManagerHolder.getDownloadManager().submit(task)
    }

    private fun downloadImageFallback(url: String?, file: File) {
        // Neither this path nor its results run after onCleared.
        if (TextUtils.isEmpty(url) || isCleared.get()) {
            return
        }
        LogUtils.i(TAG, "DownloadTask failed, fallback to Fresco prefetch: $url")
        ImageLoader2.prefetch(url, object : ImageLoader2.Callback2 {
            override fun onSuccess() {
                if (isCleared.get()) return

                // Copy the cached image into the target file
                ThreadUtils2.execute(label@{
                    if (isCleared.get()) return@label

                    try {
                        // A null or missing cache file after a successful prefetch is reported as
                        // a failed fallback.
                        val cacheFile = ImageLoader2.getCachedFile(url)
                        if (cacheFile != null && cacheFile.exists()) {
                            if (file.exists()) {
                                file.delete()
                            }
                            cacheFile.copyTo(file, true)
                            LogUtils.i(TAG, "Fallback copy success: " + file.absolutePath)

                            if (!isCleared.get()) {
                                _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(true, "fresco_fallback"))
                            }
                        } else {
                            LogUtils.e(TAG, "Fallback failed: Cache file not found")
                            if (!isCleared.get()) {
                                _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(false, "fresco_fallback"))
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "Fallback copy failed: " + e.message)
                         if (!isCleared.get()) {
                             _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(false, "fresco_fallback"))
                         }
                    }
                })
            }
            override fun onError() {
                if (isCleared.get()) return
                LogUtils.e(TAG, "Fresco prefetch failed")
                _uiEvent.postValue(WatchTogetherUiEvent.DownloadImageResult(false, "fresco_fallback"))
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // The primary download listener never reads this flag; it only stops the fallback path and
        // the results that path posts.
        isCleared.set(true)
    }
}
