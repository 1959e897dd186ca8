package com.velreren.live.push.ui.main.upload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velreren.live.push.ui.utils.ImageConvertor

/**
 * Picks a photo from the gallery for a cover: it asks the system picker and answers RESULT_OK
 * with the image's URI as data, its id as "IMAGE_ID" and its path as "IMAGE_PATH".
 */
class PhotoUploadActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            val answer = Intent().setData(uri)
            answer.putExtra("IMAGE_ID", uri.lastPathSegment ?: "")
            answer.putExtra("IMAGE_PATH", ImageConvertor.getRealFilePath(this, uri))
            setResult(RESULT_OK, answer)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
