/*
 * Shows the live studio's current programme and starts a camera or screen broadcast for it.
 * onCreate binds the views, creates a presenter and asks it for the programme list of the studio.
 * The presenter answers through onProgrammeDetailListLoaded, which keeps the first entry as
 * programme and the second as nextProgramme and fills the views. The chosen live way is stored in
 * SharedPreferences under the prefix plus the programme's liveTrackId. The start button reads that
 * value, the type sheet writes it, and both launch paths pass the two programmes and the RTC
 * parameters to ProgrammeLiveManager builders.
 */
package com.velreren.live.push.ui.programme

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.core.content.ContextCompat

import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.announcement.EditAnnouncementActivity
import com.velreren.live.push.ui.base.BaseActionbarActivity
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.net.data.LiveStatus
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.permission.PermissionHelper
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo
import com.velreren.live.push.ui.utils.ContextUtils
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.ui.utils.NetworkUtils
import com.velreren.live.push.ui.utils.TimeUtils
import com.velreren.live.push.ui.utils.ToastUtils

class ProgrammeDetailActivity : BaseActionbarActivity(), ProgrammeDataContract.View, PermissionCallback {
    companion object {
        const val CAMERA_PERMISSIONS_REQUEST_CODE = 10000
        /**
         * 1200 * 1000 ms is 20 minutes: the start controls appear once the scheduled start is less
         * than this far away.
         */
        const val START_ENABLE_RANGE: Int = 1200 * 1000
        /**
         * 30 * 1000 ms is 30 seconds: closer to the start than this, the title becomes the
         * live-settings title.
         */
        const val ALLOW_BACK_THRESHHOLD = 30 * 1000
        /**
         * Prefix for the per-programme live-way key; for example, a liveTrackId of 42 gives
         * "pref_programme_live_way42", so each programme remembers its own mode.
         */
        const val PREFERENCE_PROGRAMME_LIVE_WAY = "pref_programme_live_way"
    }

    var tv_start_live: TextView? = null
    var tv_switch_live_type: TextView? = null
    var ll_bottom_container: View? = null
    var ll_programme_announcement: View? = null
    var ll_programme_finish_time: View? = null
    var ll_programme_seek: View? = null
    var tv_programme_title: TextView? = null
    var tv_programme_category: TextView? = null
    var tv_programme_start_time: TextView? = null
    var tv_programme_finish_time: TextView? = null
    var iv_programme_cover: RoundedImageView? = null
    var tv_programme_announce: TextView? = null
    var tb_programme_appointment: ToggleButton? = null
    var tb_programme_appointment_number: ToggleButton? = null
    var tb_programme_seek: ToggleButton? = null
    var tv_programme_seek_end_time: TextView? = null
    /**
     * Filled in onCreate from the user interaction, falling back to 0 when that object is null.
     */
    private var liveStudioId: Long = 0
    lateinit var presenter: ProgrammeDataPresenter
    internal lateinit var mLiveTypeSheet: LiveTypeSheet
    /**
     * Starts as a default-constructed instance, so clicks before the list loads use its default
     * fields. It is replaced on load, and its previewStopTime is later changed by the end-time
     * dialog.
     */
    var programme: ProgrammeDetailInfo = ProgrammeDetailInfo()
    /**
     * Stays default-constructed when the loaded list has only one entry.
     */
    private var nextProgramme: ProgrammeDetailInfo = ProgrammeDetailInfo()


    /**
     * 获取当前选中的直播方式
     */
    private fun getCurrentSelectLiveWay(): String {
        // Defaults to CAMERA when nothing is saved, so a new programme shows the camera label; a
        // stored code matching neither mode gets the generic start text.
        val key = PREFERENCE_PROGRAMME_LIVE_WAY + programme.liveTrackId
        val liveWayCode = SharedPreferencesUtil.getInt(key, LiveMode.CAMERA.value)
        if (liveWayCode == LiveMode.SCREEN.value) {
            return getString(R.string.pu_live_screen)
        } else if (liveWayCode == LiveMode.CAMERA.value) {
            return getString(R.string.pu_live_camera)
        }
        return getString(R.string.pu_button_start_live_text)
    }

    private fun convertTime(timeInMillis: Long): String {
        return TimeUtils.formatTime(timeInMillis)
    }

