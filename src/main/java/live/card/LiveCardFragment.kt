/*
 * Drives the live-stream setup screen: a ViewPager of cards where the streamer edits a title,
 * picks a channel and subject, sets a cover image and chooses how to go live. Cards come from
 * CardPresenter through onCardsLoaded. LiveCardManager holds the shared state (selected card, live
 * way, channel, subject, cover) that every handler here reads and writes. Title, subject and cover
 * edits flow from card views or from activity results into the presenter or manager, and then back
 * onto the current card view held in coverCard. The hosting screen is told through
 * LiveActionListener whether to start screen recording or camera preview and how to draw its start
 * button.
 */
package live.card

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import app.analytics.EventTracker
import app.live.ui.AnchorAuthHelper
import app.live.ui.PermissionUtils
import app.live.ui.ToastUtils2
import app.util.XmlCharFilter
import cardlist.CardListView
import cardlist.CardPresenter
import com.velreren.data.result.live.LiveMode
import com.velreren.game.live.LiveApplication
import com.velreren.game.live.R
import com.velreren.game.live.activity.MainActivity
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.game.live.card.DeleteCardSheet
import com.velreren.game.live.card.ImageChooseSheet
import com.velreren.game.live.card.LiveDeleteCardView
import com.velreren.game.live.card.LiveImageChooseView
import com.velreren.game.live.card.LiveTypeSheet
import com.velreren.game.live.mvp.livecard.LiveCardData
import com.velreren.game.live.ui.indicator.CardIndicator
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.main.SelectLiveSubjectActivity
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.main.upload.CoverUploadActivity
import com.velreren.live.push.ui.main.upload.ImageClipActivity
import com.velreren.live.push.ui.main.upload.PhotoUploadActivity
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.permission.PermissionCallback
import com.velreren.live.push.ui.permission.PermissionHelper
import live.adapter.LiveTypeViewHolder
import livecard.CardPagerAdapter
import livecard.LiveCardManager
import livecard.LiveCardManager.LiveCardListener
import prefs.PrefUtil

/**
 * Lifecycle order matters: the presenter is created in onCreate, the views are bound in
 * onCreateView, and cards are loaded and the manager listener registered in onViewCreated, so
 * every callback below assumes presenter and cardPager already exist.
 */
class LiveCardFragment : BaseFragment(), CardListView, LiveCardListener, PermissionCallback {
    companion object {
        fun newInstance(): LiveCardFragment {
            return LiveCardFragment()
        }

        /**
         * Computed once when the class loads: media read permissions on API 33 and up, and the
         * legacy external-storage pair on older releases; both the permission request and the
         * check in onPermissionsResult use this same array.
         */
        val permissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf<String>(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) else arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }

    /**
     * Callbacks to the host: startRecording and startPreview are picked by startLiveByMode, and
     * setStartButton receives the button label, whether the live way can be changed, and whether
     * the button is visible.
     */
    interface LiveActionListener {
        fun startRecording()

        fun startPreview()

        fun setStartButton(value: String, canChanged: Boolean, visibility: Boolean)
    }

    //region params

    private var coverCard: CardView? = null
    /**
     * lateinit, assigned in onCreateView; reading it before then throws.
     */
    private lateinit var cardPager: ViewPager
    /**
     * Set on every bind and refresh; read by the subject, title, cover and keyboard code to find
     * child views of the card currently shown.
     */
    private var cardIndicator: CardIndicator? = null
    private lateinit var rootView: View
    private var presenter: CardPresenter? = null
    private var pagerAdapter: CardPagerAdapter? = null
    private var cardDialog: LiveTypeSheet? = null
    private var coverChooser: ImageChooseSheet? = null
    private var deleteDialog: DeleteCardSheet? = null

    /**
     * Set by the host; each start-button update is skipped while this is null.
     */
    var listener: LiveActionListener? = null

    private val logTag: String = LiveCardFragment::class.java.simpleName

    /**
     * Decides whether a picked image goes to ImageClipActivity or to CoverUploadActivity under
     * request 114, and whether the 114 result is stored as the cover.
     */
    private var useImageClip = false //默认不使用编辑截图

