/*
 * Issues the request as a GET through the HttpClient from getHttpClient(), which must be non-null.
 * ApiRequest.execute() handles threading and conversion.
 */
package com.velreren.live.push.ui.net.request

import com.velreren.live.push.ui.net.ResultType
import io.reactivex.Observable
import okhttp3.ResponseBody

open class GetRequest<T>(url: String, resultType: ResultType<T>) : ApiRequest<T>(url, resultType) {
    override fun executeRequest(
        url: String,
        headerMap: Map<String, Any>,
        paramsMap: Map<String, Any>
    ): Observable<ResponseBody> {
        return getHttpClient()!!.get(url, headerMap, paramsMap)
    }
}
