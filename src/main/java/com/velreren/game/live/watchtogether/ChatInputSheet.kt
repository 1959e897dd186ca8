/*
 * Builds a chat input dialog pinned to the bottom of the screen that sends plain text, a picked
 * image or a reply, handing each send to a ChatCallback. Construction inflates the layout into a
 * DecorView and wires the buttons and text watcher. It then places the content at the bottom of
 * the DecorView, creates the Dialog and asks for the soft keyboard after a short delay. show()
 * attaches the DecorView's global-layout listener, which debounces layout passes and reports
 * keyboard visibility to onBoardStateChanged; that method hides the sheet once the keyboard goes
 * away. hide() detaches the listener, dismisses the dialog and resets mCurStatus and
 * isKeyboardShowing, and is reached from the back key, dismissal, a tap on the DecorView itself
 * and an orientation change.
 */
package com.velreren.game.live.watchtogether

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.game.live.record.ReplyEnsureDialog

import uikit.InputMethodUtils
import app.live.ui.ToastUtils2

import util.DensityUtil as DensityUtils
import common.FileUtils

import span.ExpImageSpan

/**
 * A type of 1 opens the sheet in reply mode with the reply text shown; any other value starts in
 * text mode.
 */
open class ChatInputSheet(var ctx: AppCompatActivity, callback: ChatCallback, type: Int, reply: String) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status
    /**
     * Last keyboard visibility reported by the debounced layout check; it only changes when the
     * new value differs, so onBoardStateChanged fires once per transition, and hide() resets it.
     */
    var isKeyboardShowing = false
        protected set

    @Status
    protected var mCurStatus = 0
    protected var mInputDialog: Dialog? = null
    protected var mContentView: View? = null
    /**
     * Orientation captured when the DecorView is built; onConfigurationChanged compares new
     * configurations against it.
     */
    private var mConfigurationOri = 0
    private var mDecorView: DecorView? = null
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Set when the album picker opens; resumeInput() consumes it once and clears it.
     */
    var mIsNeedInputShow = false

    var mEtChatInput: EditText

    var mTvContentLimit: TextView

    var mBtnSend: TextView
    private var mIvChooseImg: ImageView
    private var mIvChoosedImg: RoundedImageView
    private var mIvDelChoosedImg: ImageView
    private var mGroupChoosedImg: ViewGroup
    var mGroupReply: ViewGroup
    var mTvReply: TextView
    private var mIvReplyClose: ImageView
    private var mRecordView: ImageView

    var mReply: String = reply

    var mIsImg = false

    /**
     * Gates showInput(); it starts true so the keyboard comes up after construction, then holds
     * whether the keyboard was up when the album picker was opened.
     */
    var mIsInputShow = true

    var mPicturePath = ""

    /**
     * Picked image size as "width_height", for example a 1080 by 1920 bitmap gives "1080_1920".
     */
    var mImgWh = ""

    // 1: text, 2: image, 3: reply
    var mType = 1

    var mHostId: Long = 0

    var mHostNickName = ""

    var textWatcher: TextWatcher

    var recordCallback: BottomLayoutView.RecordCallback? = null

    /**
     * 键盘内容高度的缓存
     */
    private var mKeyboardContentHeightCache = -1
    /**
     * Stores the host data that the record button forwards to recordCallback together with the
     * reply text.
     */
    fun setReplyMsgInfo(nickname: String, hostId: Long) {
        mHostNickName = nickname
        mHostId = hostId
    }

    // Snapshot of the showing state, taken once while the sheet is being built
    private val isShowing: Boolean = if (mInputDialog == null) {
        false
    } else mInputDialog!!.isShowing && mCurStatus != STATUS_UNKNOWN
    /**
     * Read from the current configuration on every access, so it follows rotations.
     */
    private val isLandscape: Boolean
        get() = ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun clearEditTextContent() {
        mEtChatInput.setText("")
    }

    /**
     * Leaves everything unchanged when FileUtils.isFileUri accepts the path; otherwise it decodes
     * the file, switches to image mode and enables sending even with empty text.
     */
    fun setPhoto(path: String) {
        //1.解码图片
        if (FileUtils.isFileUri(path)) {
            return
        }
        val bitmap = BitmapFactory.decodeFile(path)
        //2.准备发送
        mBtnSend.isEnabled = true
        mType = 2
        mImgWh = bitmap.width.toString() + "_" + bitmap.height
        mPicturePath = path
        mIvChoosedImg.setImageBitmap(bitmap)
        mGroupChoosedImg.visibility = View.VISIBLE
    }

    /**
     * The dialog's content is the DecorView, so mDecorView must already exist; the window spans
     * the full width, wraps its height, sits at the bottom and resizes for the keyboard, and dims
     * what is behind it only in portrait.
     */
    protected fun createInputDialog(): Dialog {
        val inputDialog = Dialog(ctx)
        val window = inputDialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        inputDialog.setContentView(mDecorView!!)
        val layout = WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, layout)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.setBackgroundDrawableResource(R.color.transparent)
        if (isLandscape) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        window.setGravity(Gravity.BOTTOM)
        window.setFormat(PixelFormat.RGBA_8888)
        // Back is consumed and routed to hide() so the status resets with the dismissal; other
        // keys return false and keep their default handling.
        inputDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hide()
                return@OnKeyListener true
            }
            false
        })
        inputDialog.setCanceledOnTouchOutside(true)
        // Dismissal by an outside tap also resets state through hide(); when hide() itself
        // dismisses, the second call finds the dialog no longer showing and does not dismiss
        // again.
        inputDialog.setOnDismissListener { hide() }
        return inputDialog
    }

    /**
     * Reuses the dialog built during construction; the layout listener is attached on every show
     * and detached in hide().
     */
    fun show() {
        if (mInputDialog == null) {
            mInputDialog = createInputDialog()
        }
        mDecorView!!.addOnGlobalLayoutListener()
        mInputDialog!!.show()
        mEtChatInput.requestFocus()
        mCurStatus = STATUS_KEYBOARD
    }

    /**
     * Any configuration change whose orientation differs from the recorded one closes the sheet.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (mConfigurationOri != newConfig.orientation) {
            hide()
        }
    }

    /**
     * True only while the dialog is on screen and the status is not STATUS_UNKNOWN.
     */
    fun isShowing(): Boolean {
        return if (if (mInputDialog != null) mInputDialog!!.isShowing else false) {
            mCurStatus != STATUS_UNKNOWN
        } else false
    }

    /**
     * Does nothing before the DecorView exists; it may run several times for one close (back key,
     * then the dismiss listener), and repeated calls only reset the same state.
     */
    fun hide() {
        if (mDecorView == null) {
            return
        }
        mDecorView!!.removeOnGlobalLayoutListener()
        if (mInputDialog != null) {
            if (mInputDialog!!.isShowing) mInputDialog!!.dismiss()
        }
        mCurStatus = STATUS_UNKNOWN
        isKeyboardShowing = false
    }

    /**
     * Converts the inflated view's params into RelativeLayout params that span the full width at
     * the bottom of the DecorView.
     */
    protected fun initView(view: View) {
        mContentView = view
        val params = mContentView!!.layoutParams
        val lp = RelativeLayout.LayoutParams(params)
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mDecorView!!.addView(mContentView, lp)
        if (mInputDialog == null) {
            mInputDialog = createInputDialog()
        }
    }

    private fun showKeyboard() {
        mCurStatus = STATUS_KEYBOARD
        showInput()
    }

    /**
     * The 300 ms delay lets the dialog window gain focus before the soft input is requested;
     * nothing is shown when mIsInputShow is false.
     */
    fun showInput() {
        if (mIsInputShow) {
            mEtChatInput.postDelayed({
                mEtChatInput.isFocusable = true
                mEtChatInput.isFocusableInTouchMode = true
                InputMethodUtils.showSoftInput(ctx, mEtChatInput)
            }, 300)
        }
    }

    /**
     * Root view of the dialog: it measures the keyboard from the window's visible frame and routes
     * key events.
     */
    inner class DecorView(context: Context?) : RelativeLayout(context) {
        private var isLand = false
        private var mWindowHeight = 0
        /**
         * Difference between the baseline height and the current visible height, for example 2000
         * - 1200 = 800 px.
         */
        var softKeyboardHeight = 0

        private val mWindowVisibleDisplayFrame = Rect()
        /**
         * The first pass, or the first pass after a rotation, records the visible height as the
         * baseline; later passes with a different height update softKeyboardHeight.
         */
        private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val isLand = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val height = rect.height()
            if (mWindowHeight == 0 || isLand != this@DecorView.isLand) {
                this@DecorView.isLand = isLand
                mWindowHeight = height
            } else {
                if (mWindowHeight != height) {
                    softKeyboardHeight = mWindowHeight - height
                }
            }
            // Each layout pass restarts the 100 ms timer, so only the last pass of a burst
            // evaluates keyboard state.
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 100L)
        }
        private val mRunnable: Runnable = object : Runnable {
            override fun run() {
                rootView.getWindowVisibleDisplayFrame(mWindowVisibleDisplayFrame)
                val isShowKeyboard = if (isShowing) {
                    // The keyboard counts as up when the frame bottom sits more than 100 dp above
                    // the screen height: with 2000 px and density 3 the limit is 1700, so a bottom
                    // of 1200 means shown.
                    mWindowVisibleDisplayFrame.bottom < (mDisplayMetrics?.heightPixels ?: 0) - mSupposeBoardHeight
                } else false
                // Computed only once, while the cache is not positive: for example decor height
                // 2000 and frame bottom 1200 give 800, plus content height 150, giving 950.
                if (isShowKeyboard && mKeyboardContentHeightCache <= 0) {
                    // Firstly, get the window's real height.
                    val windowHeight = ctx.window.decorView.height
                    // Secondly, get the height taken by the keyboard.
                    val keyboardHeight = windowHeight - mWindowVisibleDisplayFrame.bottom
                    // Thirdly, add the height of the input content.
                    mKeyboardContentHeightCache = keyboardHeight + mContentView!!.height
                }
                if (isShowKeyboard != isKeyboardShowing) {
                    isKeyboardShowing = isShowKeyboard
                    onBoardStateChanged(isKeyboardShowing)
                }
            }
        }
        private var mSupposeBoardHeight = DensityUtils.dp2px(100f)
        private var mDisplayMetrics: DisplayMetrics? = ctx.resources.displayMetrics

        fun addOnGlobalLayoutListener() {
            viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }

        fun removeOnGlobalLayoutListener() {
            viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }

        /**
         * Delete and Enter always go to the input field even when it lacks focus; every other key
         * goes to the activity.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (event.keyCode == KeyEvent.KEYCODE_DEL || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                return mEtChatInput.dispatchKeyEvent(event)
            }
            return ctx.dispatchKeyEvent(event)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            this@ChatInputSheet.onConfigurationChanged(newConfig)
        }

        /**
         * Taps that land on the DecorView rather than on the content close the sheet.
         */
        init {
            this@ChatInputSheet.mConfigurationOri = ctx.resources.configuration.orientation
            setOnClickListener { hide() }
        }
    }

    /**
     * A hidden keyboard closes the whole sheet; a shown keyboard re-requests input only while in
     * keyboard status.
     */
    fun onBoardStateChanged(boardVisible: Boolean) {
        if (!boardVisible) {
            hide()
        } else {
            if (mCurStatus == STATUS_KEYBOARD) {
                showKeyboard()
            }
        }
    }

    /**
     * Clears all callbacks posted to mHandler, including a pending keyboard-state check.
     */
    fun onDestroy() {
        if (isShowing) {
            mDecorView!!.removeOnGlobalLayoutListener()
            mInputDialog!!.dismiss()
        }
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Scales the bitmap to a height of 20 dp while keeping its aspect ratio: at density 3 a 60x40
     * bitmap becomes 60*60/40 = 90 px wide by 60 px high.
     */
    fun createExpImageSpan(
        context: Context,
        displayBitmap: Bitmap
    ): ExpImageSpan {
        val span = ExpImageSpan(context, displayBitmap, DensityUtils.dp2px(2f), DensityUtils.dp2px(2f))
        span.setSize(displayBitmap.width * DensityUtils.dp2px(20f) / displayBitmap.height, DensityUtils.dp2px(20f))
        return span
    }

    companion object {
        const val STATUS_UNKNOWN = 0
        const val STATUS_KEYBOARD = 1

        /**
         * Sends the confirmed reply with type 1 rather than 3, along with the field text and the
         * current picture path.
         */
        @JvmStatic
        fun confirmReplySend(dialog: ReplyEnsureDialog, callback: ChatCallback, sheet: ChatInputSheet) {
            dialog.dismiss()
            val content = sheet.mEtChatInput.text
            callback.onSend(content, sheet.mPicturePath, 1)
        }
    }

    /**
     * The DecorView is created first because initView() and createInputDialog() dereference it.
     */
    init {
        mDecorView = DecorView(ctx)
        val contentView = ctx.layoutInflater.inflate(R.layout.layout_chat_input_sheet, mDecorView, false)
        mEtChatInput = contentView.findViewById(R.id.et_input)
        mBtnSend = contentView.findViewById(R.id.tv_send)
        mIvChooseImg = contentView.findViewById(R.id.iv_to_choose)
        mTvContentLimit = contentView.findViewById(R.id.tv_content_limit)
        mIvChoosedImg = contentView.findViewById(R.id.iv_choosed_image)
        mIvDelChoosedImg = contentView.findViewById(R.id.iv_delete)
        mGroupChoosedImg = contentView.findViewById(R.id.photo_container)
        mGroupReply = contentView.findViewById(R.id.reply_container)
        mTvReply = contentView.findViewById(R.id.reply_content)
        mIvReplyClose = contentView.findViewById(R.id.reply_close)
        mRecordView = contentView.findViewById(R.id.iv_record)
        // Reply mode hides the image picker and preview and shows the record button.
        if (type == 1) {
            this.mType = 3
            mGroupReply.visibility = View.VISIBLE
            mGroupChoosedImg.visibility = View.GONE
            // The first two characters are covered by the reply icon span
            val spannableStrBuilder = SpannableStringBuilder(
                "iv" + reply
            )
            val replyBitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_star_reply)
            val span = createExpImageSpan(ctx, replyBitmap)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the icon span.
            spannableStrBuilder.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvReply.text = spannableStrBuilder
            mIvChoosedImg.visibility = View.GONE
            mIvChooseImg.visibility = View.INVISIBLE
            mRecordView.visibility = View.VISIBLE
        }
        // Forwards the reply passed to the constructor plus the host data from setReplyMsgInfo.
        mRecordView.setOnClickListener { v ->
            if (recordCallback != null) {
                recordCallback!!.onRecordClick(v, reply, mHostId, mHostNickName)
            }
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length, for example "12/50"; the tip toast appears
                // at 50 characters or more.
                mTvContentLimit.text = s.length.toString() + "/50"
                if (s.length > 49) {
                    ToastUtils2.showToastResource(ctx, R.string.watch_together_input_max_tip)
                }
                // Image mode allows sending with empty text; text and reply modes need at least
                // one character.
                mBtnSend.isEnabled = mType == 2 || !TextUtils.isEmpty(s)
            }
        }
        // Returns to text mode and hides the preview; the send button is re-evaluated only on the
        // next text change.
        mIvDelChoosedImg.setOnClickListener { v: View? ->
            mType = 1
            mIvChoosedImg.setImageBitmap(null)
            mGroupChoosedImg.visibility = View.INVISIBLE
        }
        // Leaving reply mode clears the reply, restores the image picker and hides the record
        // button.
        mIvReplyClose.setOnClickListener { v: View? ->
            mType = 1
            mTvReply.text = ""
            mReply = ""
            mGroupReply.visibility = View.GONE
            mIvChoosedImg.visibility = View.VISIBLE
            mIvChooseImg.visibility = View.VISIBLE
            mRecordView.visibility = View.GONE
        }
        // Records whether the keyboard was up so resumeInput() can restore it after the picker
        // returns.
        mIvChooseImg.setOnClickListener { v: View? ->
            mIsNeedInputShow = true
            mIsInputShow = InputMethodUtils.isSoftInputShowing(ctx)
            callback.onChooseFromAlbum()
        }
        // Replies go through a confirmation dialog first; text and image sends go straight to the
        // callback with the current mType.
        mBtnSend.setOnClickListener { v: View? ->
            if (mType == 3) {
                val dialog = ReplyEnsureDialog.newInstance(true)
                dialog.setOnConfirmListener { confirmReplySend(dialog, callback, this) }
                dialog.show(ctx.supportFragmentManager, "replyEnsureDialog")
            } else {
                val content = mEtChatInput.text
                callback.onSend(content, mPicturePath, mType)
            }
        }
        mEtChatInput.addTextChangedListener(textWatcher)
        initView(contentView)
        showInput()
    }

    /**
     * Implemented by the host to open the album, clear input and receive sends.
     */
    interface ChatCallback {
        fun onChooseFromAlbum()
        fun onClear()
        fun onSend(edt: Editable?, imagePath: String?, type: Int)
    }

    fun closeRecord() {
        mRecordView.visibility = View.GONE
    }

    /**
     * Restores input once after the album picker, and only if the keyboard was up when the picker
     * opened.
     */
    fun resumeInput() {
        if (mIsNeedInputShow) {
            showInput()
        }
        mIsNeedInputShow = false
    }
}
