/*
 * Transport abstraction for GET, form POST, raw-body POST and multipart file upload, each
 * returning the unparsed ResponseBody as an Observable; the progress variant also reports upload
 * progress to a ProgressRequestBody.Listener.
 */
package com.velreren.live.push.ui.net.http

import com.velreren.live.push.ui.net.request.ProgressRequestBody
import com.velreren.live.push.ui.net.type.FileWrapper

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

interface HttpClient {
    fun get(url: String, headers: Map<String, *>, params: Map<String, *>): Observable<ResponseBody>

    fun post(url: String, headers: Map<String, *>, params: Map<String, *>): Observable<ResponseBody>

    fun post(url: String, headers: Map<String, *>, body: RequestBody): Observable<ResponseBody>

    /**
     * Files are keyed by name and sent alongside the ordinary params.
     */
    fun doPostFile(
        url: String,
        headers: Map<String, *>,
        params: Map<String, *>,
        files: Map<String, FileWrapper>
    ): Observable<ResponseBody>

    fun doPostFileWithProgress(
        url: String,
        headers: Map<String, *>,
        params: Map<String, *>,
        files: Map<String, FileWrapper>,
        listener: ProgressRequestBody.Listener
    ): Observable<ResponseBody>
}
