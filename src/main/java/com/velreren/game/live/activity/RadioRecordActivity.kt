/*
 * Runs a radio-style live broadcast screen: it configures the recorder display and the shared
 * stream factory, shows a home fragment, and once live data arrives swaps in a live fragment and
 * pushes to the RTMP URL with a background image as the video frame. Recorder events travel from
 * RecorderListener through RecordStateHandler into recorderCallback, which shows dialogs or stops
 * and restarts the push. A new background goes from the card prompt to a permission check, the
 * photo picker, the clip screen and onBackgroundPicked, and its path is kept in preferences.
 * LiveStatusManager's living flag is shared state that gates back presses and push resumption.
 */
package com.velreren.game.live.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.iqiyi.psdk.base.PassportHelper
import com.velreren.live.push.log.LogUtils
import util.DensityUtil
import com.iqiyi.hcim.utils.DeviceUtils
import app.request.AppContextHolder
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActivity
import com.velreren.game.live.bet.CommonWebFragment
import com.velreren.game.live.bet.WebBackListener
import com.velreren.game.live.card.CardCallback
import com.velreren.game.live.card.CardPresenter
import com.velreren.game.live.fragment.RadioHomeFragment
import com.velreren.game.live.fragment.RadioLiveFragment
import com.velreren.game.live.fragment.callback.HomeFragmentCallback
import com.velreren.game.live.fragment.callback.LiveFragmentCallback
import com.velreren.game.live.recorder.LiveStatusManager
import com.velreren.game.live.recorder.RecordEventCallback
import com.velreren.game.live.recorder.RecordStateHandler
import com.velreren.game.live.recorder.RecorderListener
import com.velreren.game.live.activity.LiveStateListener
import com.velreren.game.live.state.LiveStateManager
import com.velreren.game.live.statistics.LiveStat
import com.velreren.game.live.statistics.RecordDialogStat
import com.velreren.game.live.statistics.RecorderStat
import app.live.ui.FragmentUtils
import com.velreren.game.live.utils.PermissionUtils
import com.velreren.game.live.utils.PreferenceDelegate
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData
import chat.ChatMessageManager
import com.velreren.live.push.ui.main.upload.ImageClipActivity
import com.velreren.live.push.ui.main.upload.PhotoUploadActivity
import com.velreren.live.push.ui.widget.ConfirmDialogFragment
import com.velreren.live.push.ui.widget.ConfirmDialogListener
import com.velreren.live.push.ui.widget.OkListener
import com.velreren.live.push.ui.widget.TipDialogFragment
import com.velreren.qyrecorder.DisplayFactory
import com.velreren.qyrecorder.RecorderDisplay
import com.velreren.qyrecorder.StreamFactory
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

class RadioRecordActivity : BaseActivity(), LiveFragmentCallback, HomeFragmentCallback {
    /**
     * 直播数据信息
     */
    private var liveData: CreateRtmpLiveData? = null
    /**
     * Used both as the window background and as the frame image handed to the display; it is
     * replaced only when a new file decodes to a bitmap.
     */
    private var backgroundBitmap: Bitmap? = null
    private lateinit var recorderListener: RecorderListener
    private var recordController: RecordStateHandler? = null
    private var liveFragment: RadioLiveFragment? = null
    private lateinit var radioDisplay: RecorderDisplay
    /**
     * Pending delayed restart; stopRadioBroadcast and onDestroy dispose it, so a new stop cancels
     * any restart still waiting.
     */
    private var restartDisposable: Disposable? = null
    private var webFragment: CommonWebFragment? = null
    private var cardPresenter: CardPresenter? = null
    private val tag = RadioRecordActivity::class.java.simpleName

    /**
     * Background target in video coordinates, 640 wide with the screen's aspect ratio; for a
     * 1080x2340 screen, scaledHeight is 2340*640/1080 = 1386 after integer division.
     */
    private val displayRect = Rect(0, 0, VIDEO_WIDTH, scaledHeight)

    /**
     * Saved path of the clipped background; the empty default makes initBackground fall back to
     * the bundled resource.
     */
    private var backgroundPath: String by PreferenceDelegate("pref_radio_bg_path", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(2131361848)
        // Must run before anything touches radioDisplay, since that field is lateinit and is
        // assigned only here.
        initRecorder()
        initBackground()
        showHomeFragment()

        // Paired with removeListener in onDestroy so the manager stops calling into this activity
        // once it is destroyed.
        LiveStateManager.get().addListener(liveStateListener)
    }

