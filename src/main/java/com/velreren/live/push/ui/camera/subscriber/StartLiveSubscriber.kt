/*
 * Base subscriber for start-live requests. Success forwards the created stream to the view. Error
 * codes that come with data are matched against known anchor-status codes, and any others go
 * through the overridable onLiveError. The loading indicator is shown at start and hidden at
 * finish.
 */
package com.velreren.live.push.ui.camera.subscriber

import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.preview.CreateLiveView
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

open class StartLiveSubscriber(var view: CreateLiveView) : LiveSubscriber<CreateLiveData>(view) {

    override fun onSuccess(data: CreateLiveData?) {
        view.onStreamCreated(data)
    }

    /**
     * An error code without data is dropped here. With data, an unmatched code such as A00012
     * falls through to onLiveError.
     */
    override fun onErrorCode(code: String?, detail: String?, data: CreateLiveData?) {
        data?.let {
            if (!handleAnchorStatus(code!!, it)) {
                onLiveError(code, detail!!, it)
            }
        }
    }

    /**
     * Subclasses override this to present errors; by default it defers to LiveSubscriber's own
     * error-code handling.
     */
    open fun onLiveError(code: String, message: String, data: CreateLiveData) {
        super.onErrorCode(code, message, data)
    }

    /**
     * 主播状态不正确
     * - 主播被禁播
     * - 没有开播权限
     * - 主播信息未提交审核
     * - 主播审核中
     * - 主播审核失败
     *
     *
     * @param code 错误码
     * @return 已处理时返回 true
     */
    private fun handleAnchorStatus(code: String, data: CreateLiveData): Boolean {
        when (code) {
            "A00005" -> {
                view.onForbidLive(data.banDescription, data.banContact)
                return true
            }
            "A00006" -> {
                view.onNoAuth()
                return true
            }
            "A00007" -> {
                view.onAuditing()
                return true
            }
            "A00008" -> {
                view.onAuthFail()
                return true
            }
            "C00002" -> {
                view.noLiveAuth()
                return true
            }
            else -> {

            }
        }
        // Returning false makes onErrorCode route the code to onLiveError.
        return false
    }

    override fun onStart() {
        super.onStart()
        view.setLoadingIndicator(true)
    }

    override fun onFinish() {
        super.onFinish()
        view.setLoadingIndicator(false)
    }
}
