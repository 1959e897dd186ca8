package com.velreren.game.live.database.entity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.iqiyi.hcim.entity.BaseMessage
import com.iqiyi.hcim.http.EnvironmentHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.velreren.context.QyContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The app's IM message store: the messages kept in the local database, the highest store id
 * (the server's number of a message in its conversation) known here for each conversation, and
 * the IM history server's view of them (GET apis/msg/max_store_id and apis/msg/history on the IM
 * history host; the system property "live.im.http", a base url, points them at another server).
 * A new stored message is told to the app by the local broadcast ACTION_NEW_MESSAGE.
 */
object ImManager {
    const val ACTION_NEW_MESSAGE = "com.velreren.game.live.im.NEW_MESSAGE"

    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS).build()

    @JvmStatic
    val imMessageUtils: CommonDaoUtils<ImMessage> by lazy { DaoUtilsStore.getInstance().imMsgDaoUtils }

    /** Conversation id to the highest store id stored here. */
    @JvmStatic
    val localMaxStoreIdMap: MutableMap<String, Long> = ConcurrentHashMap()

    private fun historyUrl(path: String): String {
        val redirect = System.getProperty("live.im.http")
        val base = if (!redirect.isNullOrEmpty()) redirect.trimEnd('/') else "https://" + EnvironmentHelper.getHistHost()
        return "$base/$path"
    }

    private fun get(path: String): JSONObject? = try {
        client.newCall(Request.Builder().url(historyUrl(path)).build()).execute().use { response ->
            val body = response.body()
            if (response.isSuccessful && body != null) JSONObject(body.string()) else null
        }
    } catch (e: Exception) {
        null
    }

    /** The highest store id that the server holds of the conversation; 0 when it can't be asked. */
    @JvmStatic
    fun getMaxStoreIdOnServer(conversationId: Long): Long =
        get("apis/msg/max_store_id?conversation=$conversationId")?.optLong("data") ?: 0L

    @JvmStatic
    fun getLocalMaxStoreId(conversationId: String): Long = localMaxStoreIdMap[conversationId] ?: 0L

    /** The size stored messages of the conversation that end with the given store id, oldest first. */
    @JvmStatic
    fun getStoredMsgFromServer(conversationId: Long, endStoreId: Long, size: Long): List<ImMessage> {
        val data = get("apis/msg/history?conversation=$conversationId&end=$endStoreId&size=$size")
            ?.optJSONArray("data") ?: return emptyList()
        return (0 until data.length()).map { i ->
            val item = data.getJSONObject(i)
            ImMessage(
                item.optLong("storeId"), item.optString("msgId"), item.optString("groupId"),
                item.optString("from"), item.optString("to"), item.optString("body"),
                item.optString("sessionType"), item.optString("itype", "text"),
                item.optLong("date").toString(), false
            )
        }
    }

    @JvmStatic
    fun convertMsgType(type: BaseMessage.Type?): String = type?.customType ?: BaseMessage.Type.TEXT.customType

    @JvmStatic
    fun notifyNewMessage() {
        val context = QyContext.getAppContext() ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_NEW_MESSAGE))
    }
}
