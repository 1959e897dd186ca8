/*
 * Sets up and runs the push side of camera streaming. On construction it points the display at the
 * detection model, the native library and the whitening lookup table. It then wires a scale
 * gesture on the surface view, fixes camera defaults and configures the process-wide
 * StreamFactory. Later calls apply encoder settings from a StreamConfig and map start, stop,
 * pause, resume and destroy onto CameraDisplay. Info and started-state go through the
 * StreamFactory singleton, so they are shared by every stream in the process.
 */
package com.velreren.live.push.impl.qy

import android.content.Context
import android.net.ConnectivityManager
import android.opengl.GLSurfaceView
import android.telephony.TelephonyManager
import android.view.ScaleGestureDetector
import com.velreren.media.CameraDisplay
import com.velreren.media.StreamFactory
import com.velreren.live.push.beauty.BeautyInitializer
import com.velreren.live.push.config.RecordConstants
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.proxy.ICameraOperate
import com.velreren.live.push.proxy.IPushStream
import com.velreren.live.push.utils.CameraScaleGesture
import com.velreren.qybeautyfilter.FilterManager
import org.json.JSONObject

class QYCameraPushStream constructor(
        private val context: Context,
        private val cameraDisplay: CameraDisplay,
        surfaceView: GLSurfaceView,
        cameraOperate: ICameraOperate
) : IPushStream {

    init {
        // Resources load first, so the detection paths are set before any camera or stream setting
        // below.
        loadResources()
        val scaleGesture = ScaleGestureDetector(context, CameraScaleGesture(cameraOperate))
        surfaceView.setOnTouchListener(ScaleTouchListener(scaleGesture))
        cameraDisplay.setMute(false)
        cameraDisplay.setCameraMode(1)
        cameraDisplay.setFocusMode(0)
        cameraDisplay.setFlashMode(0)
        // These StreamFactory settings are global: a 5000 timeout, app info captured once here,
        // and debug log flags 1|2|4|8 = 15.
        StreamFactory.getInstance().setTimeout(5_000)
        StreamFactory.getInstance().setInfo("C2N_APP_INFO", getRecordAppInfo())
        StreamFactory.getInstance().setLogModule(RecordConstants.FLAG_LOG_DEBUG_MODULE)
        StreamFactory.getInstance().setSdkVersion("com.velreren.live.push_4.4.0")
    }

    private fun getNetType(): String {
        var type = ""
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            // With no active network, activeNetworkInfo is null; the resulting exception is caught
            // and the empty type is returned.
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                type = "wifi"
            } else {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Any cellular type not listed falls to the else branch and is reported as 3G.
                type = when (telephonyManager.networkType) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE -> "2G"
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_UMTS -> "3G"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    else -> "3G"
                }
            }
        } catch (e: Exception) {

        }

        return type
    }

    private fun getRecordAppInfo(): String {
        // Produces, for example, {"APP_TYPE":"240_1021","NET_TYPE":"wifi"}. It is read only once
        // in init, so NET_TYPE reflects the network at construction.
        val appJson = JSONObject()
        appJson.put("APP_TYPE", "240_1021")
        appJson.put("NET_TYPE", getNetType())

        return appJson.toString()
    }

    private fun loadResources() {
        val context = context.applicationContext
        val packageName = context.getApplicationInfo().nativeLibraryDir
        // The detection library is looked up by file name inside the app's native library
        // directory, which is the value held in the local named packageName.
        val libPath = "$packageName/libqyar_human_analysis.so"
        // Drops the final character of MODEL_PATH, so a value like "x/models/" becomes "x/models".
        val modelPath = BeautyInitializer.MODEL_PATH.subSequence(0, BeautyInitializer.MODEL_PATH.length - 1)
        cameraDisplay.setIntParam(FilterManager.FilterManager_IntKeyType.LOG_LEVEL_KEY, 3)
        // 设置model路径
        cameraDisplay.setStringParam(FilterManager.FilterManager_StringKeyType.DETECTION_RES_DIR_KEY, modelPath.toString())
        cameraDisplay.setStringParam(FilterManager.FilterManager_StringKeyType.DETECTION_LIB_PATH, libPath)
        cameraDisplay.setStringParam(FilterManager.FilterManager_StringKeyType.WHITEN_LUT_PATH_KEY, BeautyInitializer.FILTER_PATH + "lut_whiten.png")
    }

    override fun setRecordConfig(config: StreamConfig) {
        cameraDisplay.setVideoConfig(config.videoCodecConfig.bitrate, config.videoCodecConfig.frameRate, 1f)
        cameraDisplay.setVideoSize(config.videoCodecConfig.width, config.videoCodecConfig.height, config.videoCodecConfig.frameRate)
        cameraDisplay.setAudioConfig(config.audioCodecConfig.trackCount, config.audioCodecConfig.bitrate)
        // Only minBitrate comes from the config here; the other encode parameters are fixed.
        StreamFactory.getInstance().setEncodeParams(256, 2f, config.videoCodecConfig.minBitrate, 6f)
        // The second bitrate parameter is half the configured frame rate.
        cameraDisplay.setBitrateParams(config.videoCodecConfig.minBitrate, config.videoCodecConfig.frameRate / 2, 30)
    }

    override fun resumeStream() {
        // Reopens the camera with the display's current facing, so the camera chosen before
        // pausing is kept.
        cameraDisplay.openCamera(cameraDisplay.cameraFacing)
    }

    override fun pauseStream() {
        cameraDisplay.onPause()
    }

    override fun destroy() {
        cameraDisplay.onDestroy()
    }

    override fun isStreamStarted(): Boolean {
        // Reads the shared StreamFactory state, not anything held by this instance.
        return StreamFactory.getInstance().isStarted
    }

    override fun info2Recorder(key: String, value: String) {
        StreamFactory.getInstance().setInfo(key, value)
    }

    override fun stopStream() {
        cameraDisplay.stopPublish()
    }

    override fun startStream(streamUrl: String, config: StreamConfig?, canPublish: Int) {
        cameraDisplay.startPublish(streamUrl, 0, false, canPublish)
    }
}
