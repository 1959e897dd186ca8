/*
 * Supplies the pages of the live-setup card carousel to a ViewPager. Each LiveCardData becomes
 * either an editable card page or, for type 2, an add page, and the inflated view itself serves as
 * the page key. The host must set the click, editor, touch, text-watcher and card-event listeners
 * before any page is created, since bindCard and setPrimaryItem read those lateinit fields.
 * setPrimaryItem records the current page as cardView and announces it through onCardReady. The
 * companion helpers check delete and add taps against LiveCardManager and the card count.
 */
package livecard

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.live.ui.ToastUtils2
import com.velreren.data.result.live.LiveMode
import com.velreren.game.live.R
import com.velreren.game.live.mvp.livecard.LiveCardData
import anchor.AnchorInfoManager

/**
 * 开播准备界面的PagerAdapter
 */
class CardPagerAdapter (data: List<LiveCardData>) : PagerAdapter() {
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    private var activity: Activity? = null

    lateinit var listener: View.OnClickListener

    lateinit var callback: CardEventListener

    lateinit var editorActionListener:TextView.OnEditorActionListener

    lateinit var touchListener: View.OnTouchListener

    lateinit var textWatcher: TextWatcher

    /**
     * This is the list given at construction; getCount and instantiateItem read it by position,
     * and onAddClick checks its size.
     */
    private var cards: List<LiveCardData> = data
    /**
     * Set only in setPrimaryItem, so it is null until the ViewPager first chooses a primary page.
     */
    var cardView: CardView? = null
        private set

    /**
     * With a null root every step is skipped. Screen mode shows the screen-record setting text,
     * camera mode shows the camera preview text, and any other value shows the generic live
     * settings text.
     */
    fun setLiveWayText(cardRootView: View?, liveWay: Int) {
        val tvLiveOperation = if (cardRootView != null) cardRootView.findViewById<TextView>(R.id.tv_card_live_operation)
            else null
        if (tvLiveOperation != null) {
            tvLiveOperation.setTextColor(ContextCompat.getColor(cardRootView!!.context, R.color.text_card_title))
        }
        val context: Context? = cardRootView?.context
        if (liveWay == LiveMode.SCREEN.getValue()) {
            tvLiveOperation?.text = context?.getString(R.string.screen_record_setting)
        } else if (liveWay == LiveMode.CAMERA.getValue()) {
            tvLiveOperation?.text = context?.getString(R.string.camera_record_preview)
        } else {
            tvLiveOperation?.text = context?.getString(R.string.live_settings)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    @LayoutRes
    private fun getLayoutRes(data: LiveCardData): Int {
        // Type 2 uses the add layout; every other type, including types bindCard does not handle,
        // gets the regular card layout.
        return if (data.type == 2) {
            R.layout.layout_live_card_item_add
        } else R.layout.layout_live_card_item

    }

    private fun bindCard(position: Int, data: LiveCardData, view: View) {
        // Only types 1 and 2 are bound, so a page of any other type is inflated but gets no data
        // or listeners. For type 1, liveTitle must be non-null, and the counter shows 24 minus its
        // length, e.g. 14 for a 10-character title.
        if (data.type == 1) {
            val mTheaterSubject = view.findViewById<TextView>(R.id.tv_card_subject)
            val mIvTheaterCover = view.findViewById<ImageView>(R.id.iv_card_cover)
            val mTvCardLiveTitle = view.findViewById<EditText>(R.id.et_card_title)
            val mTvLiveTitleValid = view.findViewById<TextView>(R.id.tv_card_title_length)
            val mTvSetCover = view.findViewById<TextView>(R.id.tv_card_set_cover)
            val mIvDelete = view.findViewById<ImageView>(R.id.iv_card_delete)
            val mRlRightTop = view.findViewById<RelativeLayout>(R.id.rl_card_theater_operation)
            val mFlCover = view.findViewById<FrameLayout>(R.id.fl_card_cover)
            val typeName: String = data.getChannelString()
            val subjectName: String = data.getSubjectString()
            setSubjectText(typeName, subjectName, mTheaterSubject!!)
            mTheaterSubject.setOnClickListener(listener)

            mTvCardLiveTitle.setText(data.liveTitle)

            // The cover frame and the set-cover button are both shown only when AnchorInfoManager
            // reports covers enabled. A non-empty coverPath is decoded from file; otherwise the
            // default cover is shown.
            if (AnchorInfoManager.getInstance().isCoverEnabled()) {
                mFlCover.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.coverPath)) {
                    mIvTheaterCover.setImageBitmap(BitmapFactory.decodeFile(data.coverPath))
                } else {
                    mIvTheaterCover.setImageDrawable(view.resources.getDrawable(R.drawable.bg_live_cover_default))
                }
            } else {
                mFlCover.visibility = View.GONE
            }

            mTvSetCover.setOnClickListener(listener)
            mTvSetCover.visibility = if (AnchorInfoManager.getInstance().isCoverEnabled()) View.VISIBLE else View.GONE

            setLiveWayText(view, data.selectedLiveWay)

            mRlRightTop.setOnClickListener(listener)

            // The click captures this page's position, which onDeleteClick compares with the
            // current card index.
            mIvDelete.setOnClickListener { v ->     onDeleteClick(position,this,data,  v) }

            // The delete icon is hidden exactly when LiveCardManager reports a card count of 2.
            mIvDelete.visibility = if (LiveCardManager.getCardCount() != 2) View.VISIBLE else View.GONE
            mTvCardLiveTitle.addTextChangedListener(textWatcher)

            mTvCardLiveTitle.setOnEditorActionListener(editorActionListener)
            mTvCardLiveTitle.setOnTouchListener(touchListener)
            // 标题剩余可输入字数
            mTvLiveTitleValid.text = "" + (24 - data.liveTitle!!.length)


        } else if (data.type == 2) {
            // The add page wires only its add button; onAddClick then chooses between the limit
            // toast and a new card.
            view.findViewById<ImageView>(R.id.iv_card_add).setOnClickListener { v ->onAddClick(this, view, v) }

        }
    }

