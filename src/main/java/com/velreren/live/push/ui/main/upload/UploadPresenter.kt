package com.velreren.live.push.ui.main.upload

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.net.data.UploadImage
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import java.io.File

/** Uploads a clipped cover image to the live API and reports the image id it was given. */
class UploadPresenter(private val view: UploadView, private val dataSource: ILiveDataSource) : BasePresenter() {

    fun uploadImage(path: String) {
        view.onUploading()
        execute(dataSource.uploadLiveImages(File(path), ""), object : LiveSubscriber<UploadImage>(view) {
            override fun onSuccess(data: UploadImage?) {
                view.onUploadSuccess(path, data)
            }

            override fun onFinish() {
                view.onUploadFinish()
            }
        })
    }
}
