/*
 * Receives the RTC engine's event callbacks and passes each one on to the listeners registered on
 * this object, logging most of the events along the way. Three separate lists hold the listeners:
 * general handlers get join, connection, media state, token, first frame and user events; network
 * quality listeners get quality and uplink bitrate updates; volume listeners get audio volume
 * indications. Callers register and unregister through the add and remove pairs, and
 * removeAllListeners empties all three lists at once. The companion parse functions turn integer
 * state, reason and network type codes into readable labels for the log text only, so listeners
 * still receive the raw integers.
 */
package com.velreren.live.push.impl.agora

import com.velreren.live.push.log.LogUtils
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine

/**
 * Shared log tag used by every LogUtils call in this file.
 */
private const val TAG = "AgoraRtcEngineEventHandlerImpl"

/**
 * Extends the engine's handler base class so an instance can serve as the engine's event handler.
 * Almost every override calls the base implementation first, then loops over one list and calls
 * the listeners in the order they were added.
 */
class AgoraRtcEngineEventHandlerImpl : IRtcEngineEventHandler() {
    /**
     * Receives onNetworkQuality and onUplinkNetworkInfoUpdated. The list is declared var, but it
     * is only changed in place and never reassigned here.
     */
    private var networkQualityListener = mutableListOf<AgoraRtcNetworkQualityListener>()
    /**
     * Receives only onAudioVolumeIndication.
     */
    private var volumeListener = mutableListOf<AgoraRtcVolumeListener>()
    /**
     * General handlers that receive most of the callbacks below, including errors, connection
     * changes, media state changes, tokens, first frames and user events.
     */
    private var realCallback = mutableListOf<AgoraRtcEventHandler>()

    /**
     * A null handler is ignored. There is no check for duplicates, so a handler that is added
     * twice gets every event twice.
     */
    fun addEventListener(handler: AgoraRtcEventHandler?) {
        if (handler != null) {
            realCallback.add(handler)
        }
    }

    /**
     * MutableList.remove drops only the first equal entry, so a handler added twice needs two
     * calls. Null, or a handler that was never added, leaves the list unchanged.
     */
    fun removeListener(handler: AgoraRtcEventHandler?) {
        if (handler != null) {
            realCallback.remove(handler)
        }
    }


