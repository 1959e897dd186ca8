/*
 * Runs a silent face liveness check with the front camera, then hands the result to an
 * authentication presenter and opens the result page. onCreate reads the identity extras, builds
 * the camera session and copies the license and model assets into modelDir. onPostCreate checks
 * the network and initializes the SDK, and the listener's onInitialized starts detection. onResume
 * attaches the camera so onPreviewFrame can stream frames while mIsDetecting is true. The listener
 * then updates tips, stores the success payload and calls submitAuth, or offers a retry dialog on
 * failure, and onPause turns any page left without a result into a cancellation.
 */
package com.velreren.game.live.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.DensityUtil
import account.UserSession
import com.velreren.common.widget.ScanView
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActivity
import com.velreren.game.live.auth.liveness.AuthPresenter
import com.velreren.game.live.auth.liveness.AuthPresenterImpl
import com.velreren.game.live.auth.liveness.AuthView
import com.velreren.game.live.constant.LivenessConstants
import com.velreren.game.live.silentliveness.camera.CameraSession
import com.velreren.game.live.silentliveness.camera.SenseCameraPreview
import com.velreren.game.live.silentliveness.view.AbstractOverlayView
import com.velreren.game.live.ui.dialog.LoadingDialog
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil
import com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil
import java.io.File

/**
 * 无感人脸识别
 */
class SilentLivenessActivity : BaseActivity(), Camera.PreviewCallback, SenseCameraPreview.StartListener, AuthView {
    /**
     * Read from the "idCardNumber" extra in onCreate and may stay null; onSuccess puts an empty
     * field in its place when it builds the auth info string.
     */
    private var idCardNum: String? = null
    /**
     * Gates onPreviewFrame, which sends frames to the SDK only while this is true. onInitialized
     * and restartDetection set it; onOnlineCheckBegin, both result callbacks and onPause clear it.
     */
    private var mIsDetecting = false
    /**
     * Makes adjustViewBounds apply its layout changes once, although onResume schedules it on
     * every resume.
     */
    private var isViewBoundsAdjusted = false
    // 尚未返回检测结果时，暂停页面需按取消处理
    private var isNeedSetCancelResult = true

    private lateinit var mTipsView: TextView
    /**
     * Its mask bounds both set the face region sent with each frame and size the scan view and tip
     * in adjustViewBounds.
     */
    private lateinit var mOverlayView: AbstractOverlayView
    /**
     * Owns the camera display: onResume attaches mSenseCamera to it, and finishLiveness and
     * onPause stop and release the camera through it.
     */
    private lateinit var mCameraPreviewView: SenseCameraPreview
    private lateinit var mSenseCamera: CameraSession

    /**
     * Built in onCreate with this activity as its AuthView; onSuccess passes it the liveness data
     * path, and the AuthView overrides below are this activity's side of that exchange.
     */
    private lateinit var mPresenter: AuthPresenter
    // 认证是否失败
    private var isSilentAuthFail = false
    /**
     * Set together with isSilentAuthFail by onSilentAuthResult, and forwarded unchanged by
     * navigateToAuthResult.
     */
    private var silentAuthFailMsg = ""
    private var realName = ""
    private var phone = ""
    // 合作方id
    private var partnerId: String = ""
    // 合作方名字
    private var partnerName: String = ""