    override fun onDestroy() {
        // The listener is removed first so no live-state callback can restart a push while the
        // recorder is being torn down.
        LiveStateManager.get().removeListener(liveStateListener)
        LiveStatusManager.reset()

        hideWebFragment()
        recorderListener.release()
        recordController?.release()
        recordController = null
        recorderCallback = null
        restartDisposable?.dispose()
        restartDisposable = null
        radioDisplay.release()
        cardPresenter?.dismiss()
        cardPresenter = null
        ChatMessageManager.getInstance().clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            // The picker may return a content Uri or only an IMAGE_PATH extra; the path is parsed
            // when no Uri is present.
            var uri = data?.data
            val imageId = data?.getStringExtra("IMAGE_ID")
            if (uri == null) {
                uri = Uri.parse(data?.getStringExtra("IMAGE_PATH"))
            }
            // Chains into the clip screen, whose result returns under REQUEST_CLIP_IMAGE.
            startActivityForResult(ImageClipActivity.createImageClipIntent(this, uri!!, imageId ?: ""), REQUEST_CLIP_IMAGE)
        } else if (requestCode == REQUEST_CLIP_IMAGE && resultCode == Activity.RESULT_OK) {
            val imagePath = data?.getStringExtra("image_uri_cliped")
            onBackgroundPicked(imagePath)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initBackground() {
        backgroundBitmap = if (TextUtils.isEmpty(backgroundPath)) {
            BitmapFactory.decodeResource(resources, 2131165877)
        } else {
            BitmapFactory.decodeFile(backgroundPath)
        }
        findViewById<FrameLayout>(R.id.fl_radio_root).background = BitmapDrawable(resources, backgroundBitmap)
    }

    private fun showHomeFragment() {
        val fragment = RadioHomeFragment.newInstance(this)
        FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.fragment_container)
        // Posted to the container's queue so refresh runs after the current main-thread work, not
        // during the add call.
        findViewById<FrameLayout>(R.id.fragment_container).post { fragment.refresh() }
    }

    private fun initRecorder() {
        radioDisplay = DisplayFactory.createDisplay(this)
        // The height matches displayRect so the background rectangle spans the full video frame.
        radioDisplay.setVideoParams(500, 15, VIDEO_WIDTH, scaledHeight)
        radioDisplay.setAudioParams(1, 64)

        // StreamFactory is a shared instance; these settings are applied before any startPush
        // reads them.
        StreamFactory.getInstance().setQosParams(256, 2.0f, 100, 3.0f)
        StreamFactory.getInstance().setDeviceId(DeviceUtils.getDeviceId(this))
        StreamFactory.getInstance().setTimeout(5000)

        // A trailing separator is added so library file names can be appended directly.
        val nativeLibraryDir = applicationInfo.nativeLibraryDir + File.separator
        StreamFactory.getInstance().setParameter("C2N_CURL_PATH", nativeLibraryDir + "libmctocurl.so")
        // An empty room id is passed when there is no user id, so setParameter never receives
        // null.
        StreamFactory.getInstance().setParameter("C2N_ROOM_ID", PassportHelper.getUserId() ?: "")

        StreamFactory.getInstance().setInterval(15L)

        recorderListener = RecorderListener.getInstance()
        // RecordStateHandler forwards recorder events to recorderCallback, and RecorderStat
        // receives the same events as a second callback.
        recordController = RecordStateHandler(recorderCallback)
        recorderListener.addCallback(recordController)
        recorderListener.addCallback(RecorderStat())
    }

    /**
     * The path is saved before decoding; the view and the pushed frame change only when decoding
     * yields a bitmap.
     */
    private fun onBackgroundPicked(imagePath: String?) {
        if (imagePath == null) {
            return
        }
        backgroundPath = imagePath
        val bitmap = BitmapFactory.decodeFile(backgroundPath)
        if (bitmap != null) {
            backgroundBitmap = bitmap
            findViewById<FrameLayout>(R.id.fl_radio_root).background = BitmapDrawable(resources, backgroundBitmap)
            // Also updates the live frame, so viewers see the new background without a restart.
            radioDisplay.setBackgroundImage(backgroundBitmap, displayRect)
        }
    }

