/*
 * Runs the pre-broadcast home screen where an anchor enters a live title, picks a category and
 * subcategory, optionally sets a cover, and then starts a camera or screen-capture broadcast.
 * onCreate binds the views, attaches the title watcher and creates a MainPresenter, which reports
 * back through onLoadInitData, onAnchorInfoLoaded and showMessage. Selection and cover flows leave
 * through startActivityForResult and come back in onActivityResult, while permission requests
 * return through onPermissionsResult. Shared fields hold the anchor status, the title, the chosen
 * channel, the cover and two enable flags. buildCommonInfo reads them into the JSON extra passed
 * to CameraActivity or ScreenActivity.
 */
package com.velreren.live.push.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseActivity
import com.velreren.live.push.ui.camera.CameraActivity
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.main.upload.CoverUploadActivity
import com.velreren.live.push.ui.main.upload.LiveChooseImageSheet
import com.velreren.live.push.ui.main.upload.LiveImageChooseView
import com.velreren.live.push.ui.main.upload.PhotoUploadActivity
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.data.ZTAnchorInfo
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.permission.PermissionHelper
import com.velreren.live.push.ui.pref.SharedPreferencesUtil
import com.velreren.live.push.ui.screen.ScreenActivity
import com.velreren.live.push.ui.utils.EmojiUtil
import com.velreren.live.push.ui.utils.ImageLoadHelper
import com.velreren.live.push.ui.utils.JSONUtils
import com.velreren.live.push.ui.utils.PermissionCheck
import com.velreren.live.push.ui.utils.ToastUtils

import app.util4.ListUtils

/**
 * Acts as the presenter's view, as the click listener for the cover image, subject text and both
 * live buttons, and as the PermissionCallback target for every PermissionHelper request it starts.
 */
