/*
 * A FrameLayout that shows room chat either as a full list (expanded) or as one latest message
 * (collapsed), picking between two chat list widgets by UserInfoManager's isGamePlatform flag. On
 * the game platform, addMessages feeds the game chat list and binds its last message into
 * layout_danmu, which is visible only when collapsed. Otherwise updateLatestMessage stores the
 * last MsgInfo, and refreshTopDanmu rebuilds a one-line marquee from it in
 * layout_top_danmu_container while collapsed. ToggleClickListener on the expand text switches
 * between expand and collapse, and the expanded flag decides which containers show.
 * registerListener and unregisterListener must be called in pairs.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velreren.game.live.R
import com.velreren.game.live.chat.adapter.MessageAdapter
import com.velreren.game.live.chat.adapter.holder.ChatItemViewFactory
import com.velreren.game.live.chat.widget.MessageStyle
import com.velreren.game.live.manager.UserInfoManager
import com.velreren.game.live.ui.ClickTouchListener
import com.velreren.live.push.ui.utils.Utils
import chat.ChatMessageManager
import com.velreren.live.libchat.MessageInfo
import com.velreren.zt.live.room.chat.MsgInfo
import com.velreren.zt.live.room.chat.ui.chatlist.ChatListView
import com.velreren.zt.live.room.chat.ui.chatlist.DefaultMsgViewFactory
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgBaseTextView

class PlayerDanmuView : FrameLayout {
    /**
     * Starts true and is changed only by expand and collapse; internal so ToggleClickListener can
     * read it to choose the next state.
     */
    internal var expanded = true
        private set
    /**
     * Latest message from updateLatestMessage; null until the first call, in which case nothing is
     * drawn in the top container.
     */
    private var lastMsg: MsgInfo? = null
    /**
     * Built once, so unregisterListener removes the same instance that registerListener added.
     */
    private val chatListener = TextDic(this)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Property initializers run before the constructor body, so expanded is already true and
     * chatListener exists when this runs.
     */
    private fun init(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.player_danmu_view_layout, this, false))
        // With expanded true this only hides the top container.
        refreshTopDanmu()
        findViewById<TextView>(R.id.text_view_expand).setOnClickListener(ToggleClickListener(this))
        val userInfoManager = UserInfoManager.getInstance()
        // The non-game path shows the shared chat list and configures its more-button style, item
        // config and welcome text; the game path only swaps visibility.
        if (!userInfoManager.isGamePlatform) {
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = VISIBLE
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = GONE
            findViewById<ChatListView>(R.id.zt_chat_list_view).setMoreBtnStyle(3)
            findViewById<ChatListView>(R.id.zt_chat_list_view).setItemViewConfig(ItemViewConfig())
            findViewById<ChatListView>(R.id.zt_chat_list_view).setWelMsg(context.getString(R.string.chat_list_welcome))
        } else {
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = VISIBLE
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = GONE
        }
    }

    /**
     * Shows the full chat list for the current platform and hides both collapsed views; the toggle
     * text becomes the fold label with the collapse icon.
     */
    fun expand() {
        expanded = true
        // The platform flag is read on each call, so visibility follows its current value, not the
        // one seen in init.
        val userInfoManager = UserInfoManager.getInstance()
        val flag = userInfoManager.isGamePlatform
        if (flag) {
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = VISIBLE
            findViewById<View>(R.id.layout_danmu).visibility = GONE
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = GONE
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = GONE
        } else {
            // Runs after expanded is set true, so it only hides the top container.
            refreshTopDanmu()
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = GONE
            findViewById<View>(R.id.layout_danmu).visibility = GONE
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = VISIBLE
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = GONE
        }
        findViewById<TextView>(R.id.text_view_expand).setText(R.string.zt_room_detail_fold_title)
        findViewById<TextView>(R.id.text_view_expand).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_chat_collapse), null)
    }

    /**
     * Hides the full lists and shows the collapsed view for the platform: layout_danmu on the game
     * platform, the top marquee container otherwise.
     */
    fun collapse() {
        expanded = false
        val userInfoManager = UserInfoManager.getInstance()
        val flag = userInfoManager.isGamePlatform
        if (flag) {
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = GONE
            findViewById<View>(R.id.layout_danmu).visibility = VISIBLE
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = GONE
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = GONE
        } else {
            // Runs after expanded is set false, so it rebuilds the marquee from lastMsg when one
            // exists.
            refreshTopDanmu()
            findViewById<ChatListView>(R.id.zt_chat_list_view).visibility = GONE
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = VISIBLE
            findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).visibility = GONE
            findViewById<View>(R.id.layout_danmu).visibility = GONE
        }
        findViewById<TextView>(R.id.text_view_expand).setText(R.string.zt_room_detail_more_title)
        findViewById<TextView>(R.id.text_view_expand).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_chat_expand), null)
    }

    fun registerListener() {
        ChatMessageManager.getInstance().addListener(chatListener)
    }

    fun unregisterListener() {
        ChatMessageManager.getInstance().removeListener(chatListener)
    }

    /**
     * Formats the count with Utils.formatBigInteger before inserting it into the view_number
     * string.
     */
    fun setViewNumber(i: Int) {
        findViewById<TextView>(R.id.text_view_view_number).text = context.getString(R.string.view_number, Utils.formatBigInteger(context, i))
    }

    /**
     * Appends to the game chat list, then binds its last message into layout_danmu even while
     * expanded, so the collapsed view is current when shown.
     */
    fun addMessages(messageInfos: List<MessageInfo>) {
        findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).addMessages(messageInfos)
        val info = findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).lastMessage
        if (info != null) {
            showDanmu(info)
        }
    }

    fun setMessageAdapter(messageAdapter: MessageAdapter) {
        findViewById<com.velreren.game.live.chat.ChatListView>(R.id.chat_list_view).setMessageAdapter(messageAdapter)
    }

    /**
     * Callers must pass a non-empty list; list[list.size - 1] throws IndexOutOfBoundsException on
     * an empty one.
     */
    internal fun updateLatestMessage(list: List<MsgInfo>) {
        lastMsg = list[list.size - 1]
        // While expanded the message is only stored; it is drawn on the next collapse.
        if (expanded) return
        refreshTopDanmu()
    }

    /**
     * Draws lastMsg into the top container only when collapsed; when expanded it just hides the
     * container.
     */
    private fun refreshTopDanmu() {
        if (expanded) {
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = GONE
        } else {
            findViewById<FrameLayout>(R.id.layout_top_danmu_container).visibility = VISIBLE
            // With no message yet, the container is shown but left as it is.
            val msg = lastMsg ?: return
            // Clears the previous message view so only the latest one is shown.
            this.findViewById<FrameLayout>(R.id.layout_top_danmu_container).removeAllViews()
            val itemFactory = DefaultMsgViewFactory()
            val msgType = msg.msgType
            // The factory picks a view class by msgType; the casts below need that view to be both
            // a TextView and a MsgBaseTextView, or they throw ClassCastException.
            val textView = itemFactory.createView(msgType, this.findViewById<FrameLayout>(R.id.layout_top_danmu_container).context)
            textView.bind(msg, ItemViewConfig())
            styleMarquee(textView as TextView)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Wraps the text and places it at the left, vertically centred in the container.
            layoutParams.gravity = Gravity.LEFT or Gravity.CENTER
            (textView as MsgBaseTextView).layoutParams = layoutParams
            this.findViewById<FrameLayout>(R.id.layout_top_danmu_container).addView(textView as View)
        }
    }

    /**
     * TextView marquee scrolls only while the view is selected, single line and ellipsized with
     * MARQUEE, so all three are set.
     */
    private fun styleMarquee(view: TextView) {
        view.isSelected = true
        view.isSingleLine = true
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        // The message scrolls across once and then stops.
        view.marqueeRepeatLimit = 1
        view.setTextColor(ContextCompat.getColor(context, R.color.comment_white_color));
    }

    /**
     * Stores the message as the view's tag, then rebinds layout_danmu through an item chosen by
     * message type; if the factory returns null, only the tag changes.
     */
    private fun showDanmu(info: MessageInfo) {
        findViewById<View>(R.id.layout_danmu).tag = info
        val item = ChatItemViewFactory.create(info.type, findViewById<View>(R.id.layout_danmu))
        // Clears content left from the previous message before binding the new one.
        item?.reset()
        item?.bind(info, MessageStyle.getDefault())
    }

    /**
     * Attaches the listener as a touch listener on layout_danmu, the game-platform collapsed view,
     * not on the top marquee container.
     */
    fun setOnClickDanmuTopListener(onClickDanmuTopListener: ClickTouchListener) {
        findViewById<View>(R.id.layout_danmu).setOnTouchListener(onClickDanmuTopListener)
    }
}