    private var recorderCallback: RecordEventCallback? = object : RecordEventCallback {
        override fun onRtmpInvalid(restart: Boolean) {
            // Each handler returns early while finishing, so no dialog is shown on a closing
            // activity.
            if (isFinishing) return
            if (restart) {
                // The restart flag only decides whether the live fragment is told; the tip dialog
                // is shown either way, and confirming ends the live.
                liveFragment?.onStreamInvalid()
            }
            TipDialogFragment.newInstance(getString(2131493187), getString(2131494647), "",
                    object : OkListener {
                        override fun ok() {
                            RecordDialogStat.getInstance().onConfirmClick()
                            liveFragment?.finishLive()
                        }
                    }, false).show(supportFragmentManager, "rtmp invalid")
        }

        override fun onConnectFailed() {
            if (isFinishing) return
            ConfirmDialogFragment.newInstance(getString(2131494664), getString(2131493282), getString(2131494645),
                    object : ConfirmDialogListener {
                        override fun onConfirm() {
                            RecordDialogStat.getInstance().onRetryClick()
                            // Retry restarts from a zero argument, and only when the network is
                            // up; otherwise the dialog closes and nothing restarts.
                            if (FragmentUtils.isNetworkAvailable(this@RadioRecordActivity)) {
                                restartRecording(0)
                            }
                        }

                        override fun onCancel() {
                            RecordDialogStat.getInstance().onExitClick()
                            // Stops the push and clears the living flag before finishing, so
                            // onBackPressed and the live-state listener no longer treat the
                            // session as live.
                            onStopRequested()
                            finish()
                        }
                    }).show(supportFragmentManager, "connect failed")
        }

        override fun onRecordSuccess() {

        }

        override fun onRestart(count: Int) {
            if (FragmentUtils.isNetworkAvailable(this@RadioRecordActivity)) {
                // The retry count is passed through as restartRecording's argument, and
                // startRecording hands it to startPush as its last parameter.
                restartRecording(count)
            }
        }
    }

    /**
     * If a running push was stopped successfully, the start waits 2 seconds; otherwise it starts
     * at once. The timer's disposable is kept so a later stop or onDestroy cancels it.
     */
    private fun restartRecording(resolution: Int) {
        LogUtils.d("RecorderListener", "restart record: ${liveData?.rtmpPushUrl}")
        if (stopRadioBroadcast()) {
            restartDisposable = Observable.timer(2L, TimeUnit.SECONDS)
                    .hide()
                    .subscribe { startRecording(resolution) }
        } else {
            startRecording(resolution)
        }
    }

    private fun startRecording(resolution: Int = 0) {
        radioDisplay.startPush(liveData?.rtmpPushUrl, 0, false, resolution)
        // The background is reapplied after every start, so each new push carries the current
        // image.
        radioDisplay.setBackgroundImage(backgroundBitmap, displayRect)
    }

    /**
     * Returns true only when a push was active and stopPush returned a non-negative code;
     * restartRecording uses this to choose between a delayed and an immediate start.
     */
    private fun stopRadioBroadcast(): Boolean {
        LogUtils.d(tag, "stop radio broadcast...")
        restartDisposable?.dispose()
        restartDisposable = null
        return if (StreamFactory.getInstance().isPushing()) {
            radioDisplay.stopPush() >= 0
        } else {
            false
        }
    }

    private fun showWebFragment() {
        // One web fragment is reused while it exists; hideWebFragment clears it, so the next call
        // creates a new one.
        if (webFragment == null) {
            webFragment = CommonWebFragment.newInstance("https://m-live.example/press/zt/jingcai.html")
        }

        webFragment?.setBackListener(betListener)
        FragmentUtils.addFragment(supportFragmentManager, webFragment!!, R.id.fragment_container)
    }

    private fun hideWebFragment() {
        webFragment?.let {
            FragmentUtils.removeFragment(supportFragmentManager, it)
            // Cleared so onBackPressed and onDestroy stop seeing a removed fragment.
            webFragment = null
        }
    }

