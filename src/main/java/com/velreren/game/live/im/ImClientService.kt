/*
 * Binds to the IM service, registers itself for session, message and connection callbacks, and
 * keeps a local message database in step with the store ids kept on the server. When a session
 * starts, it compares the server's highest store id for the hard-coded id 990583998 with the local
 * one and fetches any gap. For each incoming message, it inserts the message directly if its store
 * id is contiguous, or fetches the missing range from the server if it is not. After any insert,
 * it advances `localMaxStoreIdMap` and calls `notifyNewMessage`. No callback arrives until the
 * bind made in `onCreate` has connected.
 */
package com.velreren.game.live.im

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.iqiyi.hcim.entity.BaseCommand
import com.iqiyi.hcim.entity.BaseError
import com.iqiyi.hcim.entity.BaseMessage
import com.iqiyi.hcim.entity.BaseNotice
import com.iqiyi.hcim.entity.ImLoginInfo
import com.iqiyi.hcim.entity.LoginCredential
import com.iqiyi.hcim.entity.MessageAck
import com.iqiyi.hcim.service.IMService
import com.iqiyi.hcim.service.IMServiceApi
import com.iqiyi.hcim.service.conn.ImConnectionCallback
import com.iqiyi.psdk.base.PassportHelper
import com.velreren.game.live.database.entity.ImManager
import com.velreren.game.live.database.entity.ImMessage
import com.velreren.live.push.log.LogUtils

class ImClientService : Service(), IMServiceApi.SessionStartListener, IMServiceApi.MessageListener,
    ImConnectionCallback {
    /**IM服务的Binder对象*/
    private var imServiceApi: IMServiceApi? = null

    /**
     * Pulls messages that the server holds but the local database lacks, comparing the highest
     * store id on each side.
     */
    override fun onSessionStart(loginInfo: ImLoginInfo?, credential: LoginCredential?) {
        Log.d("ssssxj", "onSessionStart")

        //检查缺失消息,同步到本地
        val remoteMaxId = ImManager.getMaxStoreIdOnServer(990583998)
        val localMaxId = ImManager.getLocalMaxStoreId(990583998.toString())
        if (remoteMaxId > localMaxId) {
            // For example, a remote max of 120 and a local max of 100 give a size of 20, so the 20
            // stored messages ending at 120 are requested.
            val size = remoteMaxId - localMaxId
            val resList = ImManager.getStoredMsgFromServer(990583998, remoteMaxId, size)
            Log.d("ssssxj", "session start, insert resList size = " + resList.size)
            // The local max is advanced only when the server returned rows, so an empty reply
            // leaves the gap for the next session start to try again.
            if (resList.isNotEmpty()) {
                //插入本地数据库
                ImManager.imMessageUtils.insertOrIgnoreMulti(resList)
                // Keyed by the id in string form, the same form used in the lookup above.
                ImManager.localMaxStoreIdMap[990583998.toString()] = remoteMaxId
                ImManager.notifyNewMessage()
            }
        }
    }

    override fun onConnectionChanged(code: ImConnectionCallback.Code?) {}
    /**
     * Logs the body and returns true for every notice, including a null one.
     */
    override fun onNotice(notice: BaseNotice?): Boolean {
        val body = notice?.body
        LogUtils.i("ssssxj", "notice body =$body")
        return true
    }

    override fun onMessageSent(message: BaseMessage?) {
    }

    override fun onMessageReceive(message: BaseMessage?): Boolean {
        LogUtils.i("ssssxj", "onMessageReceive msg =" + message?.body)
        val localMaxStoreId = ImManager.getLocalMaxStoreId(990583998.toString())
        if (message != null) {
            // With a local max of 50, store id 51 is contiguous and is inserted directly; store id
            // 55 gives a size of 5, so the five stored messages ending at 55, including this one,
            // are fetched instead.
            if (message.storeId > localMaxStoreId + 1) {
                //消息id不连续，说明有消息丢包，需要从服务器拉取消息
                val size = message.storeId - localMaxStoreId
                val resList = ImManager.getStoredMsgFromServer(
                    990583998,
                    message.storeId, size
                )
                if (resList.isNotEmpty()) {
                    LogUtils.i("ssssxj", "new msg arrived, insert resList size = " + resList.size)
                    //插入本地数据库
                    ImManager.imMessageUtils.insertOrIgnoreMulti(resList)
                    // Here the local max is keyed by the sender's uid.
                    ImManager.localMaxStoreIdMap[message.from] = message.storeId
                    ImManager.notifyNewMessage()
                } else {
                    LogUtils.d("ssssxj", "new msg arrived, but resList size is 0 ")
                }
            } else {
                //消息连续，直接插入
                val imMessage = ImMessage()
                imMessage.fromUid = message.from
                imMessage.toUid = PassportHelper.getUserId()
                imMessage.messageId = message.messageId
                imMessage.messageType = ImManager.convertMsgType(message.type)
                imMessage.content = message.body
                imMessage.time = message.date.toString()
                imMessage.storeId = message.storeId
                imMessage.isRead = false
                ImManager.imMessageUtils.insert(imMessage)
                ImManager.localMaxStoreIdMap[message.from] = message.storeId
                ImManager.notifyNewMessage()
            }
        }
        // Returns true for every call, a null message included.
        return true
    }

    override fun onAckReceived(ack: MessageAck?): Boolean {
        return true
    }

    override fun onStateReset() {}
    override fun getPendingMessages(): List<BaseMessage>? {
        return null
    }

    override fun onCommandReceived(command: BaseCommand?): Boolean {
        return true
    }

    override fun onError(error: BaseError?) {}
    /**
     * Returns null until `onServiceConnected` has stored the binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        //绑定本服务的组件获得IM服务的Binder对象
        return imServiceApi
    }

    /**
     * `BIND_AUTO_CREATE` starts the IM service if it is not running; listener registration happens
     * later, asynchronously, in `onServiceConnected`.
     */
    override fun onCreate() {
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                //获得IM服务的Binder对象
                imServiceApi = service as IMServiceApi
                //将本服务注册为IM服务的回调
                imServiceApi?.registerSessionStartListener(this@ImClientService)
                imServiceApi?.registerMessageListener(this@ImClientService)
                imServiceApi?.registerConnectionCallback(this@ImClientService)

                LogUtils.i("ImClientService", "imClientService start success")
            }

            // Only drops the reference; the listeners registered earlier are not unregistered
            // here.
            override fun onServiceDisconnected(name: ComponentName) {
                //意外地断开连接时会回调这个地方
                imServiceApi = null
            }
        }
        val intentAIDL = Intent(this, IMService::class.java)
        bindService(intentAIDL, serviceConnection, Context.BIND_AUTO_CREATE)
    }
}
