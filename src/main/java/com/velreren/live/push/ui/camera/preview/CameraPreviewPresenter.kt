/*
 * Drives the camera preview screen. It reports whether a live can start based on network
 * connectivity, builds the create-stream request from the record info and orientation, and stops
 * the stream. The orientation is held in mOrientation and persisted in shared preferences, and
 * getAspectRatio reads the stored preference directly. Calling loadCachedOrientation first syncs
 * the field with that stored value. Results return to previewView through StartLiveSubscriber,
 * whose error routing is extended here with other-device handling and stream identifiers kept in
 * CameraRecordManager.
 */
package com.velreren.live.push.ui.camera.preview

import android.content.Context
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.CameraRecordManager
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.data.StopLiveData
import com.velreren.live.push.ui.camera.subscriber.StartLiveSubscriber
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.utils.ContextUtils
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.utils.DisplayHelper
import io.reactivex.Observable

class CameraPreviewPresenter(
    private val dataSource: ILiveDataSource,
    val previewView: CameraPreviewContract.View
) : BasePresenter(), CameraPreviewContract.Presenter {
    /**
     * Starts as VERTICAL until loadCachedOrientation or setRecordOrientation replaces it. It
     * decides the resolution order and video gravity in createLive.
     */
    private var mOrientation = RecordOrientation.VERTICAL

    /**
     * Set through setContext; while it is null, the start-failure message falls back to an empty
     * string.
     */
    private var context: Context? = null

    companion object {
        /**
         * Preference key that stores the RecordOrientation.value of the chosen orientation.
         */
        const val PREFERENCE_CAMERA_RECORD_ORIENTATION = "prefer_camera_record_orientation"
    }

    private fun checkInitConditions(): Boolean {
        // No extra conditions are checked yet
        return true
    }

    /**
     * checkInitConditions returns true, so the reported result depends only on whether the network
     * is connected.
     */
    override fun checkConditions() {
        if (!checkInitConditions()) {
            previewView.onConditionsChecked(false)
            return
        }

        if (NetworkUtils.isNetworkConnected(ContextUtils.getContext())) {
            previewView.onConditionsChecked(true)
        } else {
            previewView.onConditionsChecked(false)
        }
    }

    /**
     * Builds every create-stream parameter from recordInfo and the current orientation. Example:
     * on a display 1080 wide and 1920 high, VERTICAL gives resolution "1920*1080" with gravity 2,
     * and HORIZONTAL gives "1080*1920" with gravity 1.
     */
    override fun createLive(createMode: CreateMode, recordInfo: RecordInfo) {
        previewView.setLoadingIndicator(true)
        val videoGravity: Int
        val screenResolution: String =
            (if (mOrientation == RecordOrientation.VERTICAL) {
                videoGravity = 2
                "${DisplayHelper.getHeightPixels()}*${DisplayHelper.getWidthPixels()}"
            } else {
                videoGravity = 1
                "${DisplayHelper.getWidthPixels()}*${DisplayHelper.getHeightPixels()}"
            })
        val mode = LiveMode.CAMERA.value
        // Falls back to 0 when the record has no extra programme info.
        val liveTrackId = recordInfo.extraProgrammeInfo?.currentProgrammeLiveTrackId ?: 0L
        val category = recordInfo.categoryId
        val subCategory = recordInfo.subCategoryId
        val title = recordInfo.title
        val cover = recordInfo.coverImage
        val imageId = recordInfo.imageId
        val description = recordInfo.description
        val quality = 1
        val resolution = screenResolution
        // The ratio comes from the stored preference, not from mOrientation, so the ratio and
        // resolution agree only once the field and preference are in sync.
        val streamRatio = getAspectRatio()
        val gravity = videoGravity
        val startLiveObservable = dataSource.createRtmpStream(
            mode, createMode, liveTrackId, category, subCategory, title, cover, imageId, description, quality,
            resolution, streamRatio, gravity
        )
        execute(startLiveObservable, object : StartLiveSubscriber(previewView) {
            override fun onSuccess(data: CreateLiveData?) {
                previewView.onStreamCreated(data!!)
            }

            // Keeps the parent's error handling, then reports a failure with an empty code and the
            // localized message.
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                val message = context?.getString(R.string.pu_start_live_failed) ?: ""
                previewView.onLiveError("", message)
            }

            // Replaces the parent's onFinish, so only the loading indicator is hidden here.
            override fun onFinish() {
                previewView.setLoadingIndicator(false)
            }

            // The super call runs the anchor-status dispatch first, so a code such as A00005
            // reaches both onForbidLive and the onLiveError call below. Any stream identifiers in
            // the returned data are stored in CameraRecordManager before the code is dispatched.
            override fun onErrorCode(code: String?, detail: String?, data: CreateLiveData?) {
                super.onErrorCode(code, detail, data)
                previewView.setLoadingIndicator(false)
                data?.let {
                    CameraRecordManager.chatId = it.chatId
                    CameraRecordManager.liveStudioId = it.liveStudioId
                    CameraRecordManager.liveTrackId = it.liveTrackId
                }
                when (code) {
                    "A00012" -> {
                        previewView.onOtherDeviceLiving(data!!)
                    }
                    else -> {
                        previewView.onLiveError(code!!, detail!!)
                    }
                }
            }
        })
    }

    /**
     * Only toggles the loading indicator; a successful stop needs no further handling.
     */
    override fun stopLive() {
        previewView.setLoadingIndicator(true)
        val stopLiveObservable = dataSource.stopStream()
        execute(stopLiveObservable, object : LiveSubscriber<StopLiveData>(previewView) {
            override fun onSuccess(data: StopLiveData?) {
            }

            override fun onFinish() {
                previewView.setLoadingIndicator(false)
            }
        })
    }

    override fun setContext(context: Context?) {
        this.context = context
    }

    override fun unSubscribe() {
    }

    /**
     * Returns early on an unchanged value, so the preference is written only on an actual change.
     */
    override fun setRecordOrientation(orientation: RecordOrientation) {
        if (mOrientation == orientation) {
            return
        }

        mOrientation = orientation
        SharedPreferencesUtil.setInt(PREFERENCE_CAMERA_RECORD_ORIENTATION, orientation.value)
    }

    /**
     * Any orientation other than HORIZONTAL switches to HORIZONTAL, and setRecordOrientation
     * persists the change.
     */
    override fun rotateOrientation() {
        if (mOrientation == RecordOrientation.HORIZONTAL) {
            setRecordOrientation(RecordOrientation.VERTICAL)
        } else {
            setRecordOrientation(RecordOrientation.HORIZONTAL)
        }
    }

    /**
     * Assigns the field directly without rewriting the preference, then lets the view update its
     * UI.
     */
    override fun loadCachedOrientation() {
        val orientation = getOrientation()
        mOrientation = orientation
        previewView.onCachedOrientationLoaded(orientation)
    }

    private fun getOrientation(): RecordOrientation {
        // Uses 1 as the stored value when nothing has been saved, and
        // RecordOrientation.getOrientation maps that index to an orientation.
        val index = SharedPreferencesUtil.getInt(PREFERENCE_CAMERA_RECORD_ORIENTATION, 1)
        return RecordOrientation.getOrientation(index)
    }

    private fun getAspectRatio(): String {
        return when (getOrientation()) {
            RecordOrientation.HORIZONTAL -> "16:9"
            RecordOrientation.VERTICAL -> "9:16"
        }
    }
}
