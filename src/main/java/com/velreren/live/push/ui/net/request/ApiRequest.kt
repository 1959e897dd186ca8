/*
 * Builds one HTTP request: callers collect a URL, headers and parameters, and execute() hands them
 * to the subclass's executeRequest. It then turns the returned body into a T through the
 * converter. Subclasses only choose the HTTP call. The HttpClient comes from RequestManager and
 * the Converter from ConverterFactory, and either can be replaced with its setter before
 * execute().
 */
package com.velreren.live.push.ui.net.request

import android.text.TextUtils
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.http.HttpClient
import com.velreren.live.push.ui.net.http.RequestManager
import com.velreren.live.push.ui.net.type.Converter
import com.velreren.live.push.ui.net.type.ConverterFactory
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * 基础请求类
 */
abstract class ApiRequest<T>(
    url: String,
    /**
     * 请求返回的对象类型(类型反射)
     */
    private var mResultType: ResultType<T>
) {

    private val TAG: String? = ApiRequest::class.java.simpleName

    /**
     * 请求Url
     */
    private var mUrlAction: String = url

    /**
     * 请求Header
     */
    private val mHeaderMap: MutableMap<String, Any> = LinkedHashMap()

    /**
     * 请求参数
     */
    private val mParamMap: MutableMap<String, Any> = LinkedHashMap()

    /**
     * http工具类
     */
    private var mHttpClient: HttpClient? = RequestManager.getHttpClient()

    /**
     * 实体类转换
     */
    private var mConverter: Converter = ConverterFactory.create()

    /**
     * Reflectively builds a T with the raw type's no-arg constructor, returning null when that
     * class cannot be instantiated or accessed.
     */
    private fun createResultInstance(): T? {
        return try {
            mResultType.rawType.newInstance() as T
        } catch (e: InstantiationException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        }

    }

    fun addHeader(name: String, value: String) {
        mHeaderMap[name] = value
    }

    /**
     * Ignores empty names and null values and stores the value's toString(), whereas addParams
     * puts values in as given.
     */
    fun addParam(name: String, params: Any?) {
        if (!TextUtils.isEmpty(name) && params != null) {
            val strParams = params.toString()
            mParamMap[name] = strParams
        }
    }

    fun addParams(params: Map<String, Any>?) {
        if (params != null) {
            mParamMap.putAll(params)
        }
    }

    fun getParams(): Map<String, Any> {
        return mParamMap
    }

    protected fun getHttpClient(): HttpClient? {
        return mHttpClient
    }

    fun setHttpClient(httpClient: HttpClient) {
        mHttpClient = httpClient
    }

    fun setConverter(converter: Converter) {
        mConverter = converter
    }

    protected abstract fun executeRequest(
        url: String, headerMap: Map<String, Any>,
        paramsMap: Map<String, Any>
    ): Observable<ResponseBody>

    /**
     * Passes mResultType.type rather than rawType, so the converter receives the full declared
     * type.
     */
    @Throws(Exception::class)
    fun convert(content: String): T {
        val type = mResultType.type
        return mConverter.convertObject<T>(content, type)
    }

    fun execute(): Observable<T> {

        // Work is subscribed on the IO scheduler, but because map comes after observeOn, reading
        // the body and converting both run on the main thread. A null conversion is raised as
        // ApiResponseNullException carrying the raw text.
        return executeRequest(mUrlAction, mHeaderMap, mParamMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map { responseBody ->
                val content = responseBody.string()
                convert(content) ?: throw ApiResponseNullException(content)
            }
    }
}