    /**
     * isManual is true for a button click and false when re-entered from the permission result, so
     * permissions still missing after a request give a toast instead of another request.
     */
    private fun startCameraLive(isManual: Boolean = true) {
        var permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA
        )
        // From Android 13 the broad storage permissions no longer grant media access, so the
        // media-specific permissions take their place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,  // 新媒体图片权限
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CAMERA
            )
        }

        // Keeps only the permissions not yet granted; an empty result means the broadcast can
        // start at once.
        val needRequestPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

        if (needRequestPermissions.isEmpty()) {
            // Does nothing if no business callback is registered; getRtcParameters may also yield
            // null, which is passed on to the builder as is.
            QYLiveTool.getBusinessCallback()?.startProgrammeCameraRecord(
                this,
                ProgrammeLiveManager.buildCameraRecordInfo(
                    programme,
                    nextProgramme,
                    QYLiveTool.getBusinessCallback()?.getRtcParameters()
                )
            )
        } else {
            if (isManual) {
                // Asks for only the missing permissions, with this activity as the
                // PermissionCallback.
                PermissionHelper.with(this)
                    .code(10086)
                    .permission(needRequestPermissions)
                    .callback(this)
                    .request()
            } else {
                Toast.makeText(this, "No Permission", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The granted flag is ignored; startCameraLive(false) checks the real permission state again.
     */
    override fun onPermissionsResult(requestCode: Int, granted: Boolean) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            startCameraLive(false)
        }
    }

    private fun startScreenLive() {
        QYLiveTool.getBusinessCallback()?.startProgrammeScreenRecord(
            this,
            ProgrammeLiveManager.buildScreenRecordInfo(
                programme,
                nextProgramme,
                QYLiveTool.getBusinessCallback()?.getRtcParameters()
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_programme_detail)

        tv_start_live = findViewById(R.id.tv_start_live)
        tv_switch_live_type = findViewById(R.id.tv_switch_live_type)
        ll_programme_announcement = findViewById(R.id.ll_programme_announcement)
        ll_programme_finish_time = findViewById(R.id.ll_programme_finish_time)
        tv_programme_title = findViewById(R.id.tv_programme_title)
        tv_programme_category = findViewById(R.id.tv_programme_category)
        tv_programme_start_time = findViewById(R.id.tv_programme_start_time)
        tv_programme_finish_time = findViewById(R.id.tv_programme_finish_time)
        iv_programme_cover = findViewById(R.id.iv_programme_cover)
        tv_programme_announce = findViewById(R.id.tv_programme_announce)
        tb_programme_appointment = findViewById(R.id.tb_programme_appointment)
        tb_programme_appointment_number = findViewById(R.id.tb_programme_appointment_number)
        tb_programme_seek = findViewById(R.id.tb_programme_seek)
        tv_programme_seek_end_time = findViewById(R.id.tv_programme_seek_end_time)
        ll_bottom_container = findViewById(R.id.ll_bottom_container)
        ll_programme_seek = findViewById(R.id.ll_programme_seek)

        setContentBackgroundColor(ContextCompat.getColor(this, R.color.pu_common_bg_color_level1))
        setTitle(getString(R.string.pu_text_programme_detail))
        // The studio id must be set before the presenter request below, since that request uses
        // it.
        liveStudioId = QYLiveTool.getUserInteraction()?.geLiveStudioId() ?: 0
        bindRightButton(getString(R.string.pu_all_program_text)) {
            startActivity(Intent(this, AllProgrammeListActivity::class.java))
        }
        // Created after every view is bound, because the load callback writes into those views.
        presenter = ProgrammeDataPresenter(ProgrammeDataSource(), this)
        presenter.getProgrammeDetailList(liveStudioId)

        /**
         * 开播按钮点击事件
         */
        tv_start_live?.setOnClickListener {
            // 检查网络是否正常
            if (!NetworkUtils.isNetworkConnected(ContextUtils.getContext())) {
                showMessage(ContextUtils.getContext().getString(R.string.pu_network_failure))
                return@setOnClickListener
            }
            // Same key and CAMERA default as getCurrentSelectLiveWay, so the action matches the
            // label. A stored code that is neither mode makes the click do nothing.
            val key = PREFERENCE_PROGRAMME_LIVE_WAY + programme.liveTrackId
            val liveWayCode = SharedPreferencesUtil.getInt(key, LiveMode.CAMERA.value)

            if (liveWayCode == LiveMode.SCREEN.value) {
                startScreenLive()
            } else if (liveWayCode == LiveMode.CAMERA.value) {
                startCameraLive()
            }
        }

        /**
         * 切换直播类型
         */
        tv_switch_live_type?.setOnClickListener {
            // The sheet offers screen first and then camera; the preselected entry is the stored
            // mode, or camera if none is stored.
            val liveTypes = intArrayOf(LiveMode.SCREEN.value, LiveMode.CAMERA.value)
            val selectType = SharedPreferencesUtil.getInt(
                PREFERENCE_PROGRAMME_LIVE_WAY + programme.liveTrackId,
                LiveMode.CAMERA.value
            )
            // A new sheet is built on each click; it is kept in the field so the selection
            // callback can dismiss it.
            mLiveTypeSheet =
                LiveTypeSheet(this, liveTypes, selectType, object : LiveTypeSelectView.ILiveTypeCallBack {
                    override fun onLiveTypeSelected(liveType: Int) {
                        val key = PREFERENCE_PROGRAMME_LIVE_WAY + programme.liveTrackId
                        // 保存最后选择的直播方式
                        SharedPreferencesUtil.setInt(key, liveType)
                        // The label is updated here directly because onProgrammeDetailListLoaded
                        // only sets it when the list loads.
                        tv_start_live?.text =
                            SelectLiveTypeViewHolder.getLiveTypeName(
                                this@ProgrammeDetailActivity,
                                liveType
                            )
                        mLiveTypeSheet.dismiss()
                    }
                })
            mLiveTypeSheet.show()
        }

        /**
         * 预告公告
         */
        ll_programme_announcement?.setOnClickListener {
            // A null or empty description shows a tip and does not open the editor.
            if (TextUtils.isEmpty(programme.description)) {
                ToastUtils.showToast(this, getString(R.string.pu_no_announcenment_tip))
                return@setOnClickListener
            }
            startActivity(
                EditAnnouncementActivity.createEditAnnouncementIntent(
                    this,
                    programme.description
                )
            )
        }

        ll_programme_finish_time?.setOnClickListener {

            // Passes the studio, the programme's track and its current stop time, so the dialog
            // opens at the value on screen.
            val updateEndTimeDialogFragment = UpdateEndTimeDialogFragment.newInstance(
                liveStudioId,
                programme.liveTrackId,
                programme.previewStopTime,
                1
            )
            // Updates both the label and the in-memory programme, so reopening the dialog starts
            // from the new time.
            updateEndTimeDialogFragment.setOnUpdateCallBack {
                tv_programme_finish_time?.text =
                    convertTime(it)

                programme.previewStopTime = it
            }
            val fragmentManager = supportFragmentManager
            // Lets the dialog show even after the activity's state has been saved, where a normal
            // commit would throw.
            updateEndTimeDialogFragment.showAllowingStateLoss(
                fragmentManager,
                "updateEndTimeDialogFragment"
            )
        }
    }

    override fun showMessage(message: String?) {
    }

    override fun onProgrammeDetailListLoaded(programmeListData: List<ProgrammeDetailInfo>) {
        // An empty list leaves every view and both programme fields unchanged.
        if (programmeListData.isNotEmpty()) {
            programme = programmeListData[0]
            if (programmeListData.size > 1) {
                nextProgramme = programmeListData[1]
            }
            tv_programme_title?.text = programme.title
            tv_programme_category?.text =
                programme.categoryName + "-" + programme.subCategoryName
            tv_programme_start_time?.text = convertTime(programme.previewStartTime)
            tv_programme_finish_time?.text = convertTime(programme.previewStopTime)
            ImageLoadHelper.bindImageView(iv_programme_cover, programme.coverUrl)
            tv_programme_announce?.text = programme.description
            // Each toggle is checked only when its flag equals 1. They are drawn at 30% opacity
            // and no listeners are attached here.
            tb_programme_appointment?.isChecked = programme.subscribe == 1
            tb_programme_appointment?.alpha = 0.3f
            tb_programme_appointment_number?.isChecked = programme.subscriberNumEnable == 1
            tb_programme_appointment_number?.alpha = 0.3f
            tb_programme_seek?.isChecked = programme.seek == 1
            tb_programme_seek?.alpha = 0.3f

            tv_programme_seek_end_time?.text = convertTime(programme.seekEndTime)

            tv_start_live?.text = getCurrentSelectLiveWay()
            /**
             * 当前时间大于允许开播时间
             */
            if (programme.previewStartTime - System.currentTimeMillis() < START_ENABLE_RANGE) {
                ll_bottom_container?.visibility = View.VISIBLE
            } else {
                ll_bottom_container?.visibility = View.GONE
            }

            // The seek row follows isSeekOpen() rather than the seek flag used for the toggle
            // above.
            ll_programme_seek?.visibility = if (programme.isSeekOpen()) View.VISIBLE else View.GONE

            /**
             * 临近开播时标题切换为直播设置
             */
            if (programme.previewStartTime - System.currentTimeMillis() < ALLOW_BACK_THRESHHOLD) {
                setTitle(getString(R.string.pu_text_programme_setting))
            }
        }
    }

    override fun onProgrammeStopped() {
    }

    override fun onLiveStatusRetrieved(liveStatus: LiveStatus) {
    }
}
