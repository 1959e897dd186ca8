/*
 * Dialog for a chat user that shows the nickname and avatar and offers moderation actions, which
 * depend on the viewer's role. newInstance puts the user and role into the arguments bundle, and
 * onCreate reads them back. onCreateView then binds the views and fills them. Each click forwards
 * the chosen action with the user id to the listener and closes the dialog.
 */
package com.velreren.game.live.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velreren.data.result.UserType;
import com.velreren.game.live.R;
import com.velreren.game.live.chat.UserInfo;
import com.velreren.live.push.ui.base.BaseDialogFragment;

public class ChatUserDialogFragment extends BaseDialogFragment {

    private UserInfo userInfo;
    private UserType userType;

    /**
     * The user and the role go into the arguments so they can be read back in onCreate. The
     * listener is kept only in a field through setListener.
     */
    public static ChatUserDialogFragment newInstance(UserInfo user,ChatUserListener listener, UserType userType) {
        ChatUserDialogFragment fragment = new ChatUserDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_info", user);
        args.putSerializable("user_type", userType);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @BindView(R.id.textNickname)
    TextView mTextNickname;
    @BindView(R.id.bivAvatar)
    RoundedImageView mBivAvatar;

    @BindView(R.id.llBanManage)
    LinearLayout mLLBanManage;
    @BindView(R.id.llAdminManage)
    LinearLayout mLLAdminManage;
    @BindView(R.id.txtAdminManage)
    TextView mTxtAdminManage;

    @OnClick(R.id.ivClose)
    public void closeDlg() {
        dismiss();
    }
    @OnClick(R.id.txtBanSendMsg24h)
    public void banSendMsg24h() {
        // 86400 is 24 × 3600, the number of seconds in one day.
        listener.banSendMessage(userInfo.getUserId(), 86400);
        dismiss();
    }
    @OnClick(R.id.txtAdminManage)
    public void adminManage() {
        // The action is chosen from the admin flag of the UserInfo held by the dialog. That flag
        // is not changed here, and the dialog closes right after.
        if (userInfo.isRoomAdmin()) {
            listener.removeRoomAdmin(userInfo.getUserId());
        } else {
            listener.setRoomAdmin(userInfo.getUserId());
        }
        dismiss();
    }

    private ChatUserListener listener;
    public void setListener(ChatUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userInfo and userType stay null. newInstance always supplies both.
        if (getArguments() != null) {
            userInfo = (UserInfo) getArguments().getSerializable("user_info");
            userType = (UserType) getArguments().getSerializable("user_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_chat_user_dialog, container, false);
        // Binding has to come before refreshViews, because refreshViews writes to the bound view
        // fields.
        ButterKnife.bind(this, view);
        refreshViews();
        return view;
    }

    private void refreshViews() {
        mTextNickname.setText(userInfo.getNickName());
        app.ui2.ImageLoader2.load(mBivAvatar, userInfo.getIconUrl());

        // An anchor sees both the ban and the admin rows, an admin sees only the ban row, and any
        // other user sees neither. The default case leaves the visibility from the layout in
        // place.
        switch (userType) {
            case U_ANCHOR:
                mLLBanManage.setVisibility(View.VISIBLE);
                mLLAdminManage.setVisibility(View.VISIBLE);
                // The label shows the opposite of the current state: cancel for an admin, set for
                // a non-admin.
                mTxtAdminManage.setText(userInfo.isRoomAdmin() ? R.string.cancel_admin : R.string.set_admin);
                break;
            case U_ADMIN:
                mLLBanManage.setVisibility(View.VISIBLE);
                mLLAdminManage.setVisibility(View.GONE);
                break;
            case U_OTHER:
                mLLBanManage.setVisibility(View.GONE);
                mLLAdminManage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
