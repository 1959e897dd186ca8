package com.velreren.live.push.ui.net

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import app.net.BackendRedirect
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Backend stand-in on this machine for the live-push data sources: answers each path with its JSON. */
class LocalBackend(private val answers: Map<String, String>) {
    /** "METHOD path?query|body" of each request, in order. */
    val requests = ArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val uri = exchange.requestURI
            synchronized(requests) {
                requests.add("${exchange.requestMethod} ${uri.path}?${uri.rawQuery ?: ""}|${URLDecoder.decode(body, "UTF-8")}")
            }
            val reply = (answers[uri.path] ?: """{"code":"E00404","msg":"no such path"}""").toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop(0)
    }

    /** Runs the main looper until done() holds, as replies are delivered on the main thread. */
    fun awaitOnMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
