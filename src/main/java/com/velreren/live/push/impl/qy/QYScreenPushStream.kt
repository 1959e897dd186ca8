/*
 * Adapts a ScreenDisplay and the process-wide PublishManager singleton to the IPushStream
 * contract. Construction unmutes the display and loads the shared publisher with a log flag, a
 * timeout, an app-info JSON that includes the current network type, the path of a native curl
 * library and a version string. startStream copies codec and bitrate settings from a StreamConfig
 * into the display and publisher before the display starts streaming. Stopping and destroying go
 * straight to the display, while the started state is read from the publisher.
 */
package com.velreren.live.push.impl.qy

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.velreren.stream.PublishManager
import com.velreren.stream.ScreenDisplay
import com.velreren.live.push.config.RecordConstants
import com.velreren.live.push.config.StreamConfig
import com.velreren.live.push.proxy.IPushStream
import java.io.File
import org.json.JSONObject

@Suppress("UNUSED_PARAMETER")
internal class QYScreenPushStream(
    private val context: Context,
    private val screenDisplay: ScreenDisplay
) : IPushStream {

    /**
     * recordAppInfo and netType are computed getters with no backing field, so reading them here
     * works even though they are declared below. The network type is sampled only once, at
     * construction.
     */
    init {
        screenDisplay.setMute(false)

        PublishManager.getInstance().apply {
            logFlag = RecordConstants.FLAG_LOG_DEBUG_MODULE
            setTimeout(5 * 1000)
            setParam("C2N_APP_INFO", recordAppInfo)
            setParam(
                "C2N_CURL_PATH",
                context.applicationInfo.nativeLibraryDir + File.separator + "libmctocurl.so"
            )
            version = "com.velreren.live.push_4.4.0"
        }
    }

    /**
     * Wi-Fi yields "wifi". Otherwise the telephony type maps GPRS, EDGE and CDMA to "2G" and LTE
     * to "4G", and every other value, including unknown, maps to "3G". Any exception, such as
     * reading type when there is no active network, returns an empty string.
     */
    private val netType: String
        get() {
            try {
                val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivityManager.activeNetworkInfo
                return if (ConnectivityManager.TYPE_WIFI == info.type) {
                    "wifi"
                } else {
                    val mobileInfo = (context
                        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
                    when (mobileInfo) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA -> {
                            "2G"
                        }
                        TelephonyManager.NETWORK_TYPE_LTE -> {
                            "4G"
                        }
                        else -> {
                            "3G"
                        }
                    }
                }
            } catch (e: Exception) {
                return ""
            }
        }

    private val recordAppInfo: String
        get() {
            // A new object is built on each read, giving text such as
            // {"APP_TYPE":"240_1021","NET_TYPE":"wifi"}.
            val json = JSONObject()
            json.put("APP_TYPE", "240_1021")
            json.put("NET_TYPE", netType)
            return json.toString()
        }

    private fun reloadStreamConfig(streamConfig: StreamConfig) {
        screenDisplay.setVideoConfig(
            streamConfig.videoCodecConfig.bitrate,
            streamConfig.videoCodecConfig.frameRate,
            streamConfig.videoCodecConfig.width,
            streamConfig.videoCodecConfig.height
        )
        screenDisplay.setAudioConfig(
            streamConfig.audioCodecConfig.trackCount,
            streamConfig.audioCodecConfig.bitrate
        )
        // The third argument uses integer division: a frame rate of 30 passes 15, and 25 passes
        // 12.
        PublishManager.getInstance().setBitrateConfig(
            streamConfig.videoCodecConfig.minBitrate,
            2f,
            streamConfig.videoCodecConfig.frameRate / 2,
            6f
        )
    }

    override fun destroy() {
        screenDisplay.onDestroy()
    }

    override fun info2Recorder(key: String, path: String) {
        // Uses the same key/value parameter channel that init uses for the C2N_ settings.
        PublishManager.getInstance().setParam(key, path)
    }

    override fun isStreamStarted(): Boolean {
        // Reflects the shared publisher, not this instance's display.
        return PublishManager.getInstance().isStarted
    }

    override fun pauseStream() {

    }

    override fun resumeStream() {

    }

    override fun setRecordConfig(config: StreamConfig) {

    }

    override fun startStream(streamUrl: String, config: StreamConfig?, maxReconnectCnt: Int) {
        // A null config throws NullPointerException before anything is configured. The settings
        // must be applied before the display begins streaming.
        reloadStreamConfig(config!!)
        screenDisplay.startStream(streamUrl, 0, false, maxReconnectCnt)
    }

    override fun stopStream() {
        screenDisplay.stopStream()
    }
}
