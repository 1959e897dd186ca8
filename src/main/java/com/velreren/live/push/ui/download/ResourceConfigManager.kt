/*
 * Fetches, unpacks and versions the external beauty model, filter, RTC and player resources, and
 * reports progress to registered observers. loadResources keeps only the types whose version check
 * says they need an update and schedules each on one IO worker, which enqueues or resumes a
 * download with this object as listener. Download callbacks unzip into the resource root, store
 * type and version in preferences, copy RTC and player files to the lib path and count completions
 * until the batch is done. Every status change is posted to a main-looper handler, which updates
 * downloadState and notifies observers on the main thread. initConfig must have delivered a config
 * before loading, or every type fails.
 */
package com.velreren.live.push.ui.download

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import io.reactivex.schedulers.Schedulers
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.config.AppResourceType
import com.velreren.live.push.ui.config.PathConfig
import com.velreren.live.push.ui.config.app.AppResourceConfig
import com.velreren.live.push.ui.config.app.ConfigBean
import com.velreren.live.push.ui.net.datasource.config.ConfigDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.utils.ConfigVersionUtils
import com.velreren.live.push.ui.utils.FileUtils
import com.velreren.live.push.ui.utils.ZIPUtils
import com.velreren.live.push.ui.widget.BeautyResourceStateView
import io.reactivex.Scheduler
import java.io.File
import java.io.IOException
import downloader.DownloadInfo
import downloader.DownloadRequest
import downloadlistener.DownloadListener

object ResourceConfigManager : DownloadListener {

    private val TAG = ResourceConfigManager::class.java.simpleName
    /**
     * Tasks scheduled on a single RxJava Worker run one after another, so the per-type loads start
     * serially, in list order, off the main thread.
     */
    private val worker: Scheduler.Worker = Schedulers.io().createWorker()
    private val observers = ArrayList<ILoadCallback>()
    const val APP_RESOURCE_CONFIG_PREFIX = "app_resource_config_"
    private const val VERSION_SEPARATOR = "_"
    private var appResourceConfig: AppResourceConfig? = null
    /**
     * Completed downloads in the current batch, compared with needUpdateResourcesCount to detect
     * the end of the batch.
     */
    private var updatedResourcesCount = 0
    private var needUpdateResourcesCount = 0
    /**
     * Read by the isDownLoad* properties and the handler's guards; written by loadResources, by
     * the handler on the main thread, and by resetResourceCount on the callback thread.
     */
    private var downloadState: BeautyResourceStateView.BeautyResourceState = BeautyResourceStateView.BeautyResourceState.STATE_DEFAULT
    private lateinit var globalDownloadManager: GlobalDownloadManager

    private const val MSG_STATUS_DOWNLOADING = 0
    private const val MSG_STATUS_DOWNLOADED = 1
    private const val MSG_STATUS_DOWNLOAD_FAILED = 2

    /**
     * Bound to the main looper, so state changes made here and every observer callback happen on
     * the UI thread whatever thread posted the message.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_STATUS_DOWNLOADING -> onResourceDownloading()
                MSG_STATUS_DOWNLOADED -> onAllResourceComplete()
                MSG_STATUS_DOWNLOAD_FAILED -> onAllResourceDownloadFail()
            }
        }
    }

    /**
     * Observers receive these only through mHandler, so they run on the main thread.
     */
    interface ILoadCallback {
        /**
         * 所有资源都已装备就绪
         */
        fun onAllResourcesPrepared()

        /**
         * 正在下载资源
         */
        fun onDownloading()

        /**
         * 有资源下载失败
         */
        fun onDownloadFail()
    }


    /**
     * The result arrives asynchronously and only success is handled; until it arrives
     * appResourceConfig stays null, and getConfigByType then returns null for every type.
     */
    fun initConfig() {
        ConfigDataSource().getAppResourceConfig().subscribe(object : LiveSubscriber<AppResourceConfig>(null) {
            override fun onSuccess(config: AppResourceConfig?) {
                appResourceConfig = config
            }
        })
    }

