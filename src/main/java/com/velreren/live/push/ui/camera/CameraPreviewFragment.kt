/*
 * Runs the camera preview screen that leads into a live broadcast. The toolbar buttons pass their
 * actions to an ICameraPreviewCallback that the host supplies through setToolActionCallback. The
 * start button asks the presenter to check conditions first. On success the fragment creates the
 * live room from CameraRecordManager.createMode and the RecordInfo taken from its arguments.
 * onStreamCreated then hands the result to the callback, sometimes only after the user confirms a
 * non-wifi prompt. The presenter receives its context in onAttach and loses it in onDetach, and
 * onDestroyView unsubscribes it and drops the callback.
 */
package com.velreren.live.push.ui.camera

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.camera.callback.ICameraPreviewCallback
import com.velreren.live.push.ui.camera.data.CreateLiveData
import com.velreren.live.push.ui.camera.preview.CameraPreviewContract
import com.velreren.live.push.ui.camera.preview.CameraPreviewPresenter
import com.velreren.live.push.ui.config.CreateMode
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfo
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.utils.ViewAnimationUtil
import com.velreren.live.push.ui.widget.BanInfoDialog
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import com.velreren.live.push.utils.DisplayHelper

class CameraPreviewFragment : BaseFragment(), CameraPreviewContract.View {

    /**
     * Only this request code is handled in onActivityResult, where RESULT_OK finishes the host
     * activity with RESULT_OK as well.
     */
    private val REQUEST_CODE_LIVE_HELPER = 115

    var rlt_main_container: RelativeLayout? = null
    private lateinit var recordInfo: RecordInfo

    /**
     * Set by setToolActionCallback and cleared in onDestroyView. Most uses go through ?. so that
     * late events are dropped. onCachedOrientationLoaded uses !! instead, so the callback must be
     * set before the presenter reports the cached orientation.
     */
    private var mCameraPreviewCallback: ICameraPreviewCallback? = null
    /**
     * Built while the fragment is constructed, with this fragment as its view. Its context arrives
     * only later, in onAttach.
     */
    private val mPresenter: CameraPreviewContract.Presenter = CameraPreviewPresenter(LiveDataSource(), this)

    var btn_close: ImageView? = null
    var btn_filter: ImageView? = null
    var btn_rotate: ImageView? = null
    var btn_switch_camera: ImageView? = null
    var layout_bottom: View? = null
    var text_view_start_live: TextView? = null
    var live_start_top: RelativeLayout? = null


    /**
     * Read from the arguments and true by default. When it is false, cancelling the other-device
     * dialog sends the user home instead of leaving them on this screen.
     */
    private var needPreview = true

    /**
     * Tapping filter opens the beautify view in rlt_main_container and also hides this fragment's
     * bars. Tapping rotate updates the presenter's orientation before the callback is told about
     * it.
     */
    private fun bindListeners() {
        btn_close?.setOnClickListener {
            activity?.onBackPressed()
        }
        btn_filter?.setOnClickListener {
            mCameraPreviewCallback?.onShowBeautifyView(rlt_main_container)
            updateViewsWhenBeautifyViewChanged(true)
        }
        btn_switch_camera?.setOnClickListener {
            mCameraPreviewCallback?.onSwitchCamera()
        }
        btn_rotate?.setOnClickListener {
            mPresenter.rotateOrientation()
            mCameraPreviewCallback?.onRotate()
        }
        text_view_start_live?.setOnClickListener {
            mPresenter.checkConditions()
        }
    }

