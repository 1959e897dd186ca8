/*
 * Response envelope that Gson fills from the JSON names code, msg and data into private fields.
 * Code and message are read-only from outside; data and code can be set.
 */
package com.velreren.live.push.ui.net

import com.google.gson.annotations.SerializedName

class LiveResult<T> {
    @SerializedName("code")
    private var mCode: String? = null
    @SerializedName("msg")
    private var mMessage: String? = null
    @SerializedName("data")
    private var mData: T? = null

    val code: String?
        get() = mCode

    val message: String?
        get() = mMessage

    var data: T?
        get() = mData
        set(value) {
            mData = value
        }

    fun setCode(code: String) {
        mCode = code
    }

}
