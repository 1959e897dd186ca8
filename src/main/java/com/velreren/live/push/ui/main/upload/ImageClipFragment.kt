/*
 * Shows a picture inside a crop view, writes the selected region to a new JPEG file, and reports
 * the file's path or a cancel through IClipCallback. newInstance packs the source URI, media id
 * and a crop rectangle derived from the chosen Type into the arguments. onViewCreated binds the
 * views and calls initView, which loads the bitmap and configures the crop view. A confirm tap
 * runs the crop on an IO thread and calls back on the main thread; pending work is disposed in
 * onDestroy.
 */
package com.velreren.live.push.ui.main.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app2.AppHolder

import io.reactivex.schedulers.Schedulers

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.utils.ImageConvertor
import com.velreren.live.push.ui.utils.ImageUtils
import com.velreren.live.push.ui.widget.crop.CropView
import com.velreren.live.push.utils.DirectoryUtils
import com.velreren.live.push.utils.DisplayHelper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

/**
 * image clip
 */
class ImageClipFragment : BaseFragment(), View.OnClickListener {
    var crop_view: CropView? = null
    private var imageUri: Uri? = null
    /**
     * Must be assigned before the confirm or cancel button is tapped; the host activity sets it
     * right after newInstance.
     */
    lateinit var callback: IClipCallback
    var clip_image: ImageView? = null
    var tv_clip_confirm: TextView? = null
    var tv_clip_cancel: TextView? = null
    private var mBitmap: Bitmap? = null
    override fun getContentViewId(): Int = R.layout.pu_layout_fragment_clip

    /**
     * Holds the crop subscription so onDestroy can dispose it, which keeps the callback from
     * firing after the fragment is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    fun initView() {
        try {
            // From API 29 the image is loaded by its media id through the content resolver; older
            // versions resolve the URI argument to a file path and decode that file.
            if (Build.VERSION.SDK_INT >= 29) {
                mBitmap = ImageUtils.loadOriginalImageFromUri(
                    context?.contentResolver,
                    arguments?.getString(KEY_CLIP_IMAGE_ID) ?: ""
                )
            } else {
                imageUri = arguments?.getParcelable("image_uri_cliped")
                val options = BitmapFactory.Options()
                // A sample size of 1 decodes the image at full resolution.
                options.inSampleSize = 1
                mBitmap = BitmapFactory.decodeFile(
                    ImageConvertor.getRealFilePath(
                        AppHolder.application,
                        imageUri
                    ), options
                )
            }
        } catch (e: Exception) {
            // A failed load only logs the error, leaving mBitmap null, so the crop view below gets
            // a crop rect but no image.
            e.printStackTrace()
        }

        val params = clip_image?.layoutParams
        val frame = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(frame)
        // The preview is made square, with each side equal to the width of the window's visible
        // frame.
        params?.height = frame.width()
        params?.width = frame.width()
        clip_image?.layoutParams = params
        clip_image?.visibility = View.VISIBLE

        tv_clip_confirm?.setOnClickListener(this)
        tv_clip_cancel?.setOnClickListener(this)

        // The crop rect is read back from the arguments, so the fragment must be created through
        // newInstance.
        crop_view?.setCropRect(arguments!![KEY_CLIP_RECT] as Rect)
        if (mBitmap != null) {
            crop_view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            crop_view?.setBackgroundColor(Color.BLACK)
            crop_view?.setImageBitmap(mBitmap!!)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_clip_confirm) {
            crop_view?.apply {
                try {
                    // The file name is the sized image name with an underscore and the current
                    // millisecond time appended, so each confirm writes a new file.
                    val file = File(
                        "${DirectoryUtils.getSizeImageByName(
                            this@ImageClipFragment.activity,
                            "image_1_1.jpg"
                        )}_${System.currentTimeMillis()}"
                    )
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    // fromFuture blocks until the future's result is ready, so subscribing on the
                    // IO scheduler keeps that wait off the main thread, while the path is
                    // delivered on the main thread.
                    val cropObservable = Observable.fromFuture(
                        extensions().crop().quality(100).format(Bitmap.CompressFormat.JPEG).into(file)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    val path = file.path
                    compositeDisposable.add(
                        cropObservable.subscribe { this@ImageClipFragment.callback.onImageClipped(path) })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else if (id == R.id.tv_clip_cancel) {
            callback.onCancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    interface IClipCallback {
        fun onCancel()

        fun onImageClipped(cropedmPath: String)
    }

    enum class Type {
        VERTICAL,
        HORIZONTAL
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clip_image = view.findViewById<View>(R.id.clip_image) as ImageView
        tv_clip_confirm = view.findViewById<View>(R.id.tv_clip_confirm) as TextView
        tv_clip_cancel = view.findViewById<View>(R.id.tv_clip_cancel) as TextView
        crop_view = view.findViewById(R.id.crop_view)
        initView()
    }

    companion object {
        const val KEY_CLIP_RECT = "key_clip_rect"
        const val KEY_CLIP_IMAGE_ID = "key_clip_image_id"
        /**
         * [paddingDP] 左右各margin， [minTopDP] 上方距离顶部的距离
         * [height] 截图高宽比
         */
        private fun getRectFromPaddings(
            paddingDP: Int, minTopDP: Int,
            height: Float
        ): Rect {
            // Worked example: with pl 40 px, pt 60 px and a 1080 px wide screen, cw is 1000, so
            // the rect spans 40 to 1040 across and 60 down to 60 + 1000 × height, truncated to an
            // int.
            val pl = DisplayHelper.dp2px(paddingDP)
            val pt = DisplayHelper.dp2px(minTopDP)
            val cw = DisplayHelper.getWidthPixels() - pl * 2
            return Rect(pl, pt, pl + cw, (pt + cw * height).toInt())
        }

        private fun getRectFromType(type: Type): Rect {
            return when (type) {
                // VERTICAL uses the screen's height/width ratio, so the crop box has the screen's
                // shape; for 1920 × 1080 the ratio is about 1.78. HORIZONTAL uses 9/16, which
                // gives a wide box.
                Type.VERTICAL -> getRectFromPaddings(
                    28,
                    20,
                    DisplayHelper.getHeightPixels() * 1.0f / DisplayHelper.getWidthPixels()
                )
                Type.HORIZONTAL -> getRectFromPaddings(15, 200, 9.0f / 16)
            }
        }

        @JvmStatic
        fun newInstance(uri: Uri, imageId: String, type: Type): ImageClipFragment {
            val fragment = ImageClipFragment()
            val args = Bundle()
            args.putParcelable("image_uri_cliped", uri)
            args.putParcelable(KEY_CLIP_RECT, getRectFromType(type))
            args.putString(KEY_CLIP_IMAGE_ID, imageId)
            fragment.arguments = args
            return fragment
        }
    }
}
