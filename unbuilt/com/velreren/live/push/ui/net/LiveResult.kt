package com.velreren.live.push.ui.net

import v1.c_2

/**
 * Common wrapper for server replies; fields are filled from the "code", "msg" and "data" JSON
 * keys.
 */
class LiveResult<T> {
    @c_2("code")
    private var mCode: String? = null
    @c_2("msg")
    private var mMessage: String? = null
    @c_2("data")
    private var mData: T? = null

    /**
     * Null when the reply had no code; compare with StatusCode.OK to check success.
     */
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
