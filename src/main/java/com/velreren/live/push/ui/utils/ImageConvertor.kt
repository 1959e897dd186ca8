package com.velreren.live.push.ui.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns image URIs into file paths.
 */
object ImageConvertor {

    /**
     * The file path behind a file or content URI; null when the URI is null or the provider has
     * no data column for it.
     */
    @JvmStatic
    fun getRealFilePath(context: Context?, uri: Uri?): String? {
        if (uri == null) return null
        val scheme = uri.scheme
        if (scheme == null || ContentResolver.SCHEME_FILE == scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT == scheme && context != null) {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) return it.getString(index)
                }
            }
        }
        return null
    }
}
