/*
 * A chat pane for a live room that shows incoming messages in a ChatListView and opens a user
 * dialog when another user is tapped. onCreate builds a ChatPresenter for the chat and a
 * MessagePresenter bound to the current room. onCreateView binds views, builds the list adapter
 * from the settings given beforehand and starts the chat presenter with the chat id from the
 * arguments; onDestroyView stops and releases it. Arriving messages are filtered in place, so
 * audit and programme messages go to the optional ChatAuditListener and only the rest reach the
 * list.
 */
package com.velreren.game.live.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.data.source.chat.ChatModel;
import com.velreren.data.source.room.RoomRepository;
import com.velreren.data.result.UserType;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseFragment;
import com.velreren.game.live.manager.LiveRoomManager;
import com.velreren.game.live.chat.ChatListView;
import com.velreren.game.live.chat.UserClickListener;
import com.velreren.game.live.chat.UserInfo;
import com.velreren.game.live.chat.adapter.MessageAdapter;
import com.velreren.game.live.chat.widget.MessageStyle;
import com.velreren.game.live.mvp.message.MessagePresenter;
import com.velreren.game.live.mvp.chat.ChatPresenter;
import com.velreren.game.live.mvp.chat.ChatPresenterImpl;
import com.velreren.game.live.mvp.chat.ChatView;
import com.velreren.game.live.ui.ChatUserDialogFragment;
import com.velreren.game.live.ui.ChatUserListener;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.libchat.MessageInfo;

import java.util.Iterator;
import java.util.List;

public class ChatFragment extends BaseFragment implements ChatView {

    @BindView(R.id.msg_list) ChatListView mChatListView;

    /**
     * Optional receiver for audit and programme messages; when it is null those messages are still
     * dropped from the list.
     */
    private ChatAuditListener auditListener;

    /**
     * The chat id goes into the arguments because onCreateView reads it from there, so the
     * fragment must be built through this factory.
     */
    public static ChatFragment newInstance(long sendTo) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putLong("chatId", sendTo);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * These three settings are read only in setupChatList, so they must be set before the view is
     * created; a null style falls back to the default there.
     */
    private MessageStyle messageStyle;
    private boolean messagesFromBottom = false;
    private boolean userClickEnabled = true;
    ChatPresenter chatPresenter;
    MessagePresenter messagePresenter;

    public void setMessagesFromBottom(boolean messagesFromBottom) {
        this.messagesFromBottom = messagesFromBottom;
    }

    public void setUserClickEnabled(boolean userClickEnabled) {
        this.userClickEnabled = userClickEnabled;
    }

    public void setAuditListener(ChatAuditListener listener) {
        this.auditListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are created here, before onCreateView starts chatPresenter. The message
        // presenter takes its room id from LiveRoomManager, so a room must already be set.
        chatPresenter = new ChatPresenterImpl(new ChatModel(), this);
        messagePresenter = new MessagePresenter(RoomRepository.getInstance(),
                this, LiveRoomManager.getInstance().getRoom().getRoomId());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding has to happen first because setupChatList uses mChatListView.
        ButterKnife.bind(this, view);

        setupChatList();

        chatPresenter.start(getContext(), getArguments().getLong("chatId"));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped before it is released, matching the start call in onCreateView.
        chatPresenter.stop();
        chatPresenter.release();
    }

    public void setMessageStyle(MessageStyle messageStyle) {
        this.messageStyle = messageStyle;
    }

    private void setupChatList() {
        if (messagesFromBottom) {
            mChatListView.setMessagesFromBottom();
        }
        if (messageStyle == null) {
            messageStyle = MessageStyle.getDefault();
        }
        MessageAdapter messageAdapter = new MessageAdapter(messageStyle);
        if (userClickEnabled) {
            messageAdapter.setUserClickListener(new UserClickListener() {
                @Override
                public void onUserClick(UserInfo userInfo) {
                    // Tapping the current user's own entry opens nothing; the numeric id is
                    // compared as a string.
                    if (!LiveRoomManager.isCurrentUser(Long.toString(userInfo.getUserId()))) {
                        // Profile and report requests go to the message presenter, and other user
                        // actions go to the chat presenter.
                        ChatUserDialogFragment.newInstance(userInfo, new ChatUserListener() {
                            @Override
                            public void onUserProfile(long id) {
                                messagePresenter.handleUserProfile(id);
                            }

                            @Override
                            public void onUserAction(long id, int type) {
                                chatPresenter.handleUserAction(id, type);
                            }

                            @Override
                            public void onUserReport(long id) {
                                messagePresenter.handleUserReport(id);
                            }
                        }, UserType.U_ANCHOR)
                                .show(getFragmentManager(), "chatuser");
                    }
                }
            });
        }
        mChatListView.setMessageAdapter(messageAdapter);
    }

    @Override
    public void onMessagesArrived(List<MessageInfo> list) {
        if (list != null && !list.isEmpty()) {
            // An explicit iterator lets filtered messages be removed while the list is walked. The
            // caller's list is changed in place, and whatever remains is what gets shown.
            Iterator<MessageInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                MessageInfo message = iterator.next();
                // audit messages are handed to the listener and not shown in the list
                if (message.getType() == 1016) {
                    if (auditListener != null) {
                        Log.d("ssssxj", "onAuditMsgArrived -------------");
                        auditListener.onAuditMessage(message);
                    }
                    // Removal happens whether or not a listener is set, so audit messages never
                    // reach the list.
                    iterator.remove();
                } else if (message.getType() == 52) {
                    // programme messages are not shown in the list either
                    if ((message.getBody().getCode() == 200009) &&
                            auditListener != null) {
                        Log.d("ssssxj", "onProgrammeMsgArrived -------------");
                        auditListener.onProgrammeMessage();
                    }
                    iterator.remove();
                }
            }
            // All other messages reach the list. After filtering the list may be empty; for
            // example, a batch holding only one audit message adds nothing.
            mChatListView.addMessages(list);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }
}
