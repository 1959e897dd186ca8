/*
 * Links two Flutter method channels on a given `FlutterView` to native handling. The crash channel
 * writes a Dart error's stack trace to a file and uploads it along with its description. The net
 * channel passes each call either to a host-supplied listener or to `HttpRequester`, and returns
 * the HTTP outcome through the channel result. Each bind call installs one handler, which then
 * runs once for every incoming call on that channel.
 */
package com.velreren.game.live.request

import android.text.TextUtils
import com.velreren.game.live.LiveApplication
import com.velreren.game.live.upload.CrashLogUploader
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.utils.DirectoryUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FlutterRequestManager {
    /**
     * Calls whose method is not `reportCrash`, or whose arguments are not a map, are ignored by
     * the handler.
     */
    fun bindCrashReportChannel(flutterView: FlutterView) {
        MethodChannel(flutterView, "liveshow.iqiyi/flutter/crash").setMethodCallHandler(
            { methodCall: MethodCall, result: MethodChannel.Result ->
                handleCrashReport(
                    methodCall,
                    result
                )
            })
    }

    fun bindNetChannel(
        flutterView: FlutterView,
        listener: FlutterActionListener?
    ) {
        MethodChannel(flutterView, "liveshow.iqiyi/flutter/net").setMethodCallHandler(
            { methodCall: MethodCall, result: MethodChannel.Result ->
                handleNetCall(
                    listener, methodCall, result
                )
            })
    }

    private fun handleCrashReport(methodCall: MethodCall, result: MethodChannel.Result) {
        val arguments = methodCall.arguments
        if (methodCall.method == "reportCrash" && arguments is Map<*, *>) {
            val requestMap = arguments
            // Both `errorDescription` and `errorStackTrace` are cast to `String`, so a missing or
            // non-string value throws here.
            val code = requestMap["errorDescription"] as String

            LogUtils.e("flutter", "error = $code")

            val content = requestMap["errorStackTrace"] as String
            // The file writing and upload run in a coroutine, off the thread that delivered the
            // channel call.
            GlobalScope.launch {
                // 写入堆栈到本地文件后上报
                val path =
                    DirectoryUtils.getFlutterCrashLogDir(LiveApplication.getAppContext()) + "crash.txt"
                val file = File(path)
                // An existing `crash.txt` is deleted so that only the latest trace is written and
                // uploaded; when there is none, the parent directories are created first.
                if (file.exists()) {
                    file.delete()

                } else {
                    file.parentFile?.mkdirs()
                }

                DirectoryUtils.writeTxtFile(content, path)

                CrashLogUploader.getInstance().uploadCrashLog(code, File(path))
            }
        }
    }

    private fun handleNetCall(
        listener: FlutterActionListener?,
        methodCall: MethodCall, result: MethodChannel.Result
    ) {
        val arguments = methodCall.arguments
        if (arguments !is Map<*, *>) {
            LogUtils.w("FlutterRequestManager", "arguments is not map, skip request")
            return
        }

        val requestMap = arguments
        // `params` is optional; when present it is cast unchecked to `Map<String, Any>`.
        val requestParams: Map<String, Any>? =
            if (requestMap["params"] == null) null else requestMap["params"] as Map<String, Any>

        if (methodCall.method == "flutterAction") {
            // With a null listener, the action is dropped silently.
            listener?.onFlutterAction(requestParams)
            return
        }

        if (methodCall.method != "flutterRequest") {
            LogUtils.w("FlutterRequestManager", "unknown method name, skip request")
            return
        }

        val requestUrl = requestMap["url"] as String

        // The local url is handed to the listener together with the channel result, so the
        // listener answers the Dart side itself.
        if (TextUtils.equals(requestUrl, "local://")) {
            listener?.onLocalRequest(requestParams, result)
            return
        }

        // The response string goes back as success; a failure comes back as error code
        // `requestError` with its message.
        HttpRequester.request(requestUrl, requestParams, object : HttpRequester.RequestCallback {
            override fun onSuccess(response: String) {
                result.success(response)
            }

            override fun onFailure(errorMsg: String) {
                result.error("requestError", errorMsg, null)
            }
        })
    }

    /**
     * Implemented by the host screen to receive Flutter actions and local requests.
     */
    interface FlutterActionListener {
        fun onFlutterAction(requestParams: Map<String, Any>?)

        fun onLocalRequest(requestParams: Map<String, Any>?, result: MethodChannel.Result)
    }
}