    /**
     * Drives the detection state: onInitialized starts detection, onFaceStatusChanged updates tips
     * while frames flow, onOnlineCheckBegin stops frame input, and onSuccess or onFailure records
     * the outcome.
     */
    private val mOnLivenessListener: OnLivenessListener = object : OnLivenessListener {
        // Time of the last visible tip on the elapsedRealtime clock; it starts at 0, so the first
        // status callback is not throttled.
        private var mLastNotifyTimestamp: Long = 0
        override fun onInitialized() {
            // mIsDetecting starts false, so frames delivered before this point are dropped in
            // onPreviewFrame and the SDK first receives input after it reports ready.
            SilentLivenessApi.start()
            mIsDetecting = true
        }

        override fun onOnlineCheckBegin() {
            mIsDetecting = false
            findViewById<ScanView>(R.id.scan_view).stopScan()
            // Stops the scan animation and shows the processing layout while the online check
            // runs; onFailure, restartDetection, finishLiveness, onPause and the AuthView
            // callbacks dismiss it.
            LoadingDialog.showLoadingWithLayout(this@SilentLivenessActivity, false, R.layout.dialog_liveness_processing, true)
        }

        override fun onFaceStatusChanged(
            statusCode: Int, occlusion: FaceOcclusion?, brightness: Int) {
            // 超过一定时间，才显示人脸状态提示
            if (SystemClock.elapsedRealtime() - mLastNotifyTimestamp < 300 && statusCode != 0) {
                // Example: if the last tip was shown at 10000 ms and a callback arrives at 10200
                // ms with status 2, it returns early; a status of 0 passes at any time.
                return
            }
            // 根据人脸状态提示内容
            if (statusCode == 1) {
                // The branch order sets priority: status 1 beats a brightness of -1, which beats
                // status 2; occlusion and then brightness 1 are checked only after these.
                mTipsView.setText(R.string.live_tips_multi_face)
            } else if (brightness == -1) {
                mTipsView.setText(R.string.live_tips_video_drk)
            } else if (statusCode == 2) {
                mTipsView.setText(R.string.live_tips_move_out)
            } else {
                if (occlusion?.isOcclusion == true) {
                    // Only parts whose status equals 2 are listed, in the fixed order brow, eye,
                    // nose, mouth.
                    val sb = StringBuilder()
                    // preEmpty turns true once a part has been appended, so each later part is
                    // prefixed with 、. For example, a flagged brow and mouth give the brow text,
                    // 、, then the mouth text, which is inserted into live_tips_occlusion.
                    var preEmpty = false
                    if (occlusion.getBrowOcclusionStatus() == 2) {
                        preEmpty = true
                        sb.append(getString(R.string.live_tips_eyebrow_occlusion))
                    }
                    if (occlusion.getEyeOcclusionStatus() == 2) {
                        val endChar = if (preEmpty) "、" else ""
                        preEmpty = true
                        sb.append(endChar)
                        sb.append(getString(R.string.live_tips_eye_occlusion))
                    }
                    if (occlusion.getNoseOcclusionStatus() == 2) {
                        val endChar = if (preEmpty) "、" else ""
                        preEmpty = true
                        sb.append(endChar)
                        sb.append(getString(R.string.live_tips_nose_occlusion))
                    }
                    if (occlusion.getMouthOcclusionStatus() == 2) {
                        val endChar = if (preEmpty) "、" else ""
                        // preEmpty is not updated here because mouth is the last part checked.
                        sb.append(endChar)
                        sb.append(getString(R.string.live_tips_mouth_occlusion))
                    }
                    mTipsView.text = getString(R.string.live_tips_occlusion, sb.toString())
                } else if (brightness == 1) {
                    mTipsView.setText(R.string.live_tips_video_bgt)
                } else {
                    mTipsView.setText(R.string.live_tips_pure_livess)
                }
            }
            // Updated only on paths that set a tip, so the 300 ms window counts from the last
            // visible change.
            mLastNotifyTimestamp = SystemClock.elapsedRealtime()
        }

        override fun onSuccess(
            data: ByteArray?, imageArg: List<ByteArray>?, faceRects: List<Rect>?, requestId: String, extra: Int) {
            mIsDetecting = false
            // Clearing this stops onPause from replacing the RESULT_OK set below with
            // resultCancelled.
            isNeedSetCancelResult = false
            // 保存活体加密数据和带着人脸的图片
            if (data != null && data.isNotEmpty()) {
                // This is the same dataFilePath passed to submitAuth below; onCreate deletes any
                // earlier file there, so a file from a previous run is not sent.
                FileUtil.saveDataToFile(data, LivenessConstants.dataFilePath)
            }
            if (imageArg != null && imageArg.isNotEmpty()) {
                // Only the first image is decoded and saved.
                ImageUtil.saveBitmapToFile(
                    BitmapFactory.decodeByteArray(imageArg[0], 0, imageArg[0].size),
                    LivenessConstants.imageFilePath
                )
            }
            val intent = Intent()
            intent.putExtra(LivenessConstants.keyIsFail, false)
            // The first face rect is attached only when both the image list and the rect list are
            // non-empty.
            if (!imageArg.isNullOrEmpty() && !faceRects.isNullOrEmpty()) {
                intent.putExtra(LivenessConstants.keyFaceRect, faceRects[0])
            }
            setResult(RESULT_OK, intent)
            // Six fields are joined with & in this order: user id, partner id, ID number, real
            // name, phone, and the literal false. For example, user u1 and partner p9 give
            // u1&p9&<id>&<name>&<phone>&false.
            val params = arrayOf<Any?>(
                UserSession.getUserId(),
                partnerId,
                idCardNum ?: "",
                realName,
                phone,
                "false"
            )

            val idCardInfo = String.format("%s&%s&%s&%s&%s&%s", *params)
            mPresenter.submitAuth(LivenessConstants.dataFilePath, idCardInfo)
        }

        override fun onFailure(
            statusCode: ResultCode, data: ByteArray?, imageArg: List<ByteArray>?, faceRects: List<Rect>?,
            message: String?, extra: Int) {
            mIsDetecting = false
            isNeedSetCancelResult = false
            val intent = Intent()
            // Detect-fail and hack codes put the message in the intent with keyIsFail false and
            // show no toast. Every other code shows the message as a toast and sets keyIsFail
            // true. Both paths use the result code from resultCodeOf.
            when (statusCode) {
                ResultCode.STID_E_DETECT_FAIL, ResultCode.STID_E_HACK ->{
                    intent.putExtra(LivenessConstants.keyErrorMessage, resolveErrorText(statusCode))
                    intent.putExtra(LivenessConstants.keyIsFail, false)
                    setResult(LivenessConstants.resultCodeOf(statusCode), intent)
                }
                else -> {
                    postErrorToast(resolveErrorText(statusCode))
                    intent.putExtra(LivenessConstants.keyIsFail, true)
                    setResult(LivenessConstants.resultCodeOf(statusCode), intent)
                }
            }
            LoadingDialog.dismissLoading()
            // The retry dialog follows every failure: ok restarts detection on this page, and
            // cancel ends it with RESULT_CANCELED.
            showCancelDialog()
        }
    }

