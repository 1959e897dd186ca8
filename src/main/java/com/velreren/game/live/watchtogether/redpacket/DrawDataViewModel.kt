/*
 * Holds the timed-draw state for one live track. fetchDrawConfig loads the schedule into
 * timedDrawData, and drawResultData keeps a map of DrawResult objects keyed by timedId.
 * getDrawResult seeds those results from the schedule, and fetchDrawResult refreshes them. After
 * registerMsgListener, chat-room messages of the two listed types are reposted to the main looper
 * and either replace the schedule or update one period's status. Map entries are changed in place,
 * and the same map is re-posted so observers see the change.
 */
package com.velreren.game.live.watchtogether.redpacket

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import chatroom.ChatRoomManager
import chatroom.SingleMessageListener
import com.velreren.live.push.ui.net.http.RequestManager
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.zt.live.room.chat.MsgInfo
import org.json.JSONObject

/**
 * 互动抽奖
 */
class DrawDataViewModel : ViewModel() {

    private val drawService: DrawService = DrawServiceImpl()
    /**
     * Chat messages are funnelled through this main-looper handler, so onHandlerMsg and the direct
     * LiveData writes in getDrawResult run on the main thread; onCleared drops anything still
     * queued.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val _timedDrawData = MutableLiveData<TimedDraw>()
    val timedDrawData: LiveData<TimedDraw> = _timedDrawData

    /**
     * The map stays the same instance and its entries are mutated in place, so each change is
     * followed by posting that same map to wake observers.
     */
    private val _drawResultData = MutableLiveData<MutableMap<Long, DrawResult>>()
    val drawResultData: LiveData<MutableMap<Long, DrawResult>> = _drawResultData

    /**
     * Only fetchDrawResult reads this; it stays 0 until setLiveTrackId or the property is set.
     */
    var mLiveTrackId = 0L
        set(value) {
            field = value
        }

    fun setLiveTrackId(liveTrackId: Long) {
        mLiveTrackId = liveTrackId
    }

    /**
     * The track id is passed straight through here and not stored, so setLiveTrackId is still
     * needed before fetchDrawResult.
     */
    fun fetchDrawConfig(liveTrackId: Long) {
        drawService.fetchConfig(1, liveTrackId)
            .subscribe(object : LiveSubscriber<DrawConfig>(null) {
                override fun onSuccess(data: DrawConfig?) {
                    val timedDraw = data?.timeDraw
                    _timedDrawData.postValue(timedDraw)

                    // Existing results are refreshed from the fetched config; periods not yet in
                    // the map are left for getDrawResult to create.
                    updateDrawResultByConfig(timedDraw)
                }
            })
    }

    /**
     * Only entries already present in the map are touched; a null config or empty list just
     * re-posts the current map.
     */
    private fun updateDrawResultByConfig(data: TimedDraw?) {
        val timeConfigs = data?.timedList ?: emptyList()
        for (config in timeConfigs) {
            val drawResult = _drawResultData.value?.get(config.timedId)
            drawResult?.update(config)
            drawResult?.postMilSeconds = data?.postMilSeconds ?: 0L
        }
        // 数据被修改，通知一下
        _drawResultData.postValue(_drawResultData.value)
    }

    fun fetchDrawResult(callback: () -> Unit) {
        drawService.fetchDrawResult(1, mLiveTrackId)
            .subscribe(object : LiveSubscriber<DrawResult>(null) {
                override fun onSuccess(data: DrawResult?) {
                    // A response without a timed part falls back to key 0, so its data is stored
                    // under that entry.
                    val timedId = data?.timed?.timedId ?: 0L
                    val result = getDrawResult(timedId)
                    result.update(data)
                    // 主动刷新，通知更新
                    _drawResultData.postValue(_drawResultData.value)
                    // The callback runs from onSuccess only, after the refresh has been posted.
                    callback()
                }
            })
    }

    fun findTimedDrawConfigById(timedId: Long): TimedDraw.TimedDrawConfig? {
        return _timedDrawData.value?.getTimedConfig(timedId)
    }

