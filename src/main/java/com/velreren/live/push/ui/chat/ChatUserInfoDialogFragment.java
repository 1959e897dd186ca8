/*
 * User info dialog for a chat message that adds a report action when the user shown is not the
 * current user. newInstance packs the message, room id and chat id into arguments, and onCreate
 * reads them back. onCreateDialog then resolves which user the message refers to before wiring the
 * report button. Confirming a report sends a request through the chat data source and dismisses
 * the dialog.
 */
package com.velreren.live.push.ui.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.chat.datasource.ChatDataSource;
import com.velreren.live.push.ui.chat.datasource.IChatDataSource;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.SimpleConfirmDialog;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.ui.userview.UserInfoFragment;

/**
 * 用户信息的框
 */

public class ChatUserInfoDialogFragment extends UserInfoFragment {

    /**
     * message info.
     */
    private MsgInfo mMessageInfo;

    private long mRoomId = 0;

    private long mChatId = 0;

    IChatDataSource mChatDataSource;

    /**
     * Build the fragment through this factory. onCreateDialog dereferences the message without a
     * null check, and arguments survive fragment recreation where plain fields would not.
     */
    public static ChatUserInfoDialogFragment newInstance(
            MsgInfo messageInfo, long roomId, long chatId) {
        ChatUserInfoDialogFragment f = new ChatUserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("message_info", messageInfo);
        bundle.putLong("room_id", roomId);
        bundle.putLong("chat_id", chatId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessageInfo = getArguments().getParcelable("message_info");
            mRoomId = getArguments().getLong("room_id", 0);
            mChatId = getArguments().getLong("chat_id", 0);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreate so the report listener below always has a data
        // source when it runs.
        mChatDataSource = new ChatDataSource(getContext());
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        long userId = mMessageInfo.getUserId();
        // 根据消息类型取出对应用户的 id
        ExtraInfo extraInfo = mMessageInfo.getExtraInfo();
        // Types 1001 and 1002 use the target user, and types 1000 and 2000 use the operator. Any
        // other type uses the operator only when its uid is positive, and otherwise the sender.
        // Example: a type-1001 message whose target uid is 42 resolves to 42 even if someone else
        // sent it.
        switch (mMessageInfo.getMsgType()) {
            case 1001:
            case 1002:
                if (extraInfo != null && extraInfo.getTarget() != null) {
                    userId = extraInfo.getTarget().getUid();
                }
                break;
            case 1000:
            case 2000:
                if (extraInfo != null && extraInfo.getOperator() != null) {
                    userId = extraInfo.getOperator().getUid();
                }
                break;
            default:
                userId = mMessageInfo.getUserId();
                if (extraInfo != null && extraInfo.getOperator() != null) {
                    ExtraInfo.UserInfo info = extraInfo.getOperator();
                    if (info.getUid() > 0) {
                        userId = info.getUid();
                    }
                }
        }
        // Ids are compared as strings, so a resolved uid of 42 matches only a current user id of
        // exactly "42". When the dialog shows one's own profile, it is returned without a report
        // action.
        if (QYLiveTool.INSTANCE.getUserInteraction().getUserId().equals(String.valueOf(userId))) {
            return dialog;
        }
        TextView tvLike;
        Window window = dialog.getWindow();
        // The listener and visibility are set only when the window exists and the report view is
        // found in its decor view.
        if (window != null && (tvLike = (TextView) window.getDecorView().findViewById(R.id.tv_report)) != null) {
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirmation is shown through the host's fragment manager, so the
                    // context must be a FragmentActivity.
                    SimpleConfirmDialog.Companion.newInstance(getContext().getString(R.string.pu_confirm),
                            getContext().getString(R.string.pu_cancel),
                            "确认举报该用户?", new SimpleConfirmDialog.OnConfirmListener() {
                                @Override
                                public void ok() {
                                    if (mMessageInfo != null) {
                                        MsgInfo info = mMessageInfo;
                                        // The request is started with an empty subscribe, so the
                                        // success toast below appears at once rather than after
                                        // the server answers.
                                        mChatDataSource.reportMsg(mChatId, info.getUserId(), 4).subscribe();
                                    }
                                    dismiss();
                                    ToastUtils.INSTANCE.showToast(getContext(), "举报成功,我们将尽快处理");
                                }

                                @Override
                                public void cancel() {
                                }
                            }).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "boboji_report_confirm_dialog");
                }
            });
            tvLike.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

}
