/*
 * Forwards the status and error callbacks of the shared PublishManager to app-side listener lists.
 * Construction registers one InfoListener and one ErrorListener with the library. Each of them
 * filters by message type and id, logs, and posts a Message to mHandler, using the library id as
 * the `what` code. mHandler then runs on its Looper thread, turns `what` into a callback, and
 * calls every registered listener of the matching kind. destroy() empties all lists and
 * unregisters both library listeners, so the object should not be reused after that.
 */
package com.velreren.live.push.listeners

import android.os.Handler
import android.os.Message
import android.util.Log
import com.velreren.stream.ErrorListener
import com.velreren.stream.InfoListener
import com.velreren.stream.PublishManager
import com.velreren.live.push.listeners.callback.MediaProjectionCallback
import com.velreren.live.push.listeners.callback.NetStatusListener
import com.velreren.live.push.listeners.callback.PermissionStatusListener
import com.velreren.live.push.listeners.callback.StreamStatusListener
import com.velreren.live.push.listeners.callback.TakePictureCallback

/**
 * Both library listeners sit on the PublishManager singleton, so destroy() on any instance passes
 * null there, whichever instance registered them.
 */
class RecorderListener {

    private val TAG = "RecorderListener"
    private val MSG_VIDEO_RENDER_FPS = 1111//视频渲染fps信息
    private val MSG_STREAM_BITRATE = 1112//推流bitrate信息
    /**
     * These are plain ArrayLists iterated with for-loops on the handler thread. A listener that
     * adds or removes listeners of the same kind inside its own callback causes a
     * ConcurrentModificationException. Adding the same listener twice makes it run twice per
     * event.
     */
    private val mStreamStatusListeners: MutableList<StreamStatusListener> = ArrayList()//推流状态监听器
    private val mPermissionStatusListeners: MutableList<PermissionStatusListener> = ArrayList()//权限监听器
    private val mNetStatusListeners: MutableList<NetStatusListener> = ArrayList()//网络监听器
    private val mMediaProjectionCallbacks: MutableList<MediaProjectionCallback> = ArrayList()//media projection回调监听器
    /**
     * Only one picture callback is held at a time, unlike the lists above.
     */
    private var mTakePictureCallback: TakePictureCallback? = null//拍照回调

    fun addMediaProjectionCallback(mediaProjectionCallback: MediaProjectionCallback) {
        mMediaProjectionCallbacks.add(mediaProjectionCallback)
    }

    fun addNetStatusListener(netStatusListener: NetStatusListener) {
        mNetStatusListeners.add(netStatusListener)
    }

    fun addPermissionStatusListener(permissionStatusListener: PermissionStatusListener) {
        mPermissionStatusListeners.add(permissionStatusListener)
    }

    fun addStreamStatusListener(streamStatusListener: StreamStatusListener) {
        mStreamStatusListeners.add(streamStatusListener)
    }

    /**
     * Messages already queued in mHandler still arrive after this runs, but they find empty lists
     * and a null picture callback, so they do nothing.
     */
    private fun clearCallbacks() {
        mStreamStatusListeners.clear()
        mPermissionStatusListeners.clear()
        mNetStatusListeners.clear()
        mMediaProjectionCallbacks.clear()
        mTakePictureCallback = null
    }

