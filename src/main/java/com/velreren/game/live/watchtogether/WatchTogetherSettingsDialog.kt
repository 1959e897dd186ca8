/*
 * Bottom-sheet dialog whose four camera buttons forward taps to the activity-scoped
 * WatchTogetherViewModel and reflect its camera state back into the buttons. onCreateView inflates
 * the layout and calls initView, which binds the lateinit views, so those views exist only after
 * that call. Clicks become WatchTogetherAction values passed to handleAction, while observers on
 * cameraActive and mirrorStatus set the toggle and mirror buttons' state.
 */
package com.velreren.game.live.watchtogether

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.velreren.game.live.R
import com.velreren.game.live.ui.dialog.BaseDialog
import util.DensityUtil

class WatchTogetherSettingsDialog : BaseDialog(), View.OnClickListener {

    var actionListener: BottomLayoutView.ActionListener? = null
    private lateinit var mIvSwitchCameraView: ImageView
    private lateinit var mIvToggleCameraView: ImageView
    private lateinit var mIvBeautyView: ImageView
    private lateinit var mIvMirrorView: ImageView

    private fun initView(baseView: View) {
        mIvSwitchCameraView = baseView.findViewById(R.id.iv_switch_camera)
        mIvToggleCameraView = baseView.findViewById(R.id.iv_toggle_camera)
        mIvBeautyView = baseView.findViewById(R.id.iv_beauty)
        mIvMirrorView = baseView.findViewById(R.id.iv_mirror)
        mIvSwitchCameraView.setOnClickListener(this)
        mIvToggleCameraView.setOnClickListener(this)
        mIvBeautyView.setOnClickListener(this)
        mIvMirrorView.setOnClickListener(this)
        // Observers use the dialog as lifecycle owner, so updates stop with it; the toggle button
        // stays selected while the camera is active.
        viewModel.cameraActive.observe(this) {
            mIvToggleCameraView.isSelected = it
        }
        viewModel.mirrorStatus.observe(this) {
            setupMirrorBtn(it!!)
        }
        // The beauty button shows only when the shared link info exists and reports a beauty
        // operation; null link info hides it.
        changeBeautyVisible(WatchTogetherDataManager.liveLinkInfo?.hasBeautyOperation() == true)
    }

    /**
     * Scoped to the activity, so the dialog gets the same instance and state as the activity's
     * other users of this ViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), AndroidViewModelFactory.getInstance(
            requireActivity().application
        )).get(WatchTogetherViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val baseView = inflater.inflate(R.layout.layout_watch_together_settings, container, false)
        initView(baseView)
        return baseView
    }

    /**
     * This touches a lateinit view, so calling it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    fun changeBeautyVisible(visible: Boolean) {
        mIvBeautyView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getThemeStyle(): Int = R.style.BackgroundDimDialog

    /**
     * Pins the window to the bottom at full width and 160 dp tall, and dims the rest of the screen
     * to 70%.
     */
    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        lp.height = DensityUtil.dp2px(160.0f)
        lp.dimAmount = 0.7f
        lp.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_switch_camera -> viewModel.handleAction(WatchTogetherAction.Camera.Switch)
            R.id.iv_toggle_camera -> viewModel.handleAction(WatchTogetherAction.Camera.Toggle)
            R.id.iv_beauty -> {
                viewModel.handleAction(WatchTogetherAction.Dialog.Beauty)
            }
            R.id.iv_mirror -> {
                viewModel.handleAction(WatchTogetherAction.Camera.ToggleMirror)
            }
        }
    }

    /**
     * A status of 0 disables the button, 1 enables and selects it, and any other value enables it
     * unselected.
     */
    fun setupMirrorBtn(mirrorStatus: Int) {
        when (mirrorStatus) {
            0 -> {
                mIvMirrorView.isEnabled = false
            }
            else -> {
                mIvMirrorView.isEnabled = true
                mIvMirrorView.isSelected = mirrorStatus == 1
            }
        }
    }
}
