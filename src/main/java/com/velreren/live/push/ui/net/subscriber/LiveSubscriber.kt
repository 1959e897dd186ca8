/*
 * Turns each LiveResult from an RxJava stream into callbacks. A code starting with "A00000" goes
 * to onSuccess, any other code goes to onErrorCode, and network exceptions go to onSystemError
 * with a negative number. onFinish runs once when the stream ends, by either onComplete or
 * onError, so subclasses can put end-of-request work there.
 */
package com.velreren.live.push.ui.net.subscriber

import android.content.Context

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.LiveResult

import io.reactivex.observers.DisposableObserver

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

abstract class LiveSubscriber<T>(var mView: IToastView?) : DisposableObserver<LiveResult<T>>() {

	private val TAG = LiveSubscriber::class.java.simpleName

	override fun onNext(result: LiveResult<T>) {
		// A null code fails this check. Any code with this prefix, such as "A00000x", counts as
		// success.
		if (result.code?.startsWith("A00000") == true) {
			onSuccess(result.data)
		} else {
			onErrorCode(result.code, result.message, result.data)
		}
	}

	override fun onError(throwable: Throwable) {
		LogUtils.e(TAG, "onError", throwable)

		// SocketTimeoutException is itself an IOException, so it must be tested before the
		// IOException branch or it would get -3.
		if (throwable is HttpException) {
			onSystemError(-1, throwable)
		} else if (throwable is SocketTimeoutException) {
			onSystemError(-2, throwable)
		} else if (throwable is IOException) {
			onSystemError(-3, throwable)
		} else {
			// Other throwables are only logged, and no message is shown to the user.
			LogUtils.i(TAG, "error", throwable)
		}

		onFinish()
	}

	override fun onComplete() {
		onFinish()
	}

	abstract fun onSuccess(data: T?)

	open fun onFinish() {
		// do nothing
	}

	open fun onErrorCode(code: String?, message: String?, data: T?) {
		LogUtils.e(TAG, "error code: $code, message: $message")
		// "A00012" errors are not shown to the user
		if (code != "A00012") {
			mView?.showMessage(message)
		}
	}

	open fun onSystemError(code: Int, throwable: Throwable) {
		LogUtils.e(TAG, "system error code: $code", throwable)

		// Without a Context the message is empty, yet showMessage is still called with it.
		val msg = if (mView is Context) {
			(mView as Context).getString(R.string.pu_network_failure)
		} else {
			""
		}
		mView?.showMessage(msg)
	}

}
