package com.velreren.live.push.ui.net.http

import com.velreren.live.push.ui.net.request.ProgressRequestBody
import com.velreren.live.push.ui.net.type.FileWrapper

import io.reactivex.k_2

import okhttp3.RequestBody
import okhttp3.ResponseBody

interface HttpClient {
    fun get(url: String, headers: Map<String, *>, params: Map<String, *>): k_2<ResponseBody>

    fun post(url: String, headers: Map<String, *>, params: Map<String, *>): k_2<ResponseBody>

    /**
     * Sends the body as-is, unlike the map overload, which sends form fields.
     */
    fun post(url: String, headers: Map<String, *>, body: RequestBody): k_2<ResponseBody>

    fun doPostFile(
        url: String,
        headers: Map<String, *>,
        params: Map<String, *>,
        files: Map<String, FileWrapper>
    ): k_2<ResponseBody>

    /**
     * Same as doPostFile, reporting upload progress to listener.
     */
    fun doPostFileWithProgress(
        url: String,
        headers: Map<String, *>,
        params: Map<String, *>,
        files: Map<String, FileWrapper>,
        listener: ProgressRequestBody.Listener
    ): k_2<ResponseBody>
}
