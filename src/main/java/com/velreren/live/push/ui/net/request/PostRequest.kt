/*
 * Issues the request as a POST with the collected headers and parameters; the HttpClient must be
 * non-null, or the !! throws.
 */
package com.velreren.live.push.ui.net.request

import com.velreren.live.push.ui.net.ResultType
import io.reactivex.Observable
import okhttp3.ResponseBody

open class PostRequest<T>(url: String, resultType: ResultType<T>) :
    ApiRequest<T>(url, resultType) {
    override fun executeRequest(
        url: String,
        headerMap: Map<String, Any>,
        paramsMap: Map<String, Any>
    ): Observable<ResponseBody> {
        return getHttpClient()!!.post(url, headerMap, paramsMap)
    }
}
