/*
 * Keeps resources of value type V keyed by id in thread-safe maps. getRes only reads and returns
 * null for an unknown id.
 */
package app.resource

import android.os.Handler
import android.os.Looper
import thread.handler.HandlerProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ResManager<V> {

    companion object {
        private val logger = HandlerProvider.createHandler("ResDownloaderManager")
        /**
         * One handler on the main looper, shared by every ResManager instance.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private val objects = ConcurrentHashMap<String, Any>()
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Any>>()

    private val resources = ConcurrentHashMap<String, Resource<V>>()

    fun getRes(id: String): Resource<V>? {
        return resources[id]
    }
}