    /**
     * 正在下载
     */
    val isDownLoading: Boolean
        get() = downloadState == BeautyResourceStateView.BeautyResourceState.STATE_DOWNLOADING

    /**
     * 资源下载完成
     */
    val isDownLoadSuccess: Boolean
        get() = downloadState == BeautyResourceStateView.BeautyResourceState.STATE_SUCCESS

    val isDownLoadFail: Boolean
        get() = downloadState == BeautyResourceStateView.BeautyResourceState.STATE_FAILED

    /**
     * With the list [MODEL, RTC] and only RTC stale, needUpdateResourcesCount becomes 1 and one
     * task is scheduled; if nothing is stale, or external storage is not used, success is posted
     * straight away.
     */
    fun loadResources(targetResourceList: ArrayList<AppResourceType>) {

        if (!PathConfig.useExternal()) {
            onDownloadSuccess()
            return
        }

        // Resetting from FAILED is needed because the downloading and failure handlers ignore
        // messages while the state is FAILED.
        downloadState = BeautyResourceStateView.BeautyResourceState.STATE_DEFAULT
        val needUpdateResourceList = ArrayList<AppResourceType>()
        for (appType in targetResourceList) {
            if (ConfigVersionUtils.needUpdate(appType)) {
                needUpdateResourceList.add(appType)
            }
        }

        if (needUpdateResourceList.isEmpty()) {
            onDownloadSuccess()
            return
        }

        updatedResourcesCount = 0
        needUpdateResourcesCount = needUpdateResourceList.size
        for (appType in needUpdateResourceList) {
            worker.schedule { doRealLoad(appType) }
        }
    }

    /**
     * Missing config for the type posts a failure without touching the counters.
     */
    private fun doRealLoad(type: AppResourceType) {
        val configBean = getConfigByType(type)
        if (configBean == null) {
            onDownloadFailed()
            return
        }

        // This assigns the lateinit field that onComplete reads, so it is set before any download
        // reports through this listener.
        globalDownloadManager = GlobalDownloadManager.getInstance()

        // A download already known for the same URL is resumed rather than enqueued a second time.
        val downloadInfo = globalDownloadManager.getDownloadInfoByUrl(configBean.url)
        if (downloadInfo == null) {
            val downloadRequest = DownloadRequest().apply {
                setUrl(configBean.url)
                setSavePath(getDestinationPath(type))
                setDescription(type.value + VERSION_SEPARATOR + configBean.version) //用资源类型+版本作为DownloadRequest的描述
            }
            globalDownloadManager.enqueue(downloadRequest, this@ResourceConfigManager)
        } else {
            globalDownloadManager.resume(downloadInfo, this@ResourceConfigManager)
        }
    }

    /**
     * Returns null when the config is not loaded yet, when type is null, or when the config has no
     * entry for it.
     */
    fun getConfigByType(type: AppResourceType?): ConfigBean? {
        if (appResourceConfig == null) {
            return null
        }
        when (type) {
            AppResourceType.RESOURCE_MODEL -> return appResourceConfig?.modelConfig
            AppResourceType.RESOURCE_FILTER -> return appResourceConfig?.filterConfig
            AppResourceType.RESOURCE_RTC -> return appResourceConfig?.rtcConfig
            AppResourceType.RESOURCE_PLAYER -> return appResourceConfig?.playerConfig
            else -> {}
        }
        return null
    }

    /**
     * 播放器SO保存路径
     */
    fun getPlayerLibPath(): String {
        return PathConfig.getResRootPath() + "/playerLib"
    }

    /**
     * RTCSO保存路径
     */
    fun getRtcLibPath(): String {
        return PathConfig.getResRootPath() + "/rtcLib"
    }

    /**
     * 美颜模型保存路径
     */
    fun getBeautyModelPath(): String {
        return PathConfig.getResRootPath() + "/senseme"

    }

