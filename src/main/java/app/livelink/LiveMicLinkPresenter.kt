/*
 * Implements the link presenter by calling the live and watch-together data sources and reporting
 * results to an optional create view. Most calls run through the base presenter's execute with a
 * LiveSubscriber, and each error code is also shown as a toast when the view is a Context. Log
 * upload is a chain: fetch an access token, zip the uploads directory when needed, upload the zip,
 * then record its inner URL. A mutable path holder is shared across the chain's retries, so a
 * retry reuses an archive that still exists on disk.
 */
package app.livelink

import android.content.Context
import app.live.ui.FileUtils2
import app.live.ui.ToastUtils2
import app.request.AppContextHolder
import app.request.PassportModuleData
import io.reactivex.schedulers.Schedulers
import com.iqiyi.sdk.utils.ZipUtils
import com.velreren.game.live.watchtogether.source.SecuploadResult
import com.velreren.game.live.watchtogether.source.WatchTogetherLiveDataSource
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.utils.TimeUtils
import com.velreren.live.push.utils.DirectoryUtils
import io.reactivex.Observable
import java.io.File
import kotlin.jvm.internal.Ref

class LiveMicLinkPresenter(private val liveDataSource: ILiveDataSource,
                           private val watchTogetherDataSource: WatchTogetherLiveDataSource? = null,
                           val liveLinkView: LiveLinkCreateView? = null, liveLinkBaseView: LiveLinkBaseView? = null) : BasePresenter(), LiveLinkPresenter {

    override fun liveLinkExit(liveId: Long) {
        // The exit call is subscribed directly rather than through execute, and no view is
        // notified; its subscriber ignores the result.
        liveDataSource.liveLinkExit(liveId).observeOn(Schedulers.io()).subscribe(LinkExitSubscriber())
    }

    override fun liveLinkCreate(liveId: Long, showLoading: Boolean) {
        // Loading is shown only on request, but every callback below hides it, so hiding when
        // nothing was shown is harmless.
        if (showLoading) {
            liveLinkView?.setLoadingIndicator(true)
        }
        execute(liveDataSource.liveLinkCreate(liveId),
                object : LiveSubscriber<LiveLinkCreateResult>(liveLinkView) {
                    override fun onSuccess(data: LiveLinkCreateResult?) {
                        liveLinkView?.setLoadingIndicator(false)
                        data?.let { liveLinkView?.liveLinkCreateSuc(it) }
                    }

                    override fun onErrorCode(code: String?, message: String?, result: LiveLinkCreateResult?) {
                        // Base error handling runs first; then the indicator is hidden and the
                        // "message(code)" toast is shown.
                        super.onErrorCode(code, message, result)
                        liveLinkView?.setLoadingIndicator(false)
                        if (liveLinkView is Context) {
                            ToastUtils2.showToastMessage(liveLinkView, "$message($code)")
                        }
                    }

                    override fun onFinish() {
                        // The view is told that creation has finished, separately from success,
                        // and the indicator is hidden once more.
                        liveLinkView?.liveLinkCreateFinish()
                        liveLinkView?.setLoadingIndicator(false)
                    }
                })
    }

    // Fetches an access token, uploads the zipped logs, then records the uploaded file's address.
    override fun uploadLogFile(liveId: Long, clear: Boolean) {
        // Starts out null and survives repeated runs of the flatMap, so the archive path persists
        // across retries.
        val path = Ref.ObjectRef<String>()
        // With no watch-together data source, the safe-call chain ends at once and nothing is
        // uploaded or deleted.
        watchTogetherDataSource?.accessToken?.observeOn(Schedulers.io())?.flatMap { result ->
            if (path.element == null || !File(path.element).exists()) {
                path.element = createLogZipFile()
            }
            LogUtils.i(TAG, "uploadLogFile path:${path.element}")
            // Only a code with the expected prefix continues; any other code becomes an error,
            // which triggers a retry.
            if (result.code.orEmpty().startsWith("A00000")) {
                // The upload carries the access token and the zip's MD5 checksum.
                watchTogetherDataSource.uploadZipFile(path.element, result.data?.accessToken,
                        FileUtils2.md5(File(path.element)))
            } else {
                Observable.error<LiveResult<SecuploadResult>>(Exception(result.message))
            }
        }?.flatMap { result ->
            if (result.code.orEmpty().startsWith("A00000")) {
                LogUtils.i(TAG, "uploadLogFile success httpInnerUrl = ${result.data?.httpInnerUrl}")
                watchTogetherDataSource.recordFileAddress(liveId, result.data?.httpInnerUrl)
            } else {
                Observable.error<LiveResult<Void>>(Exception(result.message))
            }
        }?.retry(2)?.subscribe(object : LiveSubscriber<Void>(null) {
            override fun onSuccess(data: Void?) {
                LogUtils.i(TAG, "uploadLogFile path:${path.element}")
                // Local upload and Agora directories are removed only after the file address has
                // been recorded.
                if (clear) {
                    FileUtils2.deleteFile(File(DirectoryUtils.getUploadsLocalDir(AppContextHolder.getContext())))
                    FileUtils2.deleteFile(File(DirectoryUtils.getUploadsAgoraDir(AppContextHolder.getContext())))
                }
            }

            override fun onFinish() {
                LogUtils.i(TAG, "onFinish path:${path.element}")
                // Removes the record log directory, which is the folder the zip was written into.
                FileUtils2.deleteFile(File(DirectoryUtils.getRecordLogDir(AppContextHolder.getContext())))
            }
        })
    }

    override fun refreshToken(liveId: Long) {
        execute(liveDataSource.refreshToken(liveId), object : LiveSubscriber<AgoraToken>(liveLinkView) {
            override fun onSuccess(data: AgoraToken?) {
                liveLinkView?.setLoadingIndicator(false)
                // A success response that carries no token still counts as a refresh failure.
                if (data != null) {
                    liveLinkView?.refreshTokenSuc(data)
                } else {
                    liveLinkView?.refreshTokenFail()
                }
            }

            override fun onErrorCode(code: String?, message: String?, result: AgoraToken?) {
                super.onErrorCode(code, message, result)
                liveLinkView?.setLoadingIndicator(false)
                liveLinkView?.refreshTokenFail()
                if (liveLinkView is Context) {
                    ToastUtils2.showToastMessage(liveLinkView, "$message($code)")
                }
            }

            override fun onFinish() {
                liveLinkView?.setLoadingIndicator(false)
            }
        })
    }

    override fun setLiveLinkVolume(liveId: Long, volumeLevel: Int?, allVolumeToZero: Boolean, allVolumeToOne: Int?) {
        // Uses a newly constructed watch-together data source rather than the injected one, and
        // the result is handled by LinkVolumeSubscriber, which ignores success.
        execute(WatchTogetherLiveDataSource().setLiveLinkVolume(liveId, volumeLevel, allVolumeToZero, allVolumeToOne), LinkVolumeSubscriber())
    }

    // Zips the uploads directory into a timestamped archive and returns its path.
    fun createLogZipFile(): String {
        // Flushes buffered log output so the zip includes the latest entries.
        LogUtils.flushLog()
        // Joins the record log directory, formatted time, passport token and "_logs.zip" with no
        // separator after the directory string.
        val logFilePath = "${DirectoryUtils.getRecordLogDir(AppContextHolder.getContext())}${TimeUtils.formatTime("yyy_MM_dd_HH_mm_ss", System.currentTimeMillis())}_${PassportModuleData.getPassportToken()}_logs.zip"
        val logFile = File(logFilePath)
        // Removes an older archive with the same name before zipping.
        if (logFile.exists()) {
            logFile.delete()
        }
        LogUtils.i(TAG, "getUploadFile before doZip path:$logFilePath")
        // Zips the whole uploads directory into the archive path.
        ZipUtils.zip(DirectoryUtils.getUploadsDir(AppContextHolder.getContext()), logFilePath)
        LogUtils.i(TAG, "getUploadFile after doZip path:$logFilePath")
        return logFilePath
    }

    /**
     * Ignores the exit result, since the caller needs nothing back.
     */
    class LinkExitSubscriber(): LiveSubscriber<Void>(null) {
        override fun onSuccess(data: Void?) {
        }
    }

    class LinkVolumeSubscriber(): LiveSubscriber<Void>(null) {
        override fun onSuccess(data: Void?) {
        }

        /**
         * Keeps the base handling for error codes unchanged.
         */
        override fun onErrorCode(code: String?, message: String?, result: Void?) {
            super.onErrorCode(code, message, result)
        }

        /**
         * An empty body drops the throwable without the base handling.
         */
        override fun onError(throwable: Throwable) {
        }
    }

    companion object {
        private const val TAG = "LiveMicPresenter"
    }
}