    /**
     * A requested landscape orientation gets a 20dp bottom margin and the horizontal icon. Any
     * other requested value, including unspecified, gets 40dp and the vertical icon. This runs on
     * view creation and again on every configuration change.
     */
    private fun checkOrientation() {
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            (layout_bottom?.layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = DisplayHelper.dp2px(20)
            }

            btn_rotate!!.setImageResource(R.drawable.pu_ic_tool_bar_horizontal)
        } else {
            (layout_bottom?.layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = DisplayHelper.dp2px(40)
            }
            btn_rotate!!.setImageResource(R.drawable.pu_ic_tool_bar_vertical)
        }

    }

    private fun doStartLive(data: CreateLiveData) {
        mCameraPreviewCallback?.onStartLive(data)
    }


    override fun getContentViewId(): Int {

        return R.layout.pu_fragment_camera_preview
    }

    override fun noLiveAuth() {
        QYLiveTool.getAuthCallback()?.noLiveAuth(requireActivity())
    }

    /**
     * Other request codes, and a cancelled helper result, fall through to super without any effect
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_LIVE_HELPER) {
            if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mPresenter.setContext(activity)

    }

    /**
     * Converts the enum into a flag: true only for VERTICAL, false for every other orientation.
     */
    override fun onCachedOrientationLoaded(orientation: RecordOrientation) {
        mCameraPreviewCallback!!.onCachedOrientationLoaded(orientation == RecordOrientation.VERTICAL)
    }

    override fun onAuditing() {
        QYLiveTool.getAuthCallback()?.onAuditing(requireActivity())
    }

    override fun onAuthFail() {
        QYLiveTool.getAuthCallback()?.onAuthFail(requireActivity())
    }

    /**
     * A failed check returns without doing anything more. On success the start-broadcast pingback
     * is sent before creation, so it fires even if creation fails later.
     */
    override fun onConditionsChecked(success: Boolean) {
        if (!success) {
            return
        }

        QYLiveTool.getPingbackCallback()?.onStartBroadcast(LiveMode.CAMERA.value)
        val createMode: CreateMode = CameraRecordManager.createMode
        mPresenter.createLive(createMode, recordInfo)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        checkOrientation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCameraPreviewCallback = null
        mPresenter.unSubscribe()
    }

    override fun onDetach() {
        super.onDetach()
        mPresenter.setContext(null)
    }


    override fun onForbidLive(msg: String?, summary: String?) {
        // Null texts become empty strings. Dismissing the dialog leaves the screen through a back
        // press, and showAllowingStateLoss lets it appear even after the state has been saved.
        val forbidDialog: BaseDialogFragment = BanInfoDialog.newInstance(msg ?: "", summary ?: "")
        forbidDialog.setOnDismissListener {
            activity?.onBackPressed()
        }
        forbidDialog.showAllowingStateLoss(fragmentManager, "forbid")
    }

    override fun onLiveError(code: String, message: String) {
        QYLiveTool.getPingbackCallback()?.onStartBroadcastFailed(LiveMode.CAMERA.value)
        // For the code "A00005" the toast is skipped, but the pingback and the callback still
        // receive the error.
        if (!TextUtils.equals("A00005", code)) {
            ToastUtils.showToast(context, message)
        }
        mCameraPreviewCallback?.onLiveErrorTriggered(code)
    }

    override fun onNoAuth() {
        QYLiveTool.getAuthCallback()?.onNoAuth(requireActivity())
    }

    /**
     * Choosing ok hands control to the callback and finishes the activity. Choosing cancel clears
     * RecordInfoManager and goes home only when needPreview is false, otherwise the preview stays
     * open.
     */
    override fun onOtherDeviceLiving(data: CreateLiveData) {
        val dialog = SimpleConfirmDialog.newInstance(
            getString(R.string.pu_to_living_helper),
            getString(R.string.pu_cancel),
            getString(R.string.pu_other_device_living),
            object : SimpleConfirmDialog.OnConfirmListener {

                override fun cancel() {
                    RecordInfoManager.clear()
                    if (!needPreview) {
                        QYLiveTool.getBusinessCallback()?.goHome(activity!!)
                    }
                }

                override fun ok() {
                    mCameraPreviewCallback?.onOtherDeviceLiving()

                    activity?.finish()
                }
            })
        dialog.show(requireFragmentManager(), "LiveHelper")
    }

    /**
     * A null liveData does nothing at all, not even the success pingback. On wifi the live starts
     * at once. Otherwise a confirm dialog is shown: ok records that the prompt was shown and then
     * starts, while cancel finishes the activity.
     */
    override fun onStreamCreated(liveData: CreateLiveData?) {
        liveData?.run {
            QYLiveTool.getPingbackCallback()?.onStartBroadcastSucceed(LiveMode.CAMERA.value)
            // Compares against the literal type name returned by NetworkUtils, so any other name
            // counts as non-wifi.
            if ("wifi" == NetworkUtils.getNetworkTypeName(requireContext())) {
                doStartLive(this)
                return@onStreamCreated
            }
            val dialog = SimpleConfirmDialog.newInstance(getString(R.string.pu_confirm), getString(R.string.pu_cancel), getString(R.string.pu_no_wifi_live_prompt), object : SimpleConfirmDialog.OnConfirmListener {
                override fun cancel() {
                    activity?.finish()
                }

                override fun ok() {
                    CameraRecordManager.setHasPromptWifi(true)
                    // this@run is the CreateLiveData, because inside the anonymous listener a bare
                    // this would refer to the listener itself.
                    doStartLive(this@run)
                }
            })

            dialog.show(requireFragmentManager(), "no wifi")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        layout_bottom = view.findViewById<View>(R.id.layout_bottom)
        btn_rotate = view.findViewById(R.id.btn_rotate)
        btn_close = view.findViewById(R.id.btn_close)
        btn_filter = view.findViewById(R.id.btn_filter)
        btn_switch_camera = view.findViewById(R.id.btn_switch_camera)
        text_view_start_live = view.findViewById(R.id.text_view_start_live)

        rlt_main_container = view.findViewById(R.id.rlt_main_container)
        live_start_top = view.findViewById(R.id.live_start_top)

        // The !! throws if the arguments or the RecordInfo are missing, so the fragment has to be
        // built with newInstance.
        recordInfo = arguments?.getParcelable<RecordInfo>(Companion.EXTRAS_RECORDINFO)!!

        // The default of true applies only when the arguments exist but lack the key.
        needPreview = arguments?.getBoolean(Companion.EXTRAS_NEED_PREVIEW, true)!!

        // Views are looked up first because checkOrientation and bindListeners dereference them.
        // The cached orientation is loaded last, and its result reaches the callback through
        // onCachedOrientationLoaded.
        checkOrientation()

        bindListeners()

        mPresenter.loadCachedOrientation()
    }

    fun setToolActionCallback(cameraPreviewCallback: ICameraPreviewCallback) {
        this.mCameraPreviewCallback = cameraPreviewCallback
    }

    override fun showMessage(message: String?) {
        ToastUtils.showToast(activity, message)
    }

    /**
     * Lets the host start the same condition-check flow as a real tap. It does nothing until the
     * view is bound.
     */
    fun textViewStartLiveClick() {
        text_view_start_live?.performClick()
    }

    /**
     * When the beautify view is shown, both bars become invisible and are given a vertical move
     * from 0 toward -1 for the top bar and from 0 toward 1 for the bottom bar. Hiding it reverses
     * both. The !! calls throw if this runs before onViewCreated.
     */
    fun updateViewsWhenBeautifyViewChanged(isBeautifyShown: Boolean) {
        if (isBeautifyShown) {
            live_start_top!!.visibility = View.INVISIBLE
            layout_bottom!!.visibility = View.INVISIBLE

            live_start_top!!.animation = ViewAnimationUtil.moveVertically(0f, -1f, ViewAnimationUtil.CONFIG_SHORT_ANIM_TIME)
            layout_bottom!!.animation = ViewAnimationUtil.moveVertically(0f, 1f, ViewAnimationUtil.CONFIG_SHORT_ANIM_TIME)
        } else {
            live_start_top!!.visibility = View.VISIBLE
            layout_bottom!!.visibility = View.VISIBLE

            live_start_top!!.animation = ViewAnimationUtil.moveVertically(-1f, 0f, ViewAnimationUtil.CONFIG_SHORT_ANIM_TIME)
            layout_bottom!!.animation = ViewAnimationUtil.moveVertically(1f, 0f, ViewAnimationUtil.CONFIG_SHORT_ANIM_TIME)
        }
    }

    companion object {

        private const val EXTRAS_RECORDINFO = "extras_recordinfo"
        private const val EXTRAS_NEED_PREVIEW = "extras_need_preview"

        /**
         * Packs the two extras that onViewCreated reads back. Leaving them out makes the
         * RecordInfo read throw.
         */
        fun newInstance(recordInfo: RecordInfo, needPreview: Boolean): CameraPreviewFragment {
            val fragment = CameraPreviewFragment()
            val args = Bundle()
            args.putParcelable(EXTRAS_RECORDINFO, recordInfo)
            args.putBoolean(EXTRAS_NEED_PREVIEW, needPreview)
            fragment.arguments = args
            return fragment
        }
    }
}