    private val betListener = object : WebBackListener {
        override fun onBack() {
            hideWebFragment()
        }
    }

    /**
     * Reacts to lives reported by LiveStateManager while this screen is living: a start toasts and
     * stops the push without clearing the living flag, and a stop resumes pushing with the default
     * argument.
     */
    private val liveStateListener = object : LiveStateListener {

        override fun onLiveStarted() {
            if (LiveStatusManager.isLiving()) {
                ToastUtils.showToast(AppContextHolder.getContext(), 2131493388)
                stopRadioBroadcast()
            }
        }

        override fun onLiveStopped() {
            if (LiveStatusManager.isLiving()) {
                startRecording()
            }
        }
    }

    /**
     * A visible web page takes back presses for its own navigation first; otherwise leaving is
     * blocked while living.
     */
    override fun onBackPressed() {
        webFragment?.let {
            if (it.isVisible) {
                it.goBack()
                return
            }
        }
        // 推流中不允许返回
        if (LiveStatusManager.isLiving()) {
            return
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The card cannot be cancelled by the user; confirming dismisses it and leads to the
     * permission check and then the photo picker.
     */
    private val cardCallback = object : CardCallback {
        override fun isCancelable(): Boolean {
            return false
        }

        override fun getTip(): String {
            return getString(R.string.choose_background_tip)
        }

        override fun onConfirm() {
            cardPresenter?.dismiss()
            requestUploadPermission()
        }

        override fun onCancel() {
            cardPresenter?.dismiss()
        }

        override fun onDismiss() {

        }

    }

    override fun showCardPresenter() {
        cardPresenter = CardPresenter(this, cardCallback)
        cardPresenter?.show()
    }

    override fun showWebPage() {
        showWebFragment()
    }

    private fun openPhotoUpload() {
        startActivityForResult(Intent(this@RadioRecordActivity, PhotoUploadActivity::class.java), REQUEST_SELECT_PHOTO)
    }

    /**
     * Permissions are requested only when some are missing; the answer returns under
     * PERMISSION_REQUEST_CODE.
     */
    private fun requestUploadPermission() {
        if (PermissionUtils.lacksPermissions(this@RadioRecordActivity, *STORAGE_PERMISSIONS)) {
            requestPermissions(STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE)
        } else {
            openPhotoUpload()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Rechecks the actual permission state rather than reading grantResults, then opens
            // the picker or shows a toast.
            if (!PermissionUtils.lacksPermissions(this@RadioRecordActivity, *STORAGE_PERMISSIONS)) {
                openPhotoUpload()
            } else ToastUtils.showToast(this@RadioRecordActivity, 2131493493)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called by the fragments to end the live: it stops the push and then clears the shared living
     * flag.
     */
    override fun onStopRequested() {
        stopRadioBroadcast()
        LiveStatusManager.setLiving(false)
    }

    override fun onPreviewChanged(showing: Boolean) {
        // Hiding the preview pauses the display, and showing it again resumes it.
        radioDisplay.setPaused(!showing)
    }

    override fun onLiveDataReady(liveData: CreateRtmpLiveData) {
        // Stored before startRecording, because startRecording reads the push URL from liveData.
        this.liveData = liveData
        LiveStat.getInstance().onLiveStart()
        liveFragment = RadioLiveFragment.newInstance(this, liveData)
        FragmentUtils.replaceFragment(supportFragmentManager, liveFragment!!, R.id.fragment_container)
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.VISIBLE
        startRecording()

        // The flag is set after the push starts; from then on back presses are blocked and
        // onLiveStopped may resume pushing.
        LiveStatusManager.setLiving(true)
    }


    companion object {
        private const val VIDEO_WIDTH = 640
        private const val REQUEST_SELECT_PHOTO = 101
        private const val REQUEST_CLIP_IMAGE = 102
        private const val PERMISSION_REQUEST_CODE = 103

        /**
         * Computed once, when the companion object is first initialized, from the screen size at
         * that moment.
         */
        private val scaledHeight = DensityUtil.getScreenHeight() * VIDEO_WIDTH / DensityUtil.getScreenWidth()

        /**
         * 所需的全部权限
         */
        private val STORAGE_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the media-location permission is requested as well, in addition to
            // read and write storage.
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