    /**
     * An empty channel shows the type-and-theme tip, and an empty subject shows the channel
     * followed by a prompt. When both are present, "Music" and "Pop" give "Music-Pop".
     */
    private fun setSubjectText(channelName: String, subjectName: String, tvSubjectName: TextView) {
        if (TextUtils.isEmpty(channelName)) {
            tvSubjectName.text = tvSubjectName.context.getString(R.string.select_live_type_and_theme_tip)
        } else {
            // 找不到分区时显示提示文字
            if (TextUtils.isEmpty(subjectName)){
                tvSubjectName.text = channelName + "-" + tvSubjectName.context.getString(R.string.select_subject_prompt)
            }
            else {
                tvSubjectName.text = "$channelName-$subjectName"
            }
        }
    }

    override fun getCount(): Int {
        return cards.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager drop and re-create every page on notifyDataSetChanged,
        // so changes to the cards appear after the next notification.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without attaching, then added to the container here, because
        // instantiateItem must attach it itself and return it as the key.
        val view = LayoutInflater.from(container.context).inflate(getLayoutRes(cards[position]), container, false)
        val data = cards[position]
        bindCard(position, data, view!!)
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Every page root must be a CardView or this cast throws. onCardReady fires on every call,
        // not only when the page changes.
        cardView = `object` as CardView
        callback.onCardReady(cardView)
    }

    /**
     * A null view, or a missing subject or title field, skips that part. Setting the title text
     * also fires the text watcher attached in bindCard.
     */
    fun updateCardInfo(view: View?, channelName: String, subjectName: String, title: String) {
        val tvSubject = if (view != null) view.findViewById<TextView>(R.id.tv_card_subject) else null
        val etTitle: TextView? = if (view != null) view.findViewById<EditText>(R.id.et_card_title) else null
        if (tvSubject != null) {
            setSubjectText(channelName, subjectName, tvSubject)
        }
        if (etTitle != null) {
            etTitle.setText(title)
        }
    }

    fun setOnItemClickListener(l: View.OnClickListener) {
        listener = l
    }

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        editorActionListener = l
    }

    fun setOnTouchListener(l: View.OnTouchListener) {
        touchListener = l
    }

    fun setTitleWatcher(watcher: TextWatcher) {
        textWatcher = watcher
    }

    fun setCardEventListener(l: CardEventListener) {
        callback = l
    }

    fun setLiveWay(cardRootView: View?, liveWay: Int) = setLiveWayText(cardRootView, liveWay)

    /** The card shown as the current page. */
    fun getCurrentCard(): CardView? = cardView

    /**
     * Implemented by the host to react to page selection and to delete or add requests from the
     * cards.
     */
    interface CardEventListener {
        fun onCardReady(cardView: CardView?)
        fun onCardDelete(data: LiveCardData)
        fun onCardAdd(data: LiveCardData)
    }

    companion object {
        private fun onDeleteClick(position: Int, c: CardPagerAdapter,  data: LiveCardData, view: View) {
            // Deletes are accepted only from the card at LiveCardManager's current index; taps on
            // other pages do nothing.
            if (position != LiveCardManager.getCurrentIndex()) {
                return
            }
            c.callback.onCardDelete(data)
        }

        private fun onAddClick(c: CardPagerAdapter,  container: View, view: View) {
            // With 4 or more cards a limit toast is shown; at 3 cards, for example, the host
            // receives a fresh LiveCardData to add.
            if (c.cards.size >= 4) {
                ToastUtils2.showToastMessage(container.context, container.resources.getString(R.string.card_number_limitation_tip))
            } else {
                c.callback.onCardAdd(LiveCardData())
            }
        }
    }
}
