/*
 * A PostRequest with no changes of its own, so it sends a POST.
 */
package com.velreren.live.push.ui.net.request

import com.velreren.live.push.ui.net.ResultType

class LiveRequest<T>(url: String, resultType: ResultType<T>) :
    PostRequest<T>(url, resultType)