    /**
     * Works like addEventListener: nulls are skipped and duplicates are kept.
     */
    fun addNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?) {
        if (listener != null) {
            networkQualityListener.add(listener)
        }
    }

    /**
     * Removes one occurrence per call. Null is ignored.
     */
    fun removeNetworkQualityListener(listener: AgoraRtcNetworkQualityListener?) {
        if (listener != null) {
            networkQualityListener.remove(listener)
        }
    }

    /**
     * Works like the other add methods: nulls are skipped and duplicates are kept.
     */
    fun addAudioVolumeListener(listener: AgoraRtcVolumeListener?) {
        if (listener != null) {
            volumeListener.add(listener)
        }
    }

    /**
     * Removes one occurrence per call. Null is ignored.
     */
    fun removeAudioVolumeListener(listener: AgoraRtcVolumeListener?) {
        if (listener != null) {
            volumeListener.remove(listener)
        }
    }

    /**
     * After this call the overrides still log their events, but they have no one to forward them
     * to until listeners are added again.
     */
    fun removeAllListeners() {
        networkQualityListener.clear()
        realCallback.clear()
        volumeListener.clear()
    }

    /**
     * Passes the speakers array and total volume on unchanged, with no logging.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        super.onAudioVolumeIndication(speakers, totalVolume)
        for (listener in volumeListener) {
            listener.onAudioVolumeIndication(speakers, totalVolume)
        }
    }

    /**
     * Logs the join result, then forwards the same three values to every general handler.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        LogUtils.i(
            TAG,
            "onJoinChannelSuccess channel:$channel, uid:$uid, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onJoinChannelSuccess(channel, uid, elapsed)
        }
    }

    /**
     * Same pattern as onJoinChannelSuccess, for a rejoin after the connection dropped.
     */
    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        LogUtils.i(
            TAG,
            "onRejoinChannelSuccess channel:$channel, uid:$uid, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onRejoinChannelSuccess(channel, uid, elapsed)
        }
    }

    override fun onError(code: Int) {
        super.onError(code)
        // The error description is looked up only to build the log line. Handlers receive just the
        // integer code.
        val msg = String.format("onError code %d message %s", code, RtcEngine.getErrorDescription(code))
        LogUtils.e(TAG, msg)
        for (handler in realCallback) {
            handler.onError(code)
        }
    }

    /**
     * Only calls the base implementation, so no listener ever sees local video stats.
     */
    override fun onLocalVideoStats(source: Constants.VideoSourceType, stats: LocalVideoStats) {
        super.onLocalVideoStats(source, stats)
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
        // The parse helpers affect only the log text. For example, state 3 with reason 1 is logged
        // as the CONNECTED and JOIN_SUCCESS labels, while handlers still get 3 and 1.
        LogUtils.i(
            TAG,
            "onConnectionStateChanged state:${parseConnectionState(state)}," +
                    "reason:${parseConnectionReason(reason)}"
        )
        for (handler in realCallback) {
            handler.onConnectionStateChanged(state, reason)
        }
    }

    /**
     * Forwards uid and the transmit and receive quality values unchanged, with no logging.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        for (listener in networkQualityListener) {
            listener.onNetworkQuality(uid, txQuality, rxQuality)
        }
    }

    /**
     * From the whole UplinkNetworkInfo, only the video encoder target bitrate in bps reaches the
     * listeners.
     */
    override fun onUplinkNetworkInfoUpdated(info: UplinkNetworkInfo) {
        super.onUplinkNetworkInfoUpdated(info)
        for (listener in networkQualityListener) {
            listener.onUplinkNetworkInfoUpdated(info.video_encoder_target_bitrate_bps)
        }
    }

    /**
     * The log shows the parsed label: type 2 becomes the WIFI string, and an unmatched value such
     * as 7 is logged as plain 7. Handlers get the raw type.
     */
    override fun onNetworkTypeChanged(type: Int) {
        super.onNetworkTypeChanged(type)
        LogUtils.i(
            TAG,
            "onNetworkTypeChanged: type:${parseNetworkType(type)}"
        )
        for (handler in realCallback) {
            handler.onNetworkTypeChanged(type)
        }
    }

    /**
     * Both state and error are logged and forwarded as raw integers, with no parsing.
     */
    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)
        LogUtils.i(
            TAG,
            "onLocalAudioStateChanged state:$state,error:$error"
        )
        for (handler in realCallback) {
            handler.onLocalAudioStateChanged(state, error)
        }
    }

    /**
     * Logs and forwards the remote user's audio state, reason and elapsed value as given.
     */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
        LogUtils.i(
            TAG,
            "onRemoteAudioStateChanged uid:$uid, state:$state, reason:$reason, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onRemoteAudioStateChanged(uid, state, reason, elapsed)
        }
    }

    /**
     * The video source enum is logged by name and also forwarded to the handlers.
     */
    override fun onLocalVideoStateChanged(source: Constants.VideoSourceType, localVideoState: Int, error: Int) {
        super.onLocalVideoStateChanged(source, localVideoState, error)
        LogUtils.i(
            TAG,
            "onLocalVideoStateChanged source:${source.name}," +
                    "localVideoState:$localVideoState, error:$error"
        )
        for (handler in realCallback) {
            handler.onLocalVideoStateChanged(source, localVideoState, error)
        }
    }

    /**
     * Remote video counterpart of onRemoteAudioStateChanged, using the same log and forward
     * pattern.
     */
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        LogUtils.i(
            TAG,
            "onRemoteVideoStateChanged uid:$uid, state:$state, reason:$reason, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        }
    }

    /**
     * Here channel is a non-null String, unlike the video publish and subscribe callbacks, where
     * it is nullable.
     */
    override fun onAudioPublishStateChanged(channel: String, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
        LogUtils.i(
            TAG,
            "onAudioPublishStateChanged channel:$channel, oldState:$oldState" +
                    ", newState:$newState,elapseSinceLastState:$elapseSinceLastState"
        )
        for (handler in realCallback) {
            handler.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
        }
    }

    /**
     * The source is logged, but the handler call below leaves it out, so handlers cannot tell
     * which video source changed state.
     */
    override fun onVideoPublishStateChanged(source: Constants.VideoSourceType, channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        super.onVideoPublishStateChanged(source, channel, oldState, newState, elapseSinceLastState)
        LogUtils.i(
            TAG,
            "onVideoPublishStateChanged source:${source.name}, channel:$channel," +
                    " oldState:$oldState, newState:$newState, elapseSinceLastState:$elapseSinceLastState"
        )
        for (handler in realCallback) {
            handler.onVideoPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
        }
    }

    /**
     * Forwards every parameter unchanged after logging.
     */
    override fun onVideoSubscribeStateChanged(channel: String?, uid: Int, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        LogUtils.i(
            TAG,
            "onVideoSubscribeStateChanged channel:$channel, uid:$uid," +
                    "oldState:$oldState, newState:$newState, elapseSinceLastState:$elapseSinceLastState"
        )
        for (handler in realCallback) {
            handler.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        }
    }

    /**
     * Unlike the other overrides, this one never calls the base implementation. It only logs and
     * forwards.
     */
    override fun onRequestToken() {
        LogUtils.i(
            TAG,
            "onRequestToken"
        )
        for (handler in realCallback) {
            handler.onRequestToken()
        }
    }

    /**
     * Only the event name is logged, while the token itself is passed to the handlers.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        LogUtils.i(
            TAG,
            "onTokenPrivilegeWillExpire"
        )
        for (handler in realCallback) {
            handler.onTokenPrivilegeWillExpire(token)
        }
    }

    override fun onFirstLocalAudioFramePublished(elapsed: Int) {
        super.onFirstLocalAudioFramePublished(elapsed)
        LogUtils.i(
            TAG,
            "onFirstLocalAudioFramePublished elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onFirstLocalAudioFramePublished(elapsed)
        }
    }

    /**
     * The source is logged, but handlers receive only the elapsed value.
     */
    override fun onFirstLocalVideoFramePublished(source: Constants.VideoSourceType, elapsed: Int) {
        super.onFirstLocalVideoFramePublished(source, elapsed)
        LogUtils.i(
            TAG,
            "onFirstLocalVideoFramePublished source:${source.name}, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onFirstLocalVideoFramePublished(elapsed)
        }
    }

    /**
     * Handlers receive width, height and elapsed, without the source.
     */
    override fun onFirstLocalVideoFrame(source: Constants.VideoSourceType, width: Int, height: Int, elapsed: Int) {
        super.onFirstLocalVideoFrame(source, width, height, elapsed)
        LogUtils.i(
            TAG,
            "onFirstLocalVideoFrame source:${source.name}, width:$width, height:$height, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onFirstLocalVideoFrame(width, height, elapsed)
        }
    }

    /**
     * Only logs the size change. It is not forwarded to any listener.
     */
    override fun onVideoSizeChanged(source: Constants.VideoSourceType, uid: Int, width: Int, height: Int, rotation: Int) {
        super.onVideoSizeChanged(source, uid, width, height, rotation)
        LogUtils.i(
            TAG,
            "onVideoSizeChanged uid:$uid, width:$width, height:$height, rotation:$rotation, source:${source.name}"
        )
    }

    /**
     * Logs and forwards the first decoded remote frame's size and timing.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        LogUtils.i(
            TAG,
            "onFirstRemoteVideoDecoded uid:$uid, width:$width, height:$height, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        }
    }

    /**
     * Same log and forward pattern as onFirstRemoteVideoDecoded.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        LogUtils.i(
            TAG,
            "onFirstRemoteVideoFrame uid:$uid, width:$width, height:$height, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        }
    }

    /**
     * Logs and forwards the joining user's uid and elapsed value.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        LogUtils.i(
            TAG,
            "onUserJoined uid:$uid, elapsed:$elapsed"
        )
        for (handler in realCallback) {
            handler.onUserJoined(uid, elapsed)
        }
    }

    /**
     * The reason is parsed only for the log line. For example, 2 logs the BECOME_AUDIENCE label,
     * and handlers still get 2.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        LogUtils.i(
            TAG,
            "onUserOffline uid:$uid, reason:${parseUserOfflineReason(reason)}"
        )
        for (handler in realCallback) {
            handler.onUserOffline(uid, reason)
        }
    }

    /**
     * Forwards the remote user's audio mute flag after logging it.
     */
    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        super.onUserMuteAudio(uid, muted)
        LogUtils.i(
            TAG,
            "onUserMuteAudio uid:$uid,muted:$muted"
        )
        for (handler in realCallback) {
            handler.onUserMuteAudio(uid, muted)
        }
    }

    /**
     * Forwards the remote user's video mute flag after logging it.
     */
    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        super.onUserMuteVideo(uid, muted)
        LogUtils.i(
            TAG,
            "onUserMuteVideo uid:$uid,muted:$muted"
        )
        for (handler in realCallback) {
            handler.onUserMuteVideo(uid, muted)
        }
    }

    /**
     * Logs under the key enable and forwards the enabled flag unchanged.
     */
    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        LogUtils.i(
            TAG,
            "onUserEnableLocalVideo uid:$uid, enable:$enabled"
        )
        for (handler in realCallback) {
            handler.onUserEnableLocalVideo(uid, enabled)
        }
    }

    /**
     * Has no parameters, so handlers are only told that the event happened.
     */
    override fun onConnectionLost() {
        super.onConnectionLost()
        LogUtils.i(
            TAG,
            "onConnectionLost"
        )
        for (handler in realCallback) {
            handler.onConnectionLost()
        }
    }

    /**
     * Placing the parse helpers in the companion lets them be called without an instance.
     */
    companion object {
        /**
         * Returns Any because a known code maps to a String label, while any other code is
         * returned as the Int itself. String interpolation prints either one: reason 1 gives the
         * DROPPED label, and reason 5 prints as 5.
         */
        fun parseUserOfflineReason(reason: Int): Any = when (reason) {
            0 -> {
                //用户主动离开
                "USER_OFFLINE_QUIT(0)用户主动离开"
            }
            1 -> {
                //因过长时间收不到对方数据包，超时掉线
                "USER_OFFLINE_DROPPED(1)因过长时间收不到对方数据包，超时掉线"
            }
            2 -> {
                //直播场景下，用户身份从主播切换为观众
                "USER_OFFLINE_BECOME_AUDIENCE(2)直播场景下，用户身份从主播切换为观众"
            }
            else -> reason
        }


        /**
         * Covers states 1 through 5. Any other value, including 0, comes back as the raw Int.
         */
        fun parseConnectionState(state: Int): Any = when (state) {
            1 -> {
                //网络连接断开
                "CONNECTION_STATE_DISCONNECTED(1)：网络连接断开"
            }
            2 -> {
                //建立网络连接中
                "CONNECTION_STATE_CONNECTING(2)：建立网络连接中"
            }
            3 -> {
                //网络已连接
                "CONNECTION_STATE_CONNECTED(3)：网络已连接"
            }
            4 -> {
                //重新建立网络连接中
                "CONNECTION_STATE_RECONNECTING(4)：重新建立网络连接中"
            }
            5 -> {
                //网络连接失败
                "CONNECTION_STATE_FAILED(5)：网络连接失败"
            }
            else -> state
        }

        /**
         * Covers -1 through 6. Unmatched values are returned unchanged, so the log still shows the
         * number.
         */
        fun parseNetworkType(status: Int): Any = when (status) {
            -1 -> {
                //  网络连接类型未知
                "NETWORK_TYPE_UNKNOWN(-1)：网络连接类型未知"
            }
            0 -> {
                //网络连接已断开
                "NETWORK_TYPE_DISCONNECTED(0)：网络连接已断开"
            }
            1 -> {
                //LAN
                "NETWORK_TYPE_LAN(1)：网络类型为 LAN"
            }
            2 -> {
                //Wi-Fi（包含热点）
                "NETWORK_TYPE_WIFI(2)：网络类型为 Wi-Fi（包含热点）"
            }
            3 -> {
                //2G 移动网络
                "NETWORK_TYPE_MOBILE_2G(3)：网络类型为 2G 移动网络"
            }
            4 -> {
                //3G 移动网络
                "NETWORK_TYPE_MOBILE_3G(4)：网络类型为 3G 移动网络"
            }
            5 -> {
                //4G 移动网络
                "NETWORK_TYPE_MOBILE_4G(5)：网络类型为 4G 移动网络"
            }
            6 -> {
                //5G 移动网络
                "NETWORK_TYPE_MOBILE_5G(6)：网络类型为 5G 移动网络"
            }
            else -> status
        }

        /**
         * The parameter is named state, but onConnectionStateChanged passes its reason code here.
         * Codes 0 through 14 map to labels, and anything else is returned as the raw Int.
         */
        fun parseConnectionReason(state: Int): Any = when (state) {
            0 -> {
                //建立网络连接中
                "CONNECTION_CHANGED_CONNECTING(0)：建立网络连接中"
            }
            1 -> {
                //成功加入频道
                "CONNECTION_CHANGED_JOIN_SUCCESS(1)：成功加入频道"
            }
            2 -> {
                //网络连接中断
                "CONNECTION_CHANGED_INTERRUPTED(2)：网络连接中断"
            }
            3 -> {
                //网络连接被服务器禁止。可能服务端踢人场景时会报这个错
                "CONNECTION_CHANGED_BANNED_BY_SERVER(3)：网络连接被服务器禁止。可能服务端踢人场景时会报这个错"
            }
            4 -> {
                //加入频道失败
                "CONNECTION_CHANGED_JOIN_FAILED(4)：加入频道失败"
            }
            5 -> {
                //离开频道
                "CONNECTION_CHANGED_LEAVE_CHANNEL(5)：离开频道"
            }
            6 -> {
                //不是有效的 APP ID。请更换有效的 APP ID 重新加入频道
                "CONNECTION_CHANGED_INVALID_APP_ID(6)：不是有效的 APP ID。请更换有效的 APP ID 重新加入频道"
            }
            7 -> {
                //不是有效的频道名。请更换有效的频道名重新加入频道
                "CONNECTION_CHANGED_INVALID_CHANNEL_NAME(7)：不是有效的频道名。请更换有效的频道名重新加入频道"
            }
            8 -> {
                //生成的 Token 无效
                "CONNECTION_CHANGED_INVALID_TOKEN(8)：生成的 Token 无效"
            }
            9 -> {
                //当前使用的 Token 过期，不再有效，需要重新在你的服务端申请生成 Token
                "CONNECTION_CHANGED_TOKEN_EXPIRED(9)：当前使用的 Token 过期，不再有效，需要重新在你的服务端申请生成 Token"
            }
            10 -> {
                //此用户被服务器禁止
                "CONNECTION_CHANGED_REJECTED_BY_SERVER(10)：此用户被服务器禁止"
            }
            11 -> {
                //由于设置了代理服务器，SDK 尝试重连
                "CONNECTION_CHANGED_SETTING_PROXY_SERVER(11)：由于设置了代理服务器，SDK 尝试重连"
            }
            12 -> {
                //更新 Token 引起网络连接状态改变
                "CONNECTION_CHANGED_RENEW_TOKEN(12)：更新 Token 引起网络连接状态改变"
            }
            13 -> {
                //客户端 IP 地址变更，可能是由于网络类型，或网络运营商的 IP 或端口发生改变引起
                "CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED(13)：客户端 IP 地址变更，可能是由于网络类型，或网络运营商的 IP 或端口发生改变引起"
            }
            14 -> {
                //SDK 和服务器连接保活超时，进入自动重连状态
                "CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT(14)：SDK 和服务器连接保活超时，进入自动重连状态"
            }
            else -> state
        }
    }
}