    /**
     * 美颜滤镜保存路径
     */
    fun getBeautyFilterPath(): String {
        return PathConfig.getResRootPath() + "/filter"
    }


    /**
     * The when has no else branch, so every AppResourceType must be mapped to a save path here.
     */
    private fun getDestinationPath(type: AppResourceType): String {
        return when (type) {
            AppResourceType.RESOURCE_MODEL -> getBeautyModelPath()
            AppResourceType.RESOURCE_FILTER -> getBeautyFilterPath()
            AppResourceType.RESOURCE_PLAYER -> getPlayerLibPath()
            AppResourceType.RESOURCE_RTC -> getRtcLibPath()
        }
    }

    private fun onDownloadFailed() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS_DOWNLOAD_FAILED))
    }

    private fun onDownloadSuccess() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS_DOWNLOADED))
    }

    private fun onResourceDownloading() {
        if (downloadState != BeautyResourceStateView.BeautyResourceState.STATE_FAILED) {     //避免downloading的消息干扰错误提示
            downloadState = BeautyResourceStateView.BeautyResourceState.STATE_DOWNLOADING
            observers.forEach { it.onDownloading() }
        }
    }

    /**
     * No FAILED guard here, so a success message overrides an earlier failure.
     */
    private fun onAllResourceComplete() {
        downloadState = BeautyResourceStateView.BeautyResourceState.STATE_SUCCESS
        observers.forEach { it.onAllResourcesPrepared() }
    }

    private fun onAllResourceDownloadFail() {
        // The guard makes observers hear about a failure once; later failures in the same batch
        // are dropped until loadResources resets the state.
        if (downloadState != BeautyResourceStateView.BeautyResourceState.STATE_FAILED) {
            downloadState = BeautyResourceStateView.BeautyResourceState.STATE_FAILED
            observers.forEach { it.onDownloadFail() }
        }
    }

    /**
     * Duplicate registrations are ignored; the list is a plain ArrayList that the handler iterates
     * on the main thread.
     */
    fun register(observer: ILoadCallback) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun unregisterObserver(observer: ILoadCallback) {
        observers.remove(observer)
    }

    /**
     * 需要将rtc等资源文件另存一份
     */
    private fun copyResourceFile(fileName: String) {
        // The description has the form type value, separator, version; only the text before the
        // first separator is used to pick the copy target.
        val resourceTypeAndVersion = fileName.split(VERSION_SEPARATOR)
        val resourceType = resourceTypeAndVersion[0]
        val copyDestinationPath = getCopyDestination(resourceType)
        // getCopyDestination returns an empty string for the model and filter types, so only RTC
        // and player content is copied.
        if (TextUtils.isEmpty(copyDestinationPath)) {
            return
        }
        // Reads the directory under the resource root whose name equals the full description; if
        // no such directory exists, nothing is copied.
        val copySource = File(PathConfig.getResRootPath() + File.separator + fileName)
        if (!copySource.isDirectory) return
        val files = copySource.listFiles()
        files.forEach {
            val destFilePath = copyDestinationPath + File.separator + it.name
            if (FileUtils.exists(destFilePath)) {   //覆盖操作-->先删旧文件，再copy
                FileUtils.delete(destFilePath)
            }
            FileUtils.copyFile(it, copyDestinationPath)
            FileUtils.exists(destFilePath)
        }
    }

    /**
     * 获取资源文件额外需要进行copy的地点
     */
    private fun getCopyDestination(resourceName: String): String {
        if (resourceName == AppResourceType.RESOURCE_RTC.value) return PathConfig.getLibPath()
        if (resourceName == AppResourceType.RESOURCE_PLAYER.value) return PathConfig.getLibPath()
        return ""
    }

    override fun onStarting(id: Int) {
        LogUtils.d(TAG, "onStarting: id = $id")
    }

    override fun onPauseing(id: Int) {
        LogUtils.d(TAG, "onPausing: id = $id")
    }

    override fun onWait(id: Int) {
        LogUtils.d(TAG, "onWait: id = $id")
    }

    override fun onAdd(info: DownloadInfo) {
        LogUtils.d(TAG, "onAdd: info = $info")
    }

    override fun onStart(id: Int) {
        LogUtils.d(TAG, "onStart: id = $id")
    }

    override fun onRemove(id: Int) {
        LogUtils.d(TAG, "onRemove: id = $id")
    }

    override fun onSpeedUpdated(id: Int, speedBytePerSec: Long) {
        LogUtils.d(TAG, "onSpeedUpdated: id = $id, speedBytePerSec = $speedBytePerSec")
    }

    override fun onStop(id: Int) {
        LogUtils.d(TAG, "onStop: id = $id")
    }

    override fun onProgress(id: Int, progress: Int) {
        LogUtils.d(TAG, "onProgress: id = $id, progress = $progress")
        // Every progress tick posts a downloading message; the handler drops these once the state
        // is FAILED.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS_DOWNLOADING))
    }

    override fun onPaused(id: Int) {
        LogUtils.d(TAG, "onPaused: id = $id")
    }

    /**
     * These three are synchronized on the object, so counting and the end-of-batch check share one
     * lock.
     */
    @Synchronized
    fun increaseUpdateCount() {
        updatedResourcesCount++
    }

    @Synchronized
    fun isAllSourceUpdated(): Boolean {
        return updatedResourcesCount == needUpdateResourcesCount
    }

    @Synchronized
    fun resetResourceCount() {
        updatedResourcesCount = 0
        needUpdateResourcesCount = 0
        // The state is set to SUCCESS here, and the posted message then notifies observers on the
        // main thread.
        downloadState = BeautyResourceStateView.BeautyResourceState.STATE_SUCCESS
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STATUS_DOWNLOADED))
    }

    /**
     * Steps run in order: unzip, store version, copy, count. If two resources are needed, the
     * first completion makes the count 1 and nothing more happens; the second makes it 2, equal to
     * the target, and resetResourceCount reports success. A failed unzip posts a failure and
     * returns before counting.
     */
    override fun onComplete(id: Int) {
        LogUtils.d(TAG, "onComplete: id = $id")
        val downloadInfo = globalDownloadManager.getDownloadInfo(id)
        try {
            ZIPUtils.upZipFile(File(downloadInfo.filePath), PathConfig.getResRootPath())
        } catch (e: IOException) {
            onDownloadFailed()
            return
        }
        // The version is stored only after a successful unzip, so the saved value matches the
        // content on disk.
        saveConfig(downloadInfo.description)
        copyResourceFile(downloadInfo.description)
        increaseUpdateCount()
        if (isAllSourceUpdated()) {
            resetResourceCount()
        }
    }

    /**
     * Any download error posts a failure message; the counters are left unchanged.
     */
    override fun onError(id: Int, errorCode: Int, reason: String) {
        LogUtils.d(TAG, "onError: id = $id, errorcode = $errorCode, reason = $reason")
        onDownloadFailed()
    }

    /**
     * 根据最新资源的version保存一份配置，用于版本对比
     */
    private fun saveConfig(config: String) {
        // The description is split at the first separator, so "v_5" gives key "v" and value "5",
        // stored under the prefix plus "v"; text without a separator stores nothing.
        val separatorIndex = config.indexOf(VERSION_SEPARATOR)
        if (separatorIndex > -1) {
            val key = config.substring(0, separatorIndex)
            val value = config.substring(separatorIndex + 1, config.length)
            SharedPreferencesUtil.setStringSync(APP_RESOURCE_CONFIG_PREFIX + key, value)
        }
    }

    /**
     * Drops all observers and resets the counters and state to their initial values.
     */
    fun onDestroy() {
        observers.clear()
        updatedResourcesCount = 0
        needUpdateResourcesCount = 0
        downloadState = BeautyResourceStateView.BeautyResourceState.STATE_DEFAULT
    }
}
