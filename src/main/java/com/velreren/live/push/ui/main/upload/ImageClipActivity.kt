/*
 * Hosts the image clip fragment for a picture given as the intent's data URI and returns the
 * clipped file's path to the caller. createImageClipIntent builds the expected intent. The
 * activity finishes at once without a result when the URI is missing, and finishes on cancel. On
 * success it sets RESULT_OK with the path under the image_uri_cliped extra.
 */
package com.velreren.live.push.ui.main.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.utils.ActivityUtils

/**
 * image clip
 */
class ImageClipActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_photo_clip)

        if (null == intent.data) {
            finish()
            return
        }

        val imageId = intent.getStringExtra(ImageClipFragment.KEY_CLIP_IMAGE_ID) ?: ""
        val uri = intent.data
        // The fragment is always created with the VERTICAL crop shape, whose rectangle matches the
        // screen's aspect ratio.
        val clipFragment =
            ImageClipFragment.newInstance(uri!!, imageId, ImageClipFragment.Type.VERTICAL)
        // The callback is set before the fragment is added, so it is assigned before any button in
        // the fragment can be tapped.
        clipFragment.callback = object : ImageClipFragment.IClipCallback {
            override fun onCancel() {
                finish()
            }

            override fun onImageClipped(path: String) {
                setResultAndFinish(path)
            }
        }

        val fragmentManager = supportFragmentManager
        ActivityUtils.addFragmentToActivity(
            fragmentManager,
            clipFragment,
            R.id.fragment_container
        )
    }

    private fun setResultAndFinish(path: String) {
        val intent = Intent()
        intent.putExtra("image_uri_cliped", path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun createImageClipIntent(conext: Context, imageUri: Uri, imageId: String): Intent {
            val intent = Intent(conext, ImageClipActivity::class.java)
            intent.data = imageUri
            intent.putExtra(ImageClipFragment.KEY_CLIP_IMAGE_ID, imageId)
            return intent
        }
    }
}
