/*
 * Stores a StyleRenderRecord on a view under the view_render tag key and reads it back. Lookup
 * returns null for a null view or for a tag of another type.
 */
package com.velreren.qyui.style.render

import android.view.View
import com.velreren.qyui.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object RenderRecordUtil {
    @JvmStatic
    fun getRecord(view: View?): StyleRenderRecord? {
        if (view == null) return null
        val record = view.getTag(renderTagKey)
        if (record is StyleRenderRecord) {
            return record
        }
        return null
    }

    @JvmStatic
    fun bindRecord(target: View, recorder: StyleRenderRecord) {
        // The record is attached first, which under isDebug2 may also make it the view's plain
        // tag.
        recorder.attachTo(target)
        target.setTag(renderTagKey, recorder)
    }

    private val renderTagKey = R.id.view_render
    private val renderExecutor: ExecutorService = ThreadPoolExecutor(2, 2,
        0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue())
}
