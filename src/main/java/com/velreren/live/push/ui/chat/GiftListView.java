/*
 * Chat list variant that keeps only messages of type 2000 and shows a centred placeholder text
 * until the first one arrives. Its handler does not call super. Instead it drives the inherited
 * adapter, bottom check and new-message button directly.
 */
package com.velreren.live.push.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.live.push.ui.R;
import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示礼物信息的GiftListView.
 */
public class GiftListView extends ModifiedChatListView {
    private TextView mTextView;

    public GiftListView(Context context) {
        super(context);
        initView();
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this after super, so each instance gets one placeholder, dimmed to
     * 66% opacity and centred.
     */
    private void initView() {
        mTextView = new TextView(getContext());
        mTextView.setText(getContext().getString(R.string.pu_no_gift));
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mTextView.setAlpha(0.66f);
        mTextView.setTextSize(14);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        addView(mTextView, params);
    }

    /**
     * 只处理礼物消息.
     */
    @Override
    public void onMessageArrived(List<MsgInfo> messages) {
        List<MsgInfo> chatList = new ArrayList<>();
        for (MsgInfo message : messages) {
            if (message.getMsgType() == 2000) {
                chatList.add(message);
            }
        }
        // An empty batch changes nothing, so the placeholder stays until a matching message
        // arrives; this method never shows it again once hidden.
        if (!chatList.isEmpty()) {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
            if (mMessageAdapter != null) {
                // At the bottom, new messages go straight into the list, scrolling along when
                // mDisplayChat is set. Otherwise they wait as pending and the new-message button
                // appears, so the user's scroll position is kept.
                if (isRecyclerViewScrollToBottom()) {
                    if (mDisplayChat) {
                        mMessageAdapter.insertMessages(chatList);
                        scrollChatListToBottom();
                    } else {
                        mMessageAdapter.appendMessages(chatList);
                    }
                } else {
                    mMessageAdapter.addPendingMessages(chatList);
                    mNewMsgBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
