package com.velreren.live.push.ui.main.upload

import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.UploadImage

/** The cover upload screen as UploadPresenter sees it. */
interface UploadView : IToastView {

    /** target is the local path of the uploaded file. */
    fun onUploadSuccess(target: String, uploadImage: UploadImage?)

    fun onUploading()

    fun onUploadFinish()
}