    private fun postErrorToast(message: String) {
        // Posts to the UI thread, so any caller can use it; showToastSafely skips empty texts,
        // such as those returned for unmapped codes.
        runOnUiThread { showToastSafely(message) }
    }

    private fun showToastSafely(message: String) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, message)
        }
    }

    private fun showCancelDialog() {
        val dialog = SimpleConfirmDialog.newInstance(
            getString(R.string.cloud_auth_completing2),
            getString(R.string.cloud_auth_retry),
            getString(R.string.stid_e_timeout),
            getString(R.string.ok),
            object : SimpleConfirmDialog.OnConfirmListener{
                override fun ok() {
                    restartDetection(null)
                }

                override fun cancel() {
                    finishLiveness()
                }
            }
        )
        // The tag names this dialog in the support fragment manager.
        dialog.show(supportFragmentManager, "silentLiveness")
    }

    private fun finishLiveness() {
        // Tears down in this order: loading dialog, SDK, then camera stop before release. The
        // RESULT_CANCELED set here replaces any result from onSuccess or onFailure.
        LoadingDialog.dismissLoading()
        SilentLivenessApi.release()
        mCameraPreviewView.stopCamera()
        mCameraPreviewView.releaseCamera()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Restores what onOnlineCheckBegin and the result callbacks cleared, restarts the SDK with
     * stop then start, not a new init, and re-arms isNeedSetCancelResult so leaving now reports a
     * cancellation.
     */
    fun restartDetection(statusCode: ResultCode?) {
        LoadingDialog.dismissLoading()
        val scanView = findViewById<ScanView>(R.id.scan_view)
        scanView.startScan()
        SilentLivenessApi.stop()
        mIsDetecting = true
        isNeedSetCancelResult = true
        SilentLivenessApi.start()
        // The dialog passes null, so the tip shows cloud_auth_error filled with the
        // unkonw_exception text.
        mTipsView.text = getString(R.string.cloud_auth_error, statusCode ?: getString(R.string.unkonw_exception))
    }

    /**
     * 根据错误代码获取所对应的文本字符串
     */
    private fun resolveErrorText(errorCode: ResultCode): String {
        // Codes not listed fall to else and keep this empty value.
        var errorText = ""
        when (errorCode) {
            ResultCode.STID_E_INVALID_ARGUMENTS -> errorText = resources.getString(R.string.cloud_auth_parameter)
            ResultCode.STID_E_LICENSE_INVALID -> errorText = resources.getString(R.string.stid_e_license_invalid)
            ResultCode.STID_E_LICENSE_EXPIRE -> errorText = resources.getString(R.string.stid_e_license_expire)
            ResultCode.STID_E_API_KEY_INVALID -> errorText =
                resources.getString(R.string.stid_e_api_key_invalid)
            ResultCode.STID_E_LICENSE_BUNDLE_ID_INVALID -> errorText =
                resources.getString(R.string.stid_e_license_bundle_id_invalid)
            ResultCode.STID_E_LICENSE_FILE_NOT_FOUND -> errorText =
                resources.getString(R.string.stid_e_license_file_not_found)
            ResultCode.STID_E_MODEL_FILE_NOT_FOUND -> errorText =
                resources.getString(R.string.stid_e_model_file_not_found)
            ResultCode.STID_E_LICENSE_PLATFORM_NOT_SUPPORTED -> errorText =
                resources.getString(R.string.stid_e_license_platform_not_supported)
            ResultCode.STID_E_MODEL_INVALID -> errorText =
                resources.getString(R.string.stid_e_model_invalid)
            ResultCode.STID_E_MODEL_EXPIRE -> errorText =
                resources.getString(R.string.stid_e_model_expire)
            ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED -> errorText =
                resources.getString(R.string.stid_e_capability_not_supported)
            ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND -> errorText = resources.getString(R.string.stid_e_detection_model_file_not_found)
            ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND -> errorText = resources.getString(R.string.stid_e_alignment_model_file_not_found)
            ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND -> errorText = resources.getString(R.string.stid_e_frame_selector_model_file_not_found)
            ResultCode.STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND -> errorText = resources.getString(R.string.stid_e_anti_spoofing_model_file_not_found)
            ResultCode.STID_E_FACE_COVERED -> errorText =
                resources.getString(R.string.stid_e_face_covered)
            ResultCode.STID_E_NOFACE_DETECTED -> errorText =
                resources.getString(R.string.stid_e_no_face_detected)
            ResultCode.STID_E_CALL_API_IN_WRONG_STATE -> errorText = resources.getString(R.string.stid_e_call_api_in_wrong_state)
            ResultCode.STID_E_TIMEOUT -> errorText =
                resources.getString(R.string.stid_e_timeout)
            // Detect-fail and hack share one message, matching their shared branch in onFailure.
            ResultCode.STID_E_DETECT_FAIL, ResultCode.STID_E_HACK ->
                errorText = resources.getString(R.string.stid_e_detect_fail)
            ResultCode.STID_E_CHECK_CONFIG_FAIL -> errorText =
                resources.getString(R.string.stid_e_check_config_fail)
            ResultCode.STID_E_SERVER_ACCESS -> errorText =
                resources.getString(R.string.stid_e_server_access)
            ResultCode.STID_E_SERVER_TIMEOUT -> errorText = resources.getString(R.string.stid_e_server_timeout)
            else -> {}
        }
        return errorText
    }

    private fun onBackClicked(view: View) {
        // The back button and system back both end through finishLiveness.
        finishLiveness()
    }

    override fun showMessage(msg: String?) {
        ToastUtils.showToast(this, msg)
    }

    override fun onAuthCancelled() {
        // No result is set here, so the caller receives whatever setResult value was last
        // recorded.
        LoadingDialog.dismissLoading()
        finish()
    }

    // 跳转到认证结果页面
    override fun navigateToAuthResult() {
        // Opens the result page without finishing this activity. isSilentAuthFail and
        // silentAuthFailMsg carry what onSilentAuthResult last recorded, so that call has to come
        // first for them to be current.
        LoadingDialog.dismissLoading()
        val intent = Intent(this, AnchorAuthResultActivity::class.java)
        intent.putExtra("KEY_IS_SILENT_AUTH_FAIL", isSilentAuthFail)
        intent.putExtra("KEY_SILENT_AUTH_FAIL_MSG", silentAuthFailMsg)
        // 传渠道名字
        intent.putExtra("KEY_LIVE_CHANNEL_NAME",
            partnerName)
        // 表明这个是走无感认证流程
        intent.putExtra("KEY_IS_STANDARD_AUTH_SILENT", true)
        // 传递合作方ID
        intent.putExtra("KEY_PARTNER_ID", partnerId)
        startActivity(intent)
    }

    // 记录认证结果
    override fun onSilentAuthResult(isSilentAuthFail: Boolean, silentAuthFailMsg: String?) {
        this.isSilentAuthFail = isSilentAuthFail
        this.silentAuthFailMsg = silentAuthFailMsg ?: ""
    }

    // 相机开启失败
    override fun onFail() {
        // Called when the camera preview fails to start; it reports keyIsFail true with
        // resultError, and the isFinishing check avoids a second finish.
        ToastUtils.showToast(this, getString(R.string.camera_start_fail))
        val intent = Intent()
        intent.putExtra(LivenessConstants.keyIsFail, true)
        setResult(LivenessConstants.resultError, intent)
        if (!isFinishing) {
            finish()
        }
    }

    override fun onBackPressed() {
        finishLiveness()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Lollipop, the window draws a transparent status bar and lays content out beneath
        // it; from M, translucent navigation is also cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_silent_live)
        // Every extra is optional: the string fields fall back to empty, and only idCardNum can
        // stay null.
        idCardNum = intent?.getStringExtra("idCardNumber")
        phone = intent?.getStringExtra("phone") ?: ""
        realName = intent?.getStringExtra("realName") ?: ""
        partnerId = intent?.getStringExtra("KEY_PARTNER_ID") ?: ""
        partnerName = intent?.getStringExtra("KEY_PARTNER_NAME") ?: ""
        mTipsView = findViewById(R.id.tips)
        // Initial tip, shown until the first face status arrives.
        mTipsView.setText(R.string.live_tips_multi_face)
        mOverlayView = findViewById<View>(R.id.maskView) as AbstractOverlayView
        mCameraPreviewView = findViewById<View>(R.id.sense_camera_preview) as SenseCameraPreview
        mPresenter = AuthPresenterImpl(CertificateDataSource(), this@SilentLivenessActivity)
        // 左上角返回
        val backBtn = findViewById<RelativeLayout>(R.id.rl_liveness_back)
        backBtn.setOnClickListener { view -> onBackClicked(view) }

        mCameraPreviewView.setStartListener(this)
        // 创建一个相机控制对象
        val builder: CameraSession.Builder = CameraSession.Builder(this)
        // Requests the front camera at 640x480; onPreviewFrame reads the resulting previewSize and
        // rotation back from this session for every frame.
        builder.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
        builder.setPreviewSize(640, 480)
        mSenseCamera = builder.build()
        // 创建模型存储目录，后续会把集成包中模型文件拷贝到此处
        val file = File(LivenessConstants.modelDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // 删除旧的活体结果文件
        val dataFile = File(LivenessConstants.dataFilePath)
        // Removing old outputs ensures onSuccess writes fresh files and nothing from an earlier
        // run is found at these paths.
        if (dataFile.exists()) {
            dataFile.delete()
        }
        // 删除旧的人脸图片文件
        val imageFile = File(LivenessConstants.imageFilePath)
        if (imageFile.exists()) {
            imageFile.delete()
        }
        // 将授权文件和模型文件拷贝到 modelDir 目录下
        FileUtil.copyAssetsToFile(
            this,
            LivenessConstants.licenseFile,
            LivenessConstants.modelDir + LivenessConstants.licenseFile
        )
        // Each asset keeps its name under modelDir; onPostCreate passes the same joined paths to
        // init, so the two lists must stay in sync.
        FileUtil.copyAssetsToFile(
            this,
            LivenessConstants.detectionModel,
            LivenessConstants.modelDir + LivenessConstants.detectionModel
        )
        FileUtil.copyAssetsToFile(
            this,
            LivenessConstants.alignmentModel,
            LivenessConstants.modelDir + LivenessConstants.alignmentModel
        )
        FileUtil.copyAssetsToFile(
            this,
            LivenessConstants.frameSelectorModel,
            LivenessConstants.modelDir + LivenessConstants.frameSelectorModel
        )
        FileUtil.copyAssetsToFile(
            this,
            LivenessConstants.antiSpoofingModel,
            LivenessConstants.modelDir + LivenessConstants.antiSpoofingModel
        )
    }

    protected override fun onPause() {
        super.onPause()
        // Pausing at any point tears down the SDK and the camera, and stops frame input first.
        mIsDetecting = false
        LoadingDialog.dismissLoading()
        // 释放相关资源
        SilentLivenessApi.release()
        mCameraPreviewView.stopCamera()
        mCameraPreviewView.releaseCamera()

        // 尚未返回结果时按取消处理
        if (isNeedSetCancelResult) {
            // Cleared so a later pause does not set the result again.
            isNeedSetCancelResult = false
            setResult(LivenessConstants.resultCancelled)
        }
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Without a network connection, the page finishes before the SDK is initialized, with
        // keyIsFail true and resultNoNetwork.
        if (!NetworkUtils.isNetworkConnected(this)) {
            val data = Intent()
            data.putExtra(LivenessConstants.keyIsFail, true)
            val errorMessage = getString(R.string.cloud_auth_error2)
            postErrorToast(errorMessage)
            setResult(LivenessConstants.resultNoNetwork, data)
            finish()
            return
        }
        // Detection does not begin here; mOnLivenessListener.onInitialized calls start once the
        // SDK reports ready.
        SilentLivenessApi.init(
            this, LivenessConstants.apiKey, LivenessConstants.apiSecret,
            LivenessConstants.modelDir + LivenessConstants.licenseFile,
            LivenessConstants.modelDir + LivenessConstants.detectionModel,
            LivenessConstants.modelDir + LivenessConstants.alignmentModel,
            LivenessConstants.modelDir + LivenessConstants.frameSelectorModel,
            LivenessConstants.modelDir + LivenessConstants.antiSpoofingModel, mOnLivenessListener
        )

        // 设置人脸最小和最大尺寸
        SilentLivenessApi.setFaceDistanceRate(0.4f, 0.8f)
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // Drops frames that arrive before onInitialized, during the online check, after a result,
        // or after a pause.
        if (!mIsDetecting) {
            return
        }
        // 将相机的预览数据传递给算法
        val width: Int = mSenseCamera.previewSize.width
        val height: Int = mSenseCamera.previewSize.height
        // Each frame goes in as NV21 at the session's preview size. The face region is the overlay
        // mask mapped through the preview's transformRect, and the rotation comes from the camera
        // session.
        val pixelFormat = PixelFormat.NV21
        val size = Size(width, height)
        val faceRect = mCameraPreviewView.transformRect(mOverlayView.getMaskBounds())
        SilentLivenessApi.inputData(
            data,
            pixelFormat,
            size,
            faceRect,
            true,
            mSenseCamera.rotation
        )
    }

    override fun onResume() {
        super.onResume()
        try {
            // Any exception while attaching the camera or setting the callback ends the page with
            // resultError and no extras.
            mCameraPreviewView.attachCamera(mSenseCamera)
            mSenseCamera.setPreviewCallback(this)
            // 布局完成后调整扫描框和提示的位置
            val top = findViewById<ScanView>(R.id.scan_view)
            // The 50 ms delay lets layout run first, so the mask bounds are measured before
            // adjustViewBounds reads them.
            top.postDelayed({ adjustViewBounds() }, 50)
        } catch (e: Exception) {
            // 错误情况处理
            setResult(LivenessConstants.resultError)
            finish()
        }
    }

    private fun adjustViewBounds() {
        if (!isViewBoundsAdjusted) {
            isViewBoundsAdjusted = true
            // Sizes come from the mask height. For example, a mask 500 px tall gives the container
            // a top margin of dip2px(120) and a scan height of 225, and places the tip dip2px(17)
            // below the mask bottom.
            val rect = mOverlayView.getMaskBounds()
            val de = findViewById<FrameLayout>(R.id.fl_scan_view_container)
            val layoutParams = de.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dip2px(this, (rect.bottom - rect.top) * 0.24f)
            de.layoutParams = layoutParams
            val itemHeight = (rect.bottom - rect.top) * 0.45f
            findViewById<ScanView>(R.id.scan_view).setScanHeight(itemHeight)

            val te = findViewById<TextView>(R.id.tips)
            val paramsTip = te.layoutParams as FrameLayout.LayoutParams
            paramsTip.topMargin = rect.bottom + DensityUtil.dip2px(this, 17.0f)
            te.layoutParams = paramsTip
        }
    }
}
