/*
 * Shows the live room chat as a vertical RecyclerView backed by ChatMessageAdapter, with a
 * new-message button, and listens to ChatMessageManager only while attached to a window. Each
 * incoming batch passes through the MsgFilter. If the list already sits at its bottom, the batch
 * is inserted and scrolled into view; otherwise it is parked in the adapter's pending queue and
 * the button is shown. Scrolling to the end or tapping the button moves pending messages into the
 * list. A global layout listener switches stackFromEnd so a short list starts at the top and a
 * longer one stays anchored to its newest message.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.ConnectFailureHelpDialog;
import chat.ChatMessageManager;
import chatroom.ChatRoomManager;
import chatstyle.MsgStyle;
import util.DensityUtil;

import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.userview.UserInfoFragment;
import com.velreren.zt.live.widgets.FadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChatListView extends FrameLayout implements ChatMessageManager.MessageListener {
    protected ChatMessageAdapter mMessageAdapter;
    private FadingRecyclerView mRecyclerView;
    protected TextView mNewMsgBtn;
    /**
     * When false, arriving messages are added to the adapter with no change notification and no
     * scroll; toggleDisplay(true) redraws the list to show them.
     */
    protected boolean mDisplayChat = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * The default filter keeps messages whose extra info is absent or has a count of 0 and drops
     * the rest. setMsgFilter replaces it, and null turns filtering off.
     */
    private MsgFilter mMsgFilter = new MsgFilter() {
        @Override
        public boolean accept(MsgInfo msg) {
            return msg.getExtraInfo() == null || msg.getExtraInfo().getCount() == 0;
        }
    };
    private Context mContext;
    private static final float ITEM_SPACE = 8;
    private String mWelMsg;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zt_chat_view_chatfrag_list, this, true);
        mRecyclerView = findViewById(R.id.chat_rlv);
        mNewMsgBtn = findViewById(R.id.new_msg_btn);
        //处理recycleView
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration(DensityUtil.dpToPx(ITEM_SPACE), 0));
        //解决ItemAnimator开启情况下 插入/删除item后item不重新布局导致alpha跟着ItemAnimator变
        removeRecyclerViewAnimator(mRecyclerView);
        //添加mRecyclerView滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Nothing happens while the list can still scroll down; pending messages are
                    // flushed only once the end is reached.
                    if (isRecyclerViewScrollToBottom()) {
                        // we need to add pending messages to the list before scroll the list.
                        if (mMessageAdapter.hasPendingMessages()) {
                            //把等待的messages添加到末尾
                            mMessageAdapter.appendMessages(mMessageAdapter.getPendingMessages());
                            // clear pending list
                            mMessageAdapter.clearPendingMessages();
                            // appendMessages sends no notification, so the whole list is refreshed
                            // here. The button stays up until a later scroll event at the bottom
                            // finds the queue empty.
                            mMessageAdapter.notifyDataSetChanged();
                        } else {
                            // otherwise just hide the new-message button
                            mNewMsgBtn.setVisibility(INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after every layout pass. If the first and last adapter items are both completely
        // visible, every message fits, so stacking from the end is switched off. Otherwise it is
        // switched on and the list jumps to the bottom. An empty adapter reports -1 as the first
        // visible position, so it takes the second branch.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && mLayoutManager.findLastCompletelyVisibleItemPosition() == mMessageAdapter.getItemCount() - 1) {
                            if (mLayoutManager.getStackFromEnd()) {
                                mLayoutManager.setStackFromEnd(false);
                            }
                        } else {
                            if (!mLayoutManager.getStackFromEnd()) {
                                mLayoutManager.setStackFromEnd(true);
                                // The scroll is issued only when the flag flips, so this listener
                                // does not pull the list down again on later layouts.
                                scrollChatListToBottom();
                            }
                        }
                    }
                });
        mMessageAdapter = new ChatMessageAdapter();
        mMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, MsgInfo info, int position) {
                // Taps do nothing unless ChatRoomManager's admin service exists and is active and
                // the row carries a message.
                if (ChatRoomManager.getAdminService() == null || !ChatRoomManager.getAdminService().isActive() || info == null) {
                    return;
                }
                // A message with status -303 opens the connection-failure help dialog instead. The
                // cast requires the view's context to be a FragmentActivity.
                if (info.getStatus() == -303) {
                    ConnectFailureHelpDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
                    return;
                }
                // Only these five message types open the user info fragment for the configured
                // room and user; taps on any other type are ignored.
                if (info.getMsgType() == 51 || info.getMsgType() == 1000 || info.getMsgType() == 1002 || info.getMsgType() == 1001 || info.getMsgType() == 2000) {
                    UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(info, ChatRoomManager.getConfig().getRoomId(), ChatRoomManager.getConfig().getUserId());
                    userInfoFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "user_info");
                }
            }
        });
        // set adapter
        mRecyclerView.setAdapter(mMessageAdapter);

        mNewMsgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flushes the queue, refreshes everything because appendMessages does not notify,
                // then scrolls to the bottom, which also hides the button.
                mMessageAdapter.appendMessages(mMessageAdapter.getPendingMessages());
                mMessageAdapter.clearPendingMessages();
                mMessageAdapter.notifyDataSetChanged();
                scrollChatListToBottom();
            }
        });
    }

    /**
     * removeAll matches by equals and leaves the pending queue as it is. The adapter does not
     * notify, so a full refresh follows.
     */
    private void onMessageRemoved(List<MsgInfo> msgs) {
        if (mMessageAdapter != null) {
            mMessageAdapter.removeMessages(msgs);
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    //解决ItemAnimator开启情况下 插入/删除item后item不重新布局导致alpha跟着ItemAnimator变
    private void removeRecyclerViewAnimator(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            recyclerView.setItemAnimator(null);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration, int index) {
        mRecyclerView.addItemDecoration(decoration, index);
    }

    public void cleanMsg() {
        if (mMessageAdapter != null) {
            mMessageAdapter.clearMessages();
        }
    }

    /**
     * Direction 1 is downward, so this is true when nothing is left below, including when all
     * content fits without scrolling.
     */
    protected boolean isRecyclerViewScrollToBottom() {
        return !ViewCompat.canScrollVertically(mRecyclerView, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with removeListener in onDetachedFromWindow. The welcome message is tried on every
        // attach, but it is posted only while the list is empty.
        ChatMessageManager.getInstance().addListener(this);
        sendWelMsg();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChatMessageManager.getInstance().removeListener(this);
    }

    /**
     * Every added batch arrives here through onMessagesAdded. A null or empty batch is ignored
     * before filtering, and a batch that loses every message to the filter stops at the second
     * check.
     */
    public void onMessageArrived(List<MsgInfo> messageInfos) {
        if (messageInfos == null || messageInfos.isEmpty())
            return;

        if (mMsgFilter != null) {
            List<MsgInfo> accepted = new ArrayList<>();
            for (MsgInfo info : messageInfos) {
                if (mMsgFilter.accept(info)) {
                    accepted.add(info);
                }
            }

            messageInfos = accepted;
        }
        if (messageInfos.isEmpty() || mMessageAdapter == null)
            return;

        if (isRecyclerViewScrollToBottom()) {
            //添加item
            if (mDisplayChat) {
                mMessageAdapter.insertMessages(messageInfos);
                scrollChatListToBottom();
            } else {
                mMessageAdapter.appendMessages(messageInfos);
            }
        } else {
            // The adapter's queue keeps only the newest 50 messages, and the visible button lets
            // the user flush them.
            mMessageAdapter.addPendingMessages(messageInfos);
            mNewMsgBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMessagesAdded(List<MsgInfo> messageInfos) {
        onMessageArrived(messageInfos);
    }

    @Override
    public void onMessagesRemoved(List<MsgInfo> messageInfos) {
        onMessageRemoved(messageInfos);
    }

    public void scrollChatListToBottom() {
        if (mLayoutManager != null && mMessageAdapter != null) {
            // Targets the last adapter position. This does not move pending messages into the
            // list; only a scroll event at the bottom or the button does that.
            mLayoutManager.scrollToPositionWithOffset(mMessageAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
        if (mNewMsgBtn != null && mNewMsgBtn.getVisibility() != INVISIBLE) {
            mNewMsgBtn.setVisibility(INVISIBLE);
        }
    }

    public void sendWelMsg() {
        // Posts only when the text is non-empty and the list has no items. The welcome is a type
        // -301 message sent through ChatMessageManager rather than put straight into the adapter,
        // and the default factory renders that type with MsgCustomView.
        if (mMessageAdapter != null && !TextUtils.isEmpty(mWelMsg) && mMessageAdapter.getItemCount() == 0) {
            MsgInfo welcome = new MsgInfo();
            welcome.setMsgType(-301);
            welcome.setContent(mWelMsg);
            ArrayList<MsgInfo> welList = new ArrayList<>();
            welList.add(welcome);
            ChatMessageManager.getInstance().addMessages(welList);
        }
    }

    /**
     * Clamps to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.0. The adapter redraws only
     * when the value actually changes.
     */
    public void setItemAlpha(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }

        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        mMessageAdapter.setItemAlpha(alpha);
    }

    public void setItemViewConfig(MsgStyle config) {
        if (mMessageAdapter != null) {
            mMessageAdapter.setItemViewConfig(config);
        }
    }

    public void setMessagesFromBottom() {
        // The cast requires the RecyclerView's parent in the inflated layout to be a
        // RelativeLayout. Wrapping the height and pinning it to the parent's bottom makes a short
        // list sit at the bottom edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * @param color 设置新消息提示按钮的背景色
     */
    public void setMoreBtnColor(int color) {
        if (mNewMsgBtn != null && mNewMsgBtn.getBackground() != null) {
            // mutate gives this button its own drawable state, so the tint does not reach other
            // views that share the background resource.
            Drawable drawable = mNewMsgBtn.getBackground().mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mNewMsgBtn.setBackground(drawable);
        }
    }

    /**
     * @param style 1 靠左显示, 3 靠右显示, 其他值不处理
     */
    public void setMoreBtnStyle(int style) {
        if (mNewMsgBtn == null) {
            return;
        }
        // Any style other than 1 or 3 leaves the button untouched.
        if (style != 1 && style != 3) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNewMsgBtn.getLayoutParams();
        mNewMsgBtn.setBackgroundResource(R.drawable.zt_chat_bg_ffffff_r4);
        mNewMsgBtn.setGravity(Gravity.CENTER_VERTICAL);
        mNewMsgBtn.setTextColor(getResources().getColor(R.color.zt_color_theme));
        mNewMsgBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNewMsgBtn.setText(getResources().getString(R.string.more_new_message_tips));
        int hPading = DensityUtil.dpToPx(8);
        int vPading = DensityUtil.dpToPx(4);
        mNewMsgBtn.setPadding(hPading, vPading, hPading, vPading);
        Drawable drawable = getResources().getDrawable(R.drawable.zt_chat_ic_msg_more);
        int size = DensityUtil.dpToPx(12);
        // setCompoundDrawables draws nothing without bounds, so the icon gets an explicit 12dp
        // square.
        drawable.setBounds(0, 0, size, size);
        mNewMsgBtn.setCompoundDrawables(null, null, drawable, null);
        mNewMsgBtn.setCompoundDrawablePadding(DensityUtil.dpToPx(2));
        // Only style 1 adds a horizontal rule here; style 3 keeps whatever horizontal placement
        // the layout already gives the button.
        if (style == 1){
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = 0;
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mNewMsgBtn.setLayoutParams(params);
    }

    public void setMsgFilter(MsgFilter filter) {
        this.mMsgFilter = filter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The adapter holds a single listener, so this replaces the user-info click handling set
        // up in initView.
        mMessageAdapter.setOnItemClickListener(listener);
    }

    public void setRecyclerViewFading(int fading) {
        mRecyclerView.setFading(fading);
    }

    public void setWelMsg(String welMsg) {
        this.mWelMsg = welMsg;
    }

    /**
     * @param display 是否显示chatList
     */
    public void toggleDisplay(boolean display) {
        // Showing the list again redraws it completely, so messages appended silently while it was
        // hidden appear.
        mDisplayChat = display;
        if (display && mMessageAdapter != null) {
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    public interface MsgFilter {
        boolean accept(MsgInfo msg);
    }

}