    //endregion

    //region utils

    private fun launchPhotoUpload() {
        // Request code 113 routes the picked image back into the 113 branch of onActivityResult.
        val intent = Intent(context, PhotoUploadActivity::class.java)
        startActivityForResult(intent, 113)
    }

    /**
     * Removes the card through the presenter and then redraws the pager; it is used only as the
     * confirm action of the delete sheet.
     */
    private fun saveCard(data: LiveCardData) {
        presenter?.deleteCard(data)
        refreshCardViews()
    }

    /**
     * Builds a fresh adapter for the loaded list and wires every card callback before handing it
     * to the pager, so no click, edit or page change can arrive without a handler.
     */
    private fun bindCards(list: MutableList<LiveCardData>) {
        cardIndicator?.setCount(list.size, 0)
        pagerAdapter = CardPagerAdapter(list)
        pagerAdapter?.setActivity(activity)
        // Each tap first goes through the anchor auth check; when requireAuth returns true the tap
        // is swallowed and nothing opens.
        pagerAdapter?.setOnItemClickListener { v ->
            if (AnchorAuthHelper.requireAuth(activity!!)) {
                return@setOnItemClickListener
            }
            when (v?.id) {
                R.id.tv_card_subject -> openSubjectSelector()
                R.id.tv_card_set_cover -> showCoverChooser()
                R.id.rl_card_theater_operation -> startLiveByMode()
            }
        }

        // Returning true consumes the Done or Enter key so the title field does not insert a line
        // break; the keyboard is hidden instead.
        pagerAdapter?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                hideKeyboard()
                true
            } else {
                false
            }
        }

        // Only ACTION_UP gets an auth check, and its result decides whether the touch is consumed.
        pagerAdapter?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                AnchorAuthHelper.requireAuth(activity!!)
            } else {
                false
            }
        }

        pagerAdapter?.setTitleWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after each title edit: it handles a trailing newline, strips characters the XML
            // filter rejects, enforces the 24-character limit, updates the counter and pushes the
            // trimmed title to the presenter.
            override fun afterTextChanged(s: Editable) {
                val title = coverCard?.findViewById<EditText>(R.id.et_card_title)
                val indicator = coverCard?.findViewById<TextView>(R.id.tv_card_title_length)

                // A newline typed last is treated as "done": it is removed, the trimmed text is
                // saved and the method returns before the filter and length checks run.
                val titleStr = if (s.isNotEmpty() && '\n' == s[s.length - 1]) {
                    s.delete(s.length - 1, s.length) //删除换行符
                    presenter?.setTitle(s.toString().trim { it <= ' ' }) //保存到规定格式

                    hideKeyboard() //收起键盘

                    return
                } else {
                    s.toString()
                }

                val selectionStart = title?.selectionStart
                // The filter result is kept only when it is non-null; on null the edit is left as
                // typed and nothing is saved.
                val filteredCharSequence = XmlCharFilter.filterInvalidXmlChars(titleStr) ?: return

                if (titleStr == filteredCharSequence) {
                    // The 24-character limit applies only when the filter removed nothing; the
                    // extra characters are cut from the end and the title is not saved on this
                    // pass.
                    if (s.length > 24) {
                        s.delete(24, s.length)
                        ToastUtils2.showToastMessage(
                            context,
                            resources.getString(R.string.title_too_long, 24)
                        )
                        return
                    }
                } else if (selectionStart != null) {
                    // Moves the cursor back by the number of characters removed. Example: 10 typed
                    // characters with one dropped and the cursor at 10 gives max(0, 10 + 9 - 10) =
                    // 9, then min(9, 9) = 9.
                    val correctSelectionStart: Int =
                        Math.max(0, selectionStart + filteredCharSequence.length - titleStr.length)
                    title?.setText(filteredCharSequence)
                    title?.setSelection(Math.min(correctSelectionStart, filteredCharSequence.length))
                }

                // The counter shows characters left out of 24 after trimming; for " hello " it
                // shows 24 - 5 = 19.
                indicator?.text = "${24 - filteredCharSequence.trim { it <= ' ' }.length}"

                presenter?.setTitle(filteredCharSequence.trim { it <= ' ' }) // presenter trim
            }
        })

        pagerAdapter?.setCardEventListener(object : CardPagerAdapter.CardEventListener {
            // The adapter reports each card view it builds, so coverCard follows the card the
            // adapter last readied.
            override fun onCardReady(view: CardView?) {
                coverCard = view
            }

            override fun onCardDelete(item: LiveCardData) {
                showDeleteDialog(item)
            }

            // After adding, the pager is redrawn and the indicator count is set from the manager,
            // not from the adapter list.
            override fun onCardAdd(item: LiveCardData) {
                presenter?.addCard(item)
                refreshCardViews()
                cardIndicator?.updateCount(LiveCardManager.getCardCount())
            }
        })

        cardPager.setAdapter(pagerAdapter)
        // Keeping four pages off screen keeps nearby cards built, so their views and entered text
        // stay alive while swiping.
        cardPager.setOffscreenPageLimit(4)
        cardPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selection is written to LiveCardManager first, so the live-way label read below
            // belongs to the newly selected card.
            override fun onPageSelected(position: Int) {
                LiveCardManager.selectCard(position)
                cardIndicator?.setSelectedIndex(position)
                MainActivity.setStartLiveDirectly(false) //此处是直接开播标志位
                listener?.apply {
                    val title = LiveTypeViewHolder.getLiveModeLabel(
                        context, LiveCardManager.getSelectedLiveWay()
                    )
                    val liveWays = LiveCardManager.getSupportLiveWays()
                    // The live way can be changed only when more than one is supported, and the
                    // button is hidden on the last card. Example: with 3 cards, position 2 hides
                    // it.
                    setStartButton(
                        title,
                        (liveWays?.size ?: 0) > 1,
                        position != LiveCardManager.getCards().size - 1
                    )
                }

                LogUtils.d(
                    logTag, "select page index = " + position + ", card id = "
                            + coverCard
                )
            }
        })

        // Starts on the first card without animation, matching the indicator set to index 0 above.
        cardPager.setCurrentItem(0, false)
    }

    /**
     * Picks the start path from the manager's selected live way; any value other than screen or
     * camera reports an event and shows a toast asking for a live type.
     */
    private fun startLiveByMode() {
        val mode = LiveCardManager.getSelectedLiveWay()
        if (mode == LiveMode.SCREEN.value) {
            startScreenLive()
        } else if (mode == LiveMode.CAMERA.value) {
            startCameraPreview()
        } else {
            EventTracker.instance.reportBlock("live_setting", "info_setting")
            ToastUtils2.showToastMessage(activity, getString(R.string.select_live_type))
        }
    }

    private fun startCameraPreview() {
        EventTracker.instance.reportBlock("live_preview", "info_setting")
        listener?.startPreview()
    }

    private fun startScreenLive() {
        EventTracker.instance.reportBlock("recording_live_setting", "live_setting")
        listener?.startRecording()
    }

    private fun showCoverChooser() {
        EventTracker.instance.reportBlock("change_cover_image", "live_setting")
        // A new sheet is built on every call and kept in coverChooser so its callbacks and
        // onDestroy can dismiss it.
        coverChooser = ImageChooseSheet(activity, object : LiveImageChooseView.ImageChooseCallback {
            override fun onChooseFromAlbum() {
                coverChooser?.dismiss()
                useImageClip = false //相册选取的避免使用编辑截图
                if (PermissionUtils.hasAnyPermission(context, *permissions)) {
                    // Request code 107 is the one onPermissionsResult reacts to.
                    PermissionHelper.with(context)
                        .code(107)
                        .permission(permissions)
                        .oneRequest(true)
                        .callback(this@LiveCardFragment)
                        .request()
                } else {
                    launchPhotoUpload()
                }
            }

            // Clears both the stored cover path and cover info, then shows the default drawable on
            // the current card.
            override fun onClearCover() {
                LiveCardManager.setCoverPath("")
                LiveCardManager.setCoverInfo(null)
                coverChooser?.dismiss()
                coverCard?.run {
                    val coverImage = findViewById<ImageView>(R.id.iv_card_cover)
                    coverImage?.setImageDrawable(
                        this@LiveCardFragment.resources.getDrawable(R.drawable.bg_live_cover_default)
                    )
                }
            }

            override fun onClose() {
                coverChooser?.dismiss()
            }

            override fun getTitle(): String {
                return getString(R.string.choose_cover_tip)
            }

            // The clear option depends only on stored cover info; a cover path with no info does
            // not show it.
            override fun showClear(): Boolean {
                // 有封面则显示清除选项
                return LiveCardManager.getCoverInfo() != null
            }
        })

        coverChooser?.show()
    }

    private fun openSubjectSelector() {
        // Request code 112; the current channel and subject are passed in so the picker can open
        // with them preselected.
        startActivityForResult(
            SelectLiveSubjectActivity.createSelectLiveSubjectIntent(
                context,
                LiveCardManager.getLiveChannel(),
                LiveCardManager.getSubCategoryList()
            ),
            112
        )
    }

    private fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The title field's window token is used when a card view exists; afterwards focus moves
        // to the card so the field no longer holds it.
        imm.hideSoftInputFromWindow(
            if (null != coverCard) coverCard!!.findViewById<EditText>(R.id.et_card_title)?.windowToken else null,
            0
        )
        coverCard?.requestFocus()
    }

    private fun showDeleteDialog(data: LiveCardData) {
        // On confirm the card is removed before the sheet closes and the toast shows; cancel only
        // closes the sheet.
        deleteDialog = DeleteCardSheet(activity, object : LiveDeleteCardView.DeleteCardCallback {
            override fun onCancel() {
                deleteDialog?.dismiss()
            }

            override fun onDelete() {
                saveCard(data)
                deleteDialog?.dismiss()
                ToastUtils2.showToastMessage(activity, getString(R.string.delete_success))
            }
        })

        deleteDialog?.show()
    }
    //endregion

    //region object utils

    private fun updateStartButton(subCategoryList: SubCategoryList?) {
        // Starts from the default button text; a subject that lists live ways stores them, selects
        // the first and relabels the button with that way.
        var buttonTitle = getString(R.string.button_start_live_text)
        if (null != subCategoryList) {
            subCategoryList.startLiveWay?.let {
                LiveCardManager.setSupportLiveWays(it)
                val liveWays = LiveCardManager.getSupportLiveWays()!!
                if (liveWays.isNotEmpty()) {
                    LiveCardManager.setSelectedLiveWay(liveWays.get(0))
                    // The first supported way is also pushed onto the current card view so it
                    // matches the manager.
                    pagerAdapter?.setLiveWay(coverCard, liveWays.get(0))
                }

                buttonTitle =
                    LiveTypeViewHolder.getLiveModeLabel(context, LiveCardManager.getSelectedLiveWay())
            }
        }
        listener?.apply {
            val liveWays = LiveCardManager.getSupportLiveWays()
            // Here the live way counts as changeable whenever any way exists, while the
            // page-change and refresh paths require more than one; visibility is always true.
            setStartButton(buttonTitle, liveWays != null && liveWays.isNotEmpty(), true)
        }
    }

    /**
     * Refreshes the start button first, then writes "channel-subject" onto the card, or "channel-"
     * plus a prompt when no subject is set, or a combined tip when no channel is set.
     */
    private fun updateSubjectText(
        categoryList: CategoryList?,
        subCategoryList: SubCategoryList?
    ) {
        updateStartButton(subCategoryList)

        val subjectText = coverCard?.findViewById<TextView>(R.id.tv_card_subject)

        categoryList?.let {
            subjectText?.text = it.name
            subjectText?.append("-")

            if (null == subCategoryList) {
                subjectText?.append(getString(R.string.select_subject_prompt))
            } else {
                subjectText?.append(subCategoryList.subjectName)
            }
        } ?:
        // 没选择类型时，显示选择类型和主题的提示语
        subjectText?.setText(getString(R.string.select_live_type_and_theme_tip))
    }

    /**
     * Decodes the local file synchronously on the calling thread and puts it on the current card;
     * a null path leaves the image as it was.
     */
    private fun showCoverImage(imgUri: String?) {
        imgUri?.let {
            val coverBitmap = BitmapFactory.decodeFile(it)
            coverCard?.findViewById<ImageView>(R.id.iv_card_cover)?.setImageBitmap(coverBitmap)
        }
    }
    //endregion

    //region callback
    override fun onCardsLoaded(liveCardData: MutableList<LiveCardData>) {
        // The adapter is rebuilt from scratch on every load, so this also runs each time the
        // manager reports a change.
        bindCards(liveCardData)

        // Reading the current card and the start-button state is deferred by 50 ms rather than
        // done right after binding; the button is shown only when more than one card exists.
        rootView.postDelayed({
            coverCard = pagerAdapter?.getCurrentCard()
            listener?.apply {
                val title = LiveTypeViewHolder.getLiveModeLabel(
                    context, LiveCardManager.getSelectedLiveWay()
                )
                val liveWays = LiveCardManager.getSupportLiveWays()
                setStartButton(
                    title,
                    (liveWays?.size ?: 0) > 1,
                    LiveCardManager.getCardCount() > 1
                )
            }
        }, 50)
    }

    /**
     * Applies the given sub type as the live way of the current card view.
     */
    fun selectCardPage(subType: Int) {
        pagerAdapter?.setLiveWay(coverCard, subType)
    }

    //endregion

    /************************************************************************
     *    继承更新
     */
    //region override
    override fun getContentViewId(): Int {
        return R.layout.layout_fragment_live_card
    }

    /**
     * Handles results from the subject picker (112), photo upload (113), clip or cover upload
     * (114) and code 119, which only redraws the cards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(logTag, "card fragment onActivityResult called")
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // RESULT_OK applies the chosen channel and subject and resets the title field from the
            // manager; RESULT_FIRST_USER only syncs the category list.
            112 -> {
                if (Activity.RESULT_OK == resultCode) {
                    val subCategoryList = data?.getSerializableExtra("live_subject") as SubCategoryList?
                    val channel = data?.getSerializableExtra("live_channel") as CategoryList?
                    val types = data?.getSerializableExtra("live_category") as ArrayList<CategoryList>?
                    val coverTitle = coverCard?.findViewById<EditText>(R.id.et_card_title)
                    coverTitle?.setText(LiveCardManager.getLiveTitle())
                    presenter?.setSubCategory(subCategoryList)
                    presenter?.setLiveChannel(channel)
                    updateSubjectText(channel, subCategoryList)

                    // The pager is redrawn only when syncWithCategories reports a change.
                    if (null != types && LiveCardManager.syncWithCategories(types)) {
                        refreshCardViews()
                    }
                } else if (Activity.RESULT_FIRST_USER == resultCode) {
                    val types = data?.getSerializableExtra("live_category") as ArrayList<CategoryList>?
                    if (null != types && LiveCardManager.syncWithCategories(types)) {
                        refreshCardViews()
                    }
                }
            }
            113 -> if (Activity.RESULT_OK == resultCode) {
                // The image URI comes from the result data, or else from the IMAGE_PATH extra; a
                // missing image id is passed on as an empty string.
                var imageUri = data?.data
                val pid = data?.getStringExtra("IMAGE_ID")
                if (imageUri == null) {
                    imageUri = Uri.parse(data?.getStringExtra("IMAGE_PATH"))
                }

                if (useImageClip) {
                    startActivityForResult(
                        ImageClipActivity.createImageClipIntent(
                            context!!,
                            imageUri!!,
                            pid ?: ""
                        ), 114
                    )
                } else {
                    startActivityForResult(
                        CoverUploadActivity.createPhotoClipIntent(context, imageUri, pid ?: ""), 114
                    )
                }
            }
            // In the clip flow the result only resets the flag; otherwise the cropped path and
            // cover info are stored in the manager and shown on the card.
            114 -> {
                if (Activity.RESULT_OK == resultCode) {
                    val cropImage = data?.getStringExtra("image_uri_cliped")

                    if (useImageClip) {
                        useImageClip = false //复原图片上传
                        return
                    }

                    val coverInfo = data?.getSerializableExtra("key_cover_info") as CoverInfo

                    LiveCardManager.setCoverPath(cropImage)
                    LiveCardManager.setCoverInfo(coverInfo)

                    showCoverImage(cropImage)
                }
            }
            119 -> if (Activity.RESULT_OK == resultCode) {
                refreshCardViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, so onCardsLoaded is called back here.
        presenter = CardPresenter(this, LiveDataSource())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment inflates the layout from getContentViewId; the non-null assertion
        // expects it to return a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        cardPager = view!!.findViewById(R.id.live_card_pager)
        cardIndicator = view.findViewById(R.id.iv_card_indicator)
        rootView = view.findViewById(R.id.root)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the addListener in onViewCreated so the manager stops calling onChanged on this
        // fragment.
        LiveCardManager.removeListener(this)

        cardDialog?.dismiss()
        coverChooser?.dismiss()
        deleteDialog?.dismiss()

        // Dropping the sheets after dismissing them stops them keeping the activity they were
        // built with.
        cardDialog = null
        coverChooser = null
        deleteDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Card state in the manager is saved each time the screen goes to the background.
        LiveCardManager.save()
    }

    override fun onPermissionsResult(code: Int, allGranted: Boolean) {
        // Only code 107 is handled here, which is the code the cover chooser requests with.
        if (107 == code) {
            if (!PermissionUtils.hasAnyPermission(context, *permissions)) {
                launchPhotoUpload()
            } else {
                ToastUtils2.showToastResource(activity, R.string.no_permission_tip)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // RecordInfoManager's refresh flag is used once: its category, subject and title are
        // copied onto the current card and into the manager, then the flag is cleared.
        if (RecordInfoManager.shouldRefresh) {
            pagerAdapter?.updateCardInfo(
                coverCard, RecordInfoManager.categoryName,
                RecordInfoManager.subCategoryName, RecordInfoManager.title
            )

            val channel = LiveCardManager.getLiveChannel()
            // If no channel or subject is stored yet, the field copies are skipped and the null is
            // written back unchanged.
            channel?.id = RecordInfoManager.categoryId
            channel?.name = RecordInfoManager.categoryName
            LiveCardManager.setLiveChannel(channel)

            val subCategory = LiveCardManager.getSubCategoryList()
            subCategory?.subjectId = RecordInfoManager.subCategoryId.toInt()
            subCategory?.subjectName = RecordInfoManager.subCategoryName
            LiveCardManager.setSubCategoryList(subCategory)

            // The description is saved under the "prefer_announcement" key in the app preferences.
            PrefUtil.putString(
                LiveApplication.getAppContext(), "prefer_announcement", RecordInfoManager.description
            )

            RecordInfoManager.shouldRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cards are loaded before the listener is registered; later changes from the manager
        // reload them through onChanged.
        presenter?.loadCards()

        // register listener
        LiveCardManager.addListener(this)
    }

    /**
     * Any change reported by LiveCardManager reloads the whole card list, which rebuilds the
     * adapter in bindCards.
     */
    override fun onChanged() {
        presenter?.loadCards()
    }

    //endregion

    fun refreshCardViews() {
        pagerAdapter?.notifyDataSetChanged()
        coverCard = pagerAdapter?.getCurrentCard()
        cardIndicator?.updateCount(LiveCardManager.getCardCount())
        rootView.post {
            listener?.apply {
                val title =
                    LiveTypeViewHolder.getLiveModeLabel(context, LiveCardManager.getSelectedLiveWay())
                val liveWays = LiveCardManager.getSupportLiveWays()
                // The button stays visible unless the manager reports the last card as selected,
                // and the live way can change only with more than one supported way.
                setStartButton(title, (liveWays?.size ?: 0) > 1, !LiveCardManager.isLastCard())
            }
        }
    }
}