class LiveHomeActivity : BaseActivity(), MainViewContract.View, View.OnClickListener,
    PermissionCallback {
    companion object {
        /**
         * On Android Q and above ACCESS_MEDIA_LOCATION is added. The same array is checked before
         * opening the album and checked again in onPermissionsResult.
         */
        private val ALBUM_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        ) else arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        /**
         * The request codes route results in onActivityResult and onPermissionsResult, so their
         * values must differ from one another.
         */
        const val REQUEST_CODE_PERMISSION_STORAGE_READ_WRITE = 107
        const val REQUEST_CODE_SELECT_LIVE_SUBJECT = 112
        const val REQUEST_CODE_SELECT_ALBUM        = 113
        const val REQUEST_CODE_PHOTO_CLIP          = 114
        /**
         * afterTextChanged cuts the title to this many characters. A 30-character entry is trimmed
         * to 24 and a toast shows the limit.
         */
        const val MAX_TITLE_LENGTH = 24
        const val CAMERA_PERMISSIONS_REQUEST_CODE = 10086
    }

    /**
     * Holds the last emoji-filtered, trimmed title set by the watcher or by onLoadInitData;
     * buildCommonInfo reads it. It stays null until one of them runs.
     */
    private var title : String? = null

    private lateinit var mainPresenter: MainPresenter

    /**
     * Holds values 0 to 4 taken from the matching partner entry. It starts at 0, so clicks show
     * the not-authorized toast until anchor info arrives.
     */
    private var anchorStatus   = 0

    /**
     * Copied from the last setChannelInfo call with a non-null category. Ids stay 0 and names stay
     * empty until a category arrives.
     */
    private var categoryName = ""
    private var categoryId = 0
    private var subCategoryName = ""
    private var subCategoryId = 0

    /**
     * A new sheet is created on every cover click, and each of its actions dismisses it.
     */
    private var chooseCoverSheet : LiveChooseImageSheet? = null
    /**
     * Set by onLoadInitData or by the clip result. Its imageId goes into the record JSON only when
     * it is non-null.
     */
    private var coverInfo : CoverInfo? = null

    /**
     * Written only by initLiveType. Both stay false until a subcategory offers the matching mode,
     * and until then the start methods show a toast and return.
     */
    private var mRecordLiveEnable = false
    private var mCameraLiveEnable = false

    /**
     * Builds the JSON that both broadcast modes share. A null title is stored by Gson as JSON
     * null, and "description" is always the fixed literal.
     */
    private fun buildCommonInfo() : JsonObject {
        val recordInfo = JsonObject()
        recordInfo.addProperty("title", title)
        recordInfo.addProperty("categoryId", categoryId)
        recordInfo.addProperty("subCategoryId", subCategoryId)
        recordInfo.addProperty("categoryName", categoryName)
        recordInfo.addProperty("subCategoryName", subCategoryName)
        recordInfo.addProperty("description", "description")
        if (coverInfo != null) {
            recordInfo.addProperty("imageId",coverInfo!!.imageId)
        }
        return recordInfo
    }

    /**
     * Adds a nested "recordConfig" object to the common info with fixed values: 1280 by 720,
     * bitrate 2000, frame rate 30, minimum bitrate 800. Only the screen path sends it.
     */
    private fun buildScreenRecordInfo(): String {
        val screenRecordInfo = buildCommonInfo()
        // screen constraint
        val recordConfig = JsonObject()
        recordConfig.addProperty("width", 1280)
        recordConfig.addProperty("height", 720)
        recordConfig.addProperty("bitrate", 2000)
        recordConfig.addProperty("frameRate", 30)
        recordConfig.addProperty("minBitrate", 800)
        screenRecordInfo.add("recordConfig", recordConfig)

        return screenRecordInfo.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_main)

        // A launcher intent that reaches an activity which is not the task root finishes at once.
        // The early return skips view binding and presenter creation.
        if (!isTaskRoot) {
            val mIntent = intent
            if (mIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && mIntent.action == Intent.ACTION_MAIN ) {
                finish()
                return
            }
        }

        // Every view reference is nullable, so later calls go through ?. and a missing id only
        // skips that update.
        edt_live_title = findViewById(R.id.edt_live_title)
        image_view_portrait = findViewById(R.id.image_view_portrait)
        image_view_status = findViewById(R.id.image_view_status)
        text_view_room_number = findViewById(R.id.text_view_room_number)
        tv_partner = findViewById(R.id.tv_partner)
        fl_card_cover = findViewById(R.id.fl_card_cover)
        llt_camera_live = findViewById(R.id.llt_camera_live)
        llt_record_live = findViewById(R.id.llt_record_live)
        tvw_live_subject = findViewById(R.id.tvw_live_subject)
        iv_card_cover = findViewById(R.id.iv_card_cover)
        tv_card_set_cover = findViewById(R.id.tv_card_set_cover)
        ivw_record_live = findViewById(R.id.ivw_record_live)
        ivw_camera_live = findViewById(R.id.ivw_camera_live)

        llt_camera_live?.setOnClickListener(this)
        llt_record_live?.setOnClickListener(this)
        tvw_live_subject?.setOnClickListener(this)

        // Writing to the Editable or calling setText inside afterTextChanged fires this watcher
        // again on the new text, and several branches below depend on that.
        edt_live_title?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            // 输入回车时去掉换行并收起键盘；否则过滤表情并限制标题长度
            override fun afterTextChanged(s: Editable) {
                val length = s.length
                // A trailing newline means Enter was pressed. Deleting it re-enters the watcher on
                // the shorter text, then this branch trims the text, sends it to the presenter and
                // hides the keyboard.
                if (length > 0 && '\n' == s[s.length - 1]) {
                    s.delete(s.length - 1, s.length)
                    val text = s.toString()
                    // 去掉首尾空白字符（<= ' '）
                    var start = 0
                    var end = text.length - 1
                    var startFound = false
                    while (start <= end) {
                        var isSpace: Boolean
                        if (startFound) isSpace = text[end] <= ' ' else isSpace = text[start] <= ' '
                        if (!startFound) if (!isSpace)
                            startFound = true
                        else
                            start++
                        else if (!isSpace) break else end--
                    }
                    mainPresenter.setTitle(text.subSequence(start, end + 1).toString())
                    onEnterPressed()
                    return
                }
                // Holds the raw text until filtering and trimming replace it below.
                title = s.toString()
                val selectionPosition = edt_live_title?.selectionStart
                // If filterEmoji returns null the method stops here, so title keeps the raw text
                // and the presenter is not updated.
                val filtered: String? = EmojiUtil.filterEmoji(title!!) ?: return
                // When nothing was filtered, only the length is checked. The delete re-enters the
                // watcher with at most 24 characters, which then trims the text and sends it to
                // the presenter, so this pass returns.
                if (title == filtered) {
                    if (s.length > MAX_TITLE_LENGTH) {
                        s.delete(MAX_TITLE_LENGTH, s.length)
                        ToastUtils.showToast(
                            this@LiveHomeActivity,
                            resources.getString(R.string.pu_title_too_long, MAX_TITLE_LENGTH)
                        )
                        return
                    }
                } else if (selectionPosition != null) {
                    // Moves the caret back by the number of removed characters and clamps it to
                    // the new text. Caret 5, title length 7 and filtered length 5 give position 3.
                    // setText re-enters the watcher with the filtered text.
                    val position = selectionPosition + filtered!!.length - title!!.length
                    edt_live_title?.setText(filtered)
                    edt_live_title?.setSelection(Math.min(Math.max(0, position), filtered.length))
                }
                // Uses the same trim loop as above. The trimmed filtered text becomes title and is
                // pushed to the presenter.
                val text = filtered!!
                // 去掉首尾空白字符（<= ' '）
                var start = 0
                var end = text.length - 1
                var startFound = false
                while (start <= end) {
                    var isSpace: Boolean
                    if (startFound) isSpace = text[end] <= ' ' else isSpace = text[start] <= ' '
                    if (!startFound) if (!isSpace)
                        startFound = true
                    else
                        start++
                    else if (!isSpace)
                        break
                    else
                        end--
                }
                title = text.subSequence(start, end + 1).toString()
                mainPresenter.setTitle(title!!)
            }
        })
        iv_card_cover?.setOnClickListener(this)

        // 主播信息
        mainPresenter = MainPresenter(LiveDataSource(), this)
        mainPresenter.loadAnchorInfo()
        mainPresenter.onStart()

    }

    override fun onResume() {
        super.onResume()

        // RecordInfoManager is shared state. When shouldRefresh is set, its title and category are
        // copied into the views and the presenter once, then the flag is cleared.
        val instance = RecordInfoManager
        if (instance.shouldRefresh) {
            if (!TextUtils.isEmpty(instance.title)) {
                edt_live_title?.setText(instance.title)
            }
            if (!TextUtils.isEmpty(instance.categoryName)) {
                tvw_live_subject?.setText((instance.categoryName + "-" + instance.subCategoryName))
            }
            // 手动刷新CategotyList以及SubCategoryList
            val categotyList = mainPresenter.getCategoryList()
            // Edits the list objects the presenter already holds and sets them back. The
            // activity's category fields and enable flags are not changed here.
            categotyList!!.id = instance.categoryId
            categotyList.name = instance.categoryName
            mainPresenter.setCategoryList(categotyList)
            val subCategoryList = mainPresenter.getSubCategoryList()
            subCategoryList!!.subjectId = instance.subCategoryId.toInt()
            subCategoryList.subjectName = instance.subCategoryName
            mainPresenter.setSubCategoryList(subCategoryList)
            instance.shouldRefresh = false
        }
    }
    
    /**
     * Both flags are reset before the scan, so an empty array disables both modes. Values matching
     * neither LiveMode are ignored, and the two icons' enabled state mirrors the flags.
     */
    private fun initLiveType(startLiveWay: IntArray) {
        mRecordLiveEnable = false
        mCameraLiveEnable = false
        for (i in startLiveWay) {
            if (i == LiveMode.SCREEN.value) {
                mRecordLiveEnable = true
            } else if (i == LiveMode.CAMERA.value) {
                mCameraLiveEnable = true
            }
        }
        ivw_record_live?.isEnabled = mRecordLiveEnable
        ivw_camera_live?.isEnabled = mCameraLiveEnable
    }


    /**
     * These view references are assigned in onCreate and used by every UI update below.
     */
    var image_view_portrait: RoundedImageView? = null
    var image_view_status: ImageView? = null
    var text_view_room_number: TextView? = null
    var tv_partner: TextView? = null
    var edt_live_title: EditText? = null
    var fl_card_cover: View? = null

    /**
     * 摄像头直播控制
     */
    var llt_camera_live: View? = null
    /**
     * 录屏直播
     */
    var llt_record_live: View? = null
    /**
     * 直播频道和主题；例如(游戏-csgo)
     */
    var tvw_live_subject: TextView? = null
    var iv_card_cover: RoundedImageView? = null
    var tv_card_set_cover: TextView? = null

    var ivw_camera_live: ImageView? = null
    var ivw_record_live: ImageView? = null

    /**
     * Every click is refused while the anchor is not authorized. Statuses 0, 1 and 2 each show
     * their own toast, and any other unauthorized value returns without a message.
     */
    override fun onClick(v: View?) {
        if (!isUserAuthed) {
            when {
                anchorStatus === 0 -> { ToastUtils.showToast(this, R.string.pu_you_in_no_auth_state) }
                anchorStatus === 1 -> { ToastUtils.showToast(this, R.string.pu_you_in_authing_state) }
                anchorStatus === 2 -> { ToastUtils.showToast(this, R.string.pu_you_in_auth_failed_state) }
            }
            return
        }
        when(v?.id) {
            R.id.iv_card_cover -> {
                this.onClickSetCover()
            }
            // Passes the presenter's current selections to the subject picker. The chosen result
            // comes back in onActivityResult.
            R.id.tvw_live_subject -> {
                val channel = mainPresenter.getCategoryList()
                startActivityForResult(
                    SelectLiveSubjectActivity.createSelectLiveSubjectIntent(
                        this@LiveHomeActivity,
                        channel, mainPresenter.getSubCategoryList()
                    ), REQUEST_CODE_SELECT_LIVE_SUBJECT
                )
            }
            // Both live buttons first call liveTitleOrTypeIsEmpty, which shows its own toast when
            // it blocks.
            R.id.llt_record_live -> {
                if (!liveTitleOrTypeIsEmpty()) {
                    startScreenLive()
                }
            }
            R.id.llt_camera_live -> {
                if (!liveTitleOrTypeIsEmpty()) {
                    startCameraLive()
                }
            }
        }
    }

    /**
     * Only statuses 3 and 4 count as authorized.
     */
    private val isUserAuthed: Boolean
        get() = anchorStatus === 3 || anchorStatus === 4

    private fun onClickSetCover() {
        chooseCoverSheet = LiveChooseImageSheet(
            this,
            object : LiveImageChooseView.IChooseImageCallback {
                override fun getTitle() = getString(R.string.pu_choose_cover_tip)

                // Closes the sheet first. If any album permission is missing it requests them with
                // code 107 and stops; onPermissionsResult checks again and then calls chooseThumb.
                override fun onChooseFromAlbum() {
                    chooseCoverSheet?.dismiss()
                    if (PermissionCheck.lackPermissions(
                            this@LiveHomeActivity,
                            *ALBUM_PERMISSIONS
                        )
                    ) {
                        PermissionHelper
                            .with(this@LiveHomeActivity)
                            .code(REQUEST_CODE_PERMISSION_STORAGE_READ_WRITE)
                            .permission(ALBUM_PERMISSIONS)
                            .oneRequest(true)
                            .callback(this@LiveHomeActivity)
                            .request()
                        return
                    }
                    chooseThumb()
                }

                // The clear option is offered only when a saved cover info string exists.
                override fun showClear(): Boolean {
                    return !TextUtils.isEmpty(SharedPreferencesUtil.getString("prefer_camera_cover_info", ""))
                }

                // Empties both stored cover keys, the same ones the clip result writes, and
                // restores the placeholder image.
                override fun onClearCover() {
                    SharedPreferencesUtil.setString("prefer_camera_cover_info", "")
                    SharedPreferencesUtil.setString("prefer_camera_cover_path", "")
                    chooseCoverSheet?.dismiss()
                    iv_card_cover?.setImageDrawable(resources.getDrawable(R.drawable.pu_bg_upload_cover))
                    tv_card_set_cover?.visibility = View.GONE
                }

                override fun onClose() {
                    chooseCoverSheet?.dismiss()
                }
            })
        chooseCoverSheet!!.show()
    }

    /**
     * Fills the screen from the presenter's saved data. setText fires the title watcher, which
     * trims the text, filters it and sends it back to the presenter.
     */
    override fun onLoadInitData(title : String?, categoryList: CategoryList?, subCategoryList: SubCategoryList?, coverInfo : CoverInfo?, coverPath :String?) {
        this.title = title
        if (!TextUtils.isEmpty(title)) {
            edt_live_title?.setText(title)
        } else {
            edt_live_title?.setText("")
        }
        // Also copies channel ids and names into the fields and sets the live-mode enable flags.
        setChannelInfo(categoryList, subCategoryList)
        this.coverInfo = coverInfo
        if (!TextUtils.isEmpty(coverPath)) {
            showCover(coverPath)
        }
    }

    /**
     * Picks the partner entry whose partnerId equals the current user interaction's. If none
     * matches, a new PartnerInfo() is used instead. With an empty list, anchorStatus keeps its
     * previous value.
     */
    override fun onAnchorInfoLoaded(anchorInfo: ZTAnchorInfo) {
        ImageLoadHelper.bindImageView(image_view_portrait!!, anchorInfo.icon)

        val partnerInfoList = anchorInfo.partnerInfo
        if (!ListUtils.isEmpty(partnerInfoList)) {
            var partnerInfo = ZTAnchorInfo.PartnerInfo()
            for (info in partnerInfoList) {
                // 只选取与当前合作方id一致的房间信息
                val userInteraction = QYLiveTool.getUserInteraction()
                if (userInteraction != null
                    && info.partnerId == userInteraction.getPartnerId()
                ) {
                    partnerInfo = info
                    break
                }
            }
            // 更新房间号
            if (partnerInfo.liveStudioId > 0) {
                text_view_room_number?.setText(getString(R.string.pu_room_number) + partnerInfo.liveStudioId)
            } else {
                text_view_room_number?.setText(getString(R.string.pu_room_number) + "--")
            }
            // 更新合作方
            tv_partner?.visibility = View.VISIBLE
            tv_partner?.setText(partnerInfo.partnerName)
            // 更新主播状态
            anchorStatus = partnerInfo.anchorStatus
            when (anchorStatus) {
                0 -> { image_view_status?.setImageResource(R.drawable.pu_icon_auth_not_applied) }
                1 -> { image_view_status?.setImageResource(R.drawable.pu_icon_auth_process) }
                2 -> { image_view_status?.setImageResource(R.drawable.pu_icon_auth_failed) }
                3 -> { image_view_status?.setImageResource(R.drawable.pu_icon_authentic) }
                4 -> { image_view_status?.setImageResource(R.drawable.pu_icon_auth_forbidden) }
            }

            // INVISIBLE hides the cover card but keeps its layout space, unlike GONE.
            fl_card_cover?.visibility = if (partnerInfo.coverImageSwitcher == 1)
                View.VISIBLE
            else
                View.INVISIBLE
        } else {
            image_view_status?.setImageResource(R.drawable.pu_icon_auth_not_applied)
            text_view_room_number?.setText(getString(R.string.pu_room_number) + "--")
            tv_partner?.visibility = View.GONE
        }
    }

    override fun showMessage(msg: String?) {
        ToastUtils.showToast(this@LiveHomeActivity, msg)
    }

    /**
     * Returns true, after showing a toast, when the title is empty or only whitespace, or when no
     * category or subcategory is selected. Otherwise it returns false.
     */
    private fun liveTitleOrTypeIsEmpty() : Boolean {

        val title = edt_live_title?.text.toString()

        if (title.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.pu_input_live_title_tip))
            return true
        }

        val text = title
        // 去掉首尾空白字符（<= ' '）
        var start = 0
        var end = text.length - 1
        var startFound = false
        while (start <= end) {
            var isSpace: Boolean
            if (startFound) isSpace = text[end] <= ' ' else isSpace = text[start] <= ' '
            if (!startFound) if (!isSpace)
                startFound = true
            else
                start++
            else if (!isSpace) break else end--
        }
        // Uses the same trim loop as the watcher. For "   " the result is empty and the
        // whitespace-title toast is shown. The untrimmed title is what goes to the presenter
        // below.
        if (TextUtils.isEmpty(title.subSequence(start, end + 1).toString())) {
            ToastUtils.showToast(this, getString(R.string.pu_space_title))
            return true
        }

        mainPresenter.setTitle(title)

        val categoryList = mainPresenter.getCategoryList()
        if (categoryList == null) {
            ToastUtils.showToast(this, getString(R.string.pu_select_live_type))
            return true
        }

        val subCategoryList = mainPresenter.getSubCategoryList()
        if (subCategoryList == null) {
            ToastUtils.showToast(this, getString(R.string.pu_select_live_theme))
            return true
        }

        return false
    }

    /**
     * The first click passes true and requests only the missing permissions. The permission
     * callback calls again with false, so a second denial shows a toast instead of another
     * request.
     */
    private fun startCameraLive(checkPermission: Boolean = true) {
        if (!mCameraLiveEnable) {
            ToastUtils.showToast(this, getString(R.string.pu_can_not_camera_live_tip))
            return
        }

        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA)

        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission)
            }
        }

        val deniedPermission = deniedPermissions.toTypedArray()

        if (deniedPermission.isNotEmpty()) {
            if (checkPermission) {
                PermissionHelper
                    .with(this)
                    .code(CAMERA_PERMISSIONS_REQUEST_CODE)
                    .permission(deniedPermission)
                    .callback(this)
                    .request()
            } else {
                Toast.makeText(this, "No Permission", Toast.LENGTH_LONG).show()
            }
        } else {
            // Sends only the common info. The extra key matches the one the screen path uses.
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("extras_recordinfo_json", buildCommonInfo().toString())
            startActivity(intent)
        }
    }

    /**
     * Checks only the enable flag; this path requests no runtime permissions before launching.
     */
    private fun startScreenLive() {
        if (!mRecordLiveEnable) {
            ToastUtils.showToast(this, getString(R.string.pu_can_not_record_live_tip))
            return
        }
        val intent = Intent(this, ScreenActivity::class.java)
        intent.putExtra("extras_recordinfo_json", buildScreenRecordInfo())
        startActivity(intent)
    }

    /**
     * A null category shows the prompt and leaves the fields as they were. Otherwise the text
     * becomes "category-subject", for example "游戏-csgo", with a prompt in place of a missing
     * subject. A missing subcategory sets id 0 and an empty name and leaves the enable flags
     * unchanged.
     */
    private fun setChannelInfo(
        categoryList: CategoryList?,
        subCategoryList: SubCategoryList?
    ) {
        if (categoryList == null) {
            if (tvw_live_subject != null) {
                tvw_live_subject!!.text = getString(R.string.pu_select_live_type_and_theme_tip)
            }
        } else {
            tvw_live_subject?.text = categoryList.name
            tvw_live_subject?.append("-")
            if (subCategoryList == null) {
                tvw_live_subject?.append(getString(R.string.pu_select_subject_prompt))
            } else {
                tvw_live_subject?.append(subCategoryList.subjectName)
            }
            // 记录频道信息，用于构建直播信息
            categoryId = categoryList.id.toInt()
            categoryName = categoryList.name
            subCategoryId = subCategoryList?.subjectId ?: 0
            subCategoryName = subCategoryList?.subjectName ?: ""
            subCategoryList?.let { initLiveType(it.startLiveWay) }
        }
    }

    /**
     * Decodes the file on the calling thread. If decodeFile returns null, the image view is
     * cleared and the "set cover" label is still shown.
     */
    private fun showCover(path: String?) {
        if (path != null) {
            val bitmap = BitmapFactory.decodeFile(path)
            iv_card_cover?.setImageBitmap(bitmap)
            tv_card_set_cover?.visibility = View.VISIBLE
        }
    }

    private fun chooseThumb() {
        val intent = Intent(this, PhotoUploadActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SELECT_ALBUM)
    }

    /**
     * Hides the keyboard and moves focus to the subject view so the title field loses focus.
     */
    private fun onEnterPressed() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edt_live_title?.windowToken, 0)
        tvw_live_subject?.requestFocus()
    }

    /**
     * Handles three successful results. Anything else, including cancelled results, only reaches
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_LIVE_SUBJECT && resultCode == Activity.RESULT_OK) {
            // Either extra may be missing. Null values are stored in the presenter and make
            // setChannelInfo show its prompt.
            val categoryList = data?.getSerializableExtra("live_channel") as CategoryList?
            val subCategoryList = data?.getSerializableExtra("live_subject") as SubCategoryList?
            mainPresenter.setCategoryList(categoryList)
            mainPresenter.setSubCategoryList(subCategoryList)
            setChannelInfo(categoryList, subCategoryList)
        } else if (requestCode == REQUEST_CODE_SELECT_ALBUM && resultCode == Activity.RESULT_OK) {
            // Prefers the result's data Uri and otherwise parses the IMAGE_PATH extra. A missing
            // IMAGE_ID becomes an empty string before the clip screen starts.
            var uri = data?.data
            val imageId = data?.getStringExtra("IMAGE_ID")
            if (uri == null) {
                uri = Uri.parse(data?.getStringExtra("IMAGE_PATH"))
            }
            startActivityForResult(
                CoverUploadActivity.createPhotoClipIntent(
                    this@LiveHomeActivity,
                    uri, imageId ?: ""
                ), REQUEST_CODE_PHOTO_CLIP)
        } else if (requestCode == REQUEST_CODE_PHOTO_CLIP && resultCode == Activity.RESULT_OK) {
            // Stores the cover as JSON and its path under the same keys that showClear and
            // onClearCover read, then shows the clipped image.
            val imageUri = data?.getStringExtra("image_uri_cliped")
            val imageInfo = data?.getSerializableExtra("key_cover_info") as CoverInfo
            coverInfo = imageInfo
            SharedPreferencesUtil.setString("prefer_camera_cover_info", JSONUtils.toJson(imageInfo))
            SharedPreferencesUtil.setString("prefer_camera_cover_path", imageUri!!)
            showCover(imageUri)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The storage case checks permissions again instead of trusting allAllowed. The camera case
     * retries with checkPermission false, so permissions are never requested twice in a row.
     */
    override fun onPermissionsResult(requestCode: Int, allAllowed: Boolean) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_STORAGE_READ_WRITE -> {
                if (PermissionCheck.lackPermissions(this, *ALBUM_PERMISSIONS)) {
                    ToastUtils.showToast(this, R.string.pu_no_permission_tip)
                } else {
                    chooseThumb()
                }
            }
            CAMERA_PERMISSIONS_REQUEST_CODE -> {
                startCameraLive(false)
            }
        }
    }
}
