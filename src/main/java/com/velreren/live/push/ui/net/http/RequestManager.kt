/*
 * One HTTP stack is shared by the whole process for the live push screens. Every request goes
 * through a lazily built OkHttp client whose interceptor adds the User-Agent, authcookie and
 * deviceId headers and records the server clock from each reply. A Retrofit service built on that
 * client sits behind the HttpClient that getHttpClient returns, which strips null values from
 * headers and parameters and turns uploads into multipart parts. init only stores the Application
 * used for the User-Agent header.
 */
package com.velreren.live.push.ui.net.http

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.zt.live.room.chat.ExtraInfo
import com.velreren.live.push.ui.net.data.UserType
import com.velreren.live.push.ui.net.request.ProgressRequestBody
import com.velreren.live.push.ui.net.type.FileWrapper
import com.velreren.live.push.ui.net.type.StringNullAdapter
import com.velreren.live.push.ui.net.type.UserTypeDeserializer
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Holds the live-push HTTP stack: the shared Gson that parses replies, the Retrofit client behind
 * every ApiRequest, and the server clock read from the replies' Date headers.
 */
object RequestManager {

    private const val BASE_URL = "https://live-api.example/"

    private var application: Application? = null

    /**
     * Server clock minus device clock, in milliseconds. Each reply writes it on OkHttp's threads
     * and any thread may read it, hence volatile. It stays 0 until the first reply that carries a
     * Date header.
     */
    @Volatile
    private var serverTimeOffsetMs = 0L

    /**
     * The registered adapters take over the parsing of every String, UserType and ExtraInfo value
     * in replies parsed with this instance.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(String::class.java, StringNullAdapter())
        .registerTypeAdapter(UserType::class.java, UserTypeDeserializer())
        .registerTypeAdapter(ExtraInfo::class.java, ExtraInfoDeserializer())
        .create()

    /**
     * Built when the Retrofit client below is first built. Writes may take up to 60 seconds, three
     * times the read timeout.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(app.net.BackendRedirect.INSTANCE)
            .addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                // The Application is read on each request, so requests sent before init go without
                // a User-Agent header, and with no user interaction object there is no authcookie
                // or deviceId header. header() replaces any value of the same name already on the
                // request.
                application?.let { builder.header("User-Agent", HttpUtils.getUserAgent(it)) }
                QYLiveTool.getUserInteraction()?.let {
                    builder.header("authcookie", it.getAuthCookie())
                    builder.header("deviceId", it.getDeviceId())
                }
                val response = chain.proceed(builder.build())
                // The Date header has one-second precision, so the offset is only that accurate. A
                // Date of 12:00:05 received at device time 12:00:02.400 gives an offset of 2600
                // ms. A reply without a parseable Date leaves the last offset in place.
                response.headers().getDate("Date")?.let {
                    serverTimeOffsetMs = it.time - System.currentTimeMillis()
                }
                response
            }
            .build()
    }

    /**
     * The service is created once, and every HttpClient call shares it and the OkHttp client
     * above.
     */
    private val retrofitClient: HttpClient by lazy {
        RetrofitHttpClient(
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseApiService::class.java)
        )
    }

    fun init(application: Application) {
        this.application = application
    }

    fun getHttpClient(): HttpClient = retrofitClient

    /** The server's clock in seconds, as of the last reply; the device clock before any. */
    fun getServerTimeSeconds(): Long = (System.currentTimeMillis() + serverTimeOffsetMs) / 1000

    private class RetrofitHttpClient(private val service: BaseApiService) : HttpClient {

        /**
         * Each call only forwards to the matching BaseApiService method after dropping null-valued
         * entries. The returned Observable sends nothing until it is subscribed.
         */
        override fun get(url: String, headers: Map<String, *>, params: Map<String, *>): Observable<ResponseBody> =
            service.executeGet(url, nonNull(headers), nonNull(params))

        override fun post(url: String, headers: Map<String, *>, params: Map<String, *>): Observable<ResponseBody> =
            service.executePost(url, nonNull(headers), nonNull(params))

        override fun post(url: String, headers: Map<String, *>, body: RequestBody): Observable<ResponseBody> =
            service.executeBodyPost(url, nonNull(headers), body)

        /**
         * The plain upload and the upload with progress differ only in whether each file body is
         * wrapped for the listener.
         */
        override fun doPostFile(
            url: String,
            headers: Map<String, *>,
            params: Map<String, *>,
            files: Map<String, FileWrapper>
        ): Observable<ResponseBody> = service.uploadFiles(url, nonNull(headers), parts(params, files, null))

        override fun doPostFileWithProgress(
            url: String,
            headers: Map<String, *>,
            params: Map<String, *>,
            files: Map<String, FileWrapper>,
            listener: ProgressRequestBody.Listener
        ): Observable<ResponseBody> = service.uploadFiles(url, nonNull(headers), parts(params, files, listener))

        /**
         * Copies every entry whose value is not null into a new map that keeps the given order,
         * and leaves the caller's map unchanged. For {a=1, b=null} it returns {a=1}.
         */
        private fun nonNull(map: Map<String, *>): Map<String, Any> {
            val result = LinkedHashMap<String, Any>()
            for ((key, value) in map) {
                if (value != null) result[key] = value
            }
            return result
        }

        /**
         * Builds the multipart body with all non-null params first as text fields, then one part
         * per FileWrapper, named by its map key and sent under the file's own name.
         */
        private fun parts(
            params: Map<String, *>,
            files: Map<String, FileWrapper>,
            listener: ProgressRequestBody.Listener?
        ): List<MultipartBody.Part> {
            val parts = ArrayList<MultipartBody.Part>()
            for ((key, value) in params) {
                // Values are sent as their toString text, so 5 becomes the field value "5".
                if (value != null) parts.add(MultipartBody.Part.createFormData(key, value.toString()))
            }
            for ((key, wrapper) in files) {
                // The content type comes from the wrapper's media type string. With a listener,
                // the body is wrapped so that the listener hears the upload progress of that file.
                var body = RequestBody.create(MediaType.parse(wrapper.mediaType), wrapper.file)
                if (listener != null) body = ProgressRequestBody(body, listener)
                parts.add(MultipartBody.Part.createFormData(key, wrapper.file.name, body))
            }
            return parts
        }
    }
}