    /**
     * Picks the period by server time in milliseconds, treating timedList as ordered by startTime.
     * With starts [1000, 5000], now 500 gives the first, 3000 the first and 7000 the second, since
     * the last period never ends. An empty or missing list gives null.
     */
    fun getCurrentTimedDrawConfig(): TimedDraw.TimedDrawConfig? {
        val serverTimeMs = RequestManager.getServerTimeSeconds() * 1000
        val timedList = _timedDrawData.value?.timedList ?: emptyList()
        // 在开始之前显示第一期
        if (timedList.isNotEmpty() && (serverTimeMs < timedList[0].startTime)) {
            return timedList[0]
        }
        // 当前时间所在的一期，最后一期一直持续
        for (i in timedList.indices) {
            val startIndex = i + 1
            if (serverTimeMs >= timedList[i].startTime &&
                (startIndex >= timedList.size || serverTimeMs < timedList[startIndex].startTime)
            ) {
                return timedList[i]
            }
        }
        return null
    }

    /**
     * Get-or-create: a new DrawResult is seeded from the matching period config and postMilSeconds
     * when one exists, then stored, so later calls return the same object. It assigns value
     * directly, which LiveData allows only on the main thread.
     */
    fun getDrawResult(timedId: Long): DrawResult {
        if (_drawResultData.value == null) {
            _drawResultData.value = mutableMapOf()
        }
        var drawResult = _drawResultData.value?.get(timedId)
        if (drawResult == null) {
            drawResult = DrawResult()

            val config = _timedDrawData.value?.getTimedConfig(timedId)
            if (config != null) {
                drawResult.update(config)
                drawResult.postMilSeconds = _timedDrawData.value?.postMilSeconds ?: 0L
            }

            _drawResultData.value?.put(timedId, drawResult)
        }
        return drawResult
    }

    /**
     * Returns 0 when no schedule has been loaded.
     */
    fun getTimedDrawId(): Long {
        return _timedDrawData.value?.drawId ?: 0L
    }

    override fun onCleared() {
        super.onCleared()
        unRegisterMsgListener()
        mHandler.removeCallbacksAndMessages(null)
    }

    private val mTimedDrawMsgType = intArrayOf(
        1057, // 互动数据
        1058  // 抽奖状态
    )

    /**
     * 注册监听器
     */
    fun registerMsgListener() {
        // Pair this with unRegisterMsgListener, which onCleared also calls.
        ChatRoomManager.getInstance().addSingleListeners(mTimedDrawMsgType, mTimedDrawMsgListener)
    }

    fun onHandlerMsg(msg: MsgInfo) {
        when (msg.msgType) {
            1057 -> { // 互动数据
                TimedDraw.parseTimedDrawFromJson(msg.extraJson)?.let { data->
                    _timedDrawData.postValue(data)

                    updateDrawResultByConfig(_timedDrawData.value)
                }
            }
            1058 -> { // 抽奖状态
                // The fields are read with opt getters, so missing keys become 0; a malformed JSON
                // string makes the JSONObject constructor throw.
                val json = JSONObject(msg.extraJson)
                val drawId = json.optLong("di")
                val timedId = json.optLong("ti")
                val status = json.optInt("s")
                val timedDrawConfig = findTimedDrawConfigById(timedId)
                // The status is written into both the schedule entry and the result's own timed
                // copy, and both LiveData are re-posted so every observer refreshes.
                timedDrawConfig?.let {
                    timedDrawConfig.status = status
                }
                _timedDrawData.postValue(_timedDrawData.value)

                val drawResult = getDrawResult(timedId)
                drawResult.timed?.let {
                    drawResult.timed?.status = status
                }
                _drawResultData.postValue(_drawResultData.value)
            }
        }
    }

    /**
     * Messages are handed to mHandler instead of being processed on the delivering thread.
     */
    private val mTimedDrawMsgListener = object : SingleMessageListener {
        override fun onSingleMessage(msg: MsgInfo) {
            mHandler.post {
                onHandlerMsg(msg)
            }
        }
    }

    fun unRegisterMsgListener() {
        ChatRoomManager.getInstance().removeSingleListeners(mTimedDrawMsgType, mTimedDrawMsgListener)
    }
}
