/*
 * Adds file parts to a POST. Files gathered by addFile go to doPostFile, or to
 * doPostFileWithProgress when a progress listener was set, alongside the usual headers and
 * parameters.
 */
package com.velreren.live.push.ui.net.request

import android.text.TextUtils
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.type.FileWrapper
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File

class PostFileRequest<T>(url: String, resultType: ResultType<T>) :
    PostRequest<T>(url, resultType) {

    private val mFiles = LinkedHashMap<String, FileWrapper>()
    private var listener: ProgressRequestBody.Listener? = null

    /**
     * Skips the file when the name or media type is empty or the file is null; a repeated name
     * replaces the earlier file.
     */
    fun addFile(name: String, mediaType: String, file: File?) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mediaType) && file != null) {
            mFiles[name] = FileWrapper(mediaType, file)
        }
    }

    /**
     * Only the last listener is kept.
     */
    fun addListener(listener: ProgressRequestBody.Listener) {
        this.listener = listener
    }

    override fun executeRequest(
        url: String,
        headerMap: Map<String, Any>,
        paramsMap: Map<String, Any>
    ): Observable<ResponseBody> {
        return if (listener != null) {
            getHttpClient()!!.doPostFileWithProgress(url, headerMap, paramsMap, mFiles, listener!!)
        } else {
            getHttpClient()!!.doPostFile(url, headerMap, paramsMap, mFiles)
        }
    }
}