    /**
     * Clears the app-side callbacks first, then detaches from the library so no new messages are
     * posted to mHandler.
     */
    fun destroy() {
        clearCallbacks()
        PublishManager.getInstance().setErrorListener(null)
        PublishManager.getInstance().setInfoListener(null)
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice needs two
     * removes; removing one that is absent does nothing.
     */
    fun removeMediaProjectionCallback(mediaProjectionCallback: MediaProjectionCallback) {
        mMediaProjectionCallbacks.remove(mediaProjectionCallback)
    }

    fun removeNetStatusListener(netStatusListener: NetStatusListener) {
        mNetStatusListeners.remove(netStatusListener)
    }

    fun removePermissionStatusListener(permissionStatusListener: PermissionStatusListener) {
        mPermissionStatusListeners.remove(permissionStatusListener)
    }

    fun removeStreamStatusListener(streamStatusListener: StreamStatusListener) {
        mStreamStatusListeners.remove(streamStatusListener)
    }

    /**
     * 设置拍照回调监听
     */
    fun setTakePictureCallback(callback: TakePictureCallback) {
        // Replaces any earlier callback; there is no remove, and only destroy() resets it to null.
        mTakePictureCallback = callback
    }

    /**
     * 监听底层信息
     */
    private val mInfoListener = InfoListener { type, id, message ->
        // 仅处理LIVE_MSG_INFO类消息
        if (type != 130) {
            // A false return marks the event as not handled: every type other than 130 is rejected
            // here, and unknown ids are rejected below.
            return@InfoListener false
        }
        // Each known id is posted with the same number as `what`, so the handler's cases must keep
        // these values; arg1/arg2 stay 0 on this path.
        when (id) {
            140 -> {
                Log.d(TAG, "拍照成功: $message")
                mHandler.sendMessage(
                    mHandler.obtainMessage(140, message)
                )
            }
            142 -> mHandler.sendMessage(
                mHandler.obtainMessage(142, message)
            )
            // For 131, 132 and 133 a fixed text is posted in place of the library message, and the
            // handler does not read it.
            131 -> mHandler.sendMessage(
                mHandler.obtainMessage(131, "stream connected")
            )
            132 -> {
                Log.d(TAG, "直播任务已停止")
                mHandler.sendMessage(
                    mHandler.obtainMessage(132, "stream disconnected")
                )
            }
            133 -> {
                Log.d(TAG, "直播流已断开")
                mHandler.sendMessage(
                    mHandler.obtainMessage(133, "stream stoped")
                )
            }
            150 -> {
                Log.w(TAG, "主播网络速度太差了，画面卡顿不怎么动，网络可能随时断开哦$message")
                mHandler.sendMessage(
                    mHandler.obtainMessage(150, message)
                )
            }
            151 -> {
                Log.w(TAG, "主播网络速度不给力，造成直播视频卡顿$message")
                mHandler.sendMessage(
                    mHandler.obtainMessage(151, message)
                )
            }
            152 -> {
                Log.w(TAG, "主播网络速度不给力，造成直播视频卡顿$message")
                mHandler.sendMessage(
                    mHandler.obtainMessage(152, message)
                )
            }
            153 -> {
                Log.w(TAG, "主播卡顿已恢复正常$message")
                mHandler.sendMessage(
                    mHandler.obtainMessage(153, message)
                )
            }
            else -> {
                Log.w(TAG, "unknown LIVE_MSG_INFO ID:" + id + " -> " + message)
                return@InfoListener false
            }
        }
        // Reached only by the ids handled above, so true means the event was queued for the
        // handler.
        true
    }

    /**
     * 错误回调
     */
    private val mErrorListener = ErrorListener { type, id, extraCode, message ->
        when (type) {
            // LIVE_MSG_ERROR类消息
            110 -> when (id) {
                // Id 126 is posted with id in arg1 and extraCode in arg2, like the other error
                // cases, and is delivered to mMediaProjectionCallbacks.
                126 -> {
                    Log.e(TAG, "MediaProjection invalid")
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            126,
                            id,
                            extraCode,
                            message
                        )
                    )
                    Log.w(TAG, "unknown LIVE_MSG_ERROR ID:" + id)
                    return@ErrorListener false
                }
                111 -> {
                    // An extraCode equal to EBADPUBLISHSERVERCONTEXT only changes the log text;
                    // the same message 111 is posted either way.
                    if (extraCode == EBADPUBLISHSERVERCONTEXT) {
                        Log.w(TAG, "推流名称重复,导致启动直播connect失败：" + id + ",extra_error_code:" + extraCode)
                    } else {
                        Log.w(TAG, "启动直播connect失败：" + id + ",extra_error_code:" + extraCode)
                    }
                    // The handler converts arg2 (extraCode) to hex and passes obj (the library
                    // message) to onStreamConnectFailed.
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            111,
                            id,
                            extraCode,
                            message
                        )
                    )
                }
                112 -> {
                    Log.w(TAG, "直播中推流失败" + id + ",extra_error_code:" + extraCode)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            112,
                            id,
                            extraCode,
                            message
                        )
                    )
                }
                114 -> {
                    Log.e(TAG, "直播需要开启录音权限" + id + "extra_error_code:" + extraCode)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            114,
                            id,
                            extraCode,
                            message
                        )
                    )
                }
                115 -> {
                    Log.e(TAG, "直播需要SD卡读写权限" + id + "extra_error_code:" + extraCode)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            115,
                            id,
                            extraCode,
                            message
                        )
                    )
                }

                // The handler has no case for 116, 117, 118 or 120, so these are logged and posted
                // but reach no listener.
                120 -> {
                    Log.e(
                        TAG, "主播端编码器错误， " +
                                id + " extra_error_code:" +
                                extraCode + " errorLog:" +
                                message
                    )
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            120,
                            id,
                            extraCode,
                            message
                        )
                    )
                }
                119 -> {
                    Log.e(
                        TAG, "视频渲染错误，可能黑屏 " +
                                id + " extra_error_code:" +
                                extraCode + " errorLog:" +
                                message
                    )
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            119,
                            id,
                            extraCode,
                            message
                        )
                    )
                }
                // Error id 153 is posted under the same code as info id 153, so both paths call
                // onRtmpNetPoorRecover.
                153 -> {
                    Log.e(TAG, "恢复网络" + id + "extra_error_code:" + extraCode + message)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            153, id,
                            extraCode, message
                        )
                    )
                }
                117 -> {
                    Log.e(
                        TAG,
                        "正在停止上次的直播，请稍候两秒重试" + id + "extra_error_code:" + extraCode + message
                    )
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            117, id,
                            extraCode, message
                        )
                    )
                }
                118 -> {
                    Log.e(TAG, "重复启动直播" + id + "extra_error_code:" + extraCode + message)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            118, id,
                            extraCode, message
                        )
                    )
                }
                116 -> {
                    Log.e(
                        TAG,
                        "livepublish库回调的错误消息:" + id + "extra_error_code:" + extraCode + message
                    )
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            116, id,
                            extraCode, message
                        )
                    )
                }
                121 -> {
                    Log.w(TAG, "启动直播start失败：" + id + ",extra_error_code:" + extraCode)
                    mHandler.sendMessage(
                        mHandler.obtainMessage(
                            121, id,
                            extraCode, message
                        )
                    )
                }
                else -> {
                    Log.w(TAG, "unknown LIVE_MSG_ERROR ID:" + id)
                    return@ErrorListener false
                }
            }
            // LIVE_MSG_TRANSFER类消息
            160 -> when (id) {
                // Type 160 ids share the `what` space with type 130 and 110 ids; 163 is posted,
                // but the handler has no case for it.
                163 -> {
                    Log.d(TAG, "虚拟穿戴播放结束: $message")
                    mHandler.sendMessage(
                        mHandler.obtainMessage(163, message)
                    )
                }
                // Ids 170 and 171 are only logged, yet they still fall through to true.
                170 -> Log.d(
                    TAG,
                    "直播流connect消息,已连接URL：$message"
                )
                171 -> Log.d(TAG, "直播流start消息：$message")
                else -> {
                    Log.w(TAG, "unknown LIVE_MSG_TRANSFER ID:" + id + " extra_code = " + extraCode)
                    return@ErrorListener false
                }
            }
            else -> {
                // Any type other than 110 or 160 is not handled and returns false.
                return@ErrorListener false
            }
        }
        true
    }

    /**
     * 监听消息
     */
    private val mHandler: Handler = object : Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so listeners are called on that thread (normally the main thread), not on the
        // library's callback thread.
        override fun handleMessage(msg: Message) {
            // Computed for every message, including info ones where arg2 is 0, which gives "0"; an
            // extraCode of -2147483647 gives "80000001", because toHexString prints the unsigned
            // two's-complement form.
            val extra_error_code = Integer.toHexString(msg.arg2)
            when (msg.what) {
                // 不处理
                MSG_VIDEO_RENDER_FPS -> {
                }
                // 不处理
                MSG_STREAM_BITRATE -> {
                }
                // 拍照成功
                140 -> mTakePictureCallback?.onPictureTaken()
                // Id 142 triggers onStreamStarted, 133 onStreamReleased, 132 onStreamDisconnected
                // and 131 onStreamConnected, for every stream listener in insertion order.
                142 -> for (listener in mStreamStatusListeners) {
                    listener.onStreamStarted()
                }
                133 -> for (listener in mStreamStatusListeners) {
                    listener.onStreamReleased()
                }
                132 -> for (listener in mStreamStatusListeners) {
                    listener.onStreamDisconnected()
                }
                131 -> for (listener in mStreamStatusListeners) {
                    listener.onStreamConnected()
                }
                // 启动直播connect失败
                111 -> for (listener in mStreamStatusListeners) {
                    // obj holds the library message string from the error listener; the code is
                    // the hex form of extraCode, not of the id.
                    listener.onStreamConnectFailed(extra_error_code, msg.obj.toString())
                }
                // 启动直播start失败
                121 -> for (listener in mStreamStatusListeners) {
                    listener.onStreamStartFailed(extra_error_code, msg.obj.toString())
                }
                // 直播中推流失败
                112 -> for (listener in mStreamStatusListeners) {
                    // Only mid-stream push failures (112) reach onError, always with the third
                    // argument set to true.
                    listener.onError(
                        extra_error_code, msg.obj.toString(), true
                    )
                }
                // Ids 150 to 153 map one-to-one onto the four network callbacks.
                150 -> for (listener in mNetStatusListeners) {
                    listener.onRtmpNetPoor2G()
                }
                151 -> for (listener in mNetStatusListeners) {
                    listener.onRtmpNetPoor3G()
                }
                152 -> for (listener in mNetStatusListeners) {
                    listener.onRtmpNetPoorOos()
                }
                153 -> for (listener in mNetStatusListeners) {
                    listener.onRtmpNetPoorRecover()
                }
                // 录音权限
                114 -> for (listener in mPermissionStatusListeners) {
                    listener.onOpenAudioFailed()
                }
                // SD卡读写权限
                115 -> for (listener in mPermissionStatusListeners) {
                    listener.onWriteStorageFailed()
                }
                // 视频渲染错误
                119 -> for (listener in mPermissionStatusListeners) {
                    // The rendering-error id 119 is reported to permission listeners as
                    // onOpenCameraFailed.
                    listener.onOpenCameraFailed()
                }
                // MediaProjection失效
                126 -> for (callback in mMediaProjectionCallbacks) {
                    callback.onMediaProjectionInvalid()
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in source order, so this runs after mInfoListener,
     * mErrorListener and mHandler are assigned. Moving it above them would register listeners
     * before the handler they post to exists.
     */
    init {
        PublishManager.getInstance().setErrorListener(mErrorListener)
        PublishManager.getInstance().setInfoListener(mInfoListener)
        Log.d("RecorderListener", "init")
    }

    companion object {
        /**
         * Compared against the signed extraCode; in the hex string built by the handler it shows
         * as "80000001".
         */
        private const val EBADPUBLISHSERVERCONTEXT = -2147483647
    }
}
