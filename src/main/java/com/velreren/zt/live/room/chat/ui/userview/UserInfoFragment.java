/*
 * Shows a bottom-sheet dialog with the profile of the user behind one chat message and, once
 * permissions are known, the moderation actions the viewer may take on that user. onCreate reads
 * the message, room id and chat id from the arguments; onCreateDialog then inflates the layout,
 * binds the views and fills them from the message, and it creates a UserManagePresenter that
 * receives this fragment as its AuthorityView. updateAuthorityBtn stores the RoomAuthority it is
 * given and sets the role, ban, admin and delete controls. Clicks open confirm or duration dialogs
 * whose results go to the presenter, using the shared fields mBeOperatorId, mIsAdmin and
 * mHasBanned.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import chatroom.ChatRoomManager;
import chatroom.Settings2;

import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgGiftInfo;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.RoomAuthority;
import com.velreren.zt.live.room.chat.ui.utils.ResourceUtils;

import java.util.List;

import ui.span.LabelSpanFactory;

import org.velreren.basecore.widget.QiyiDraweeView;

import app.image.SpanImageLoader;
import toast.ToastHelper;

/**
 * Implements AuthorityView so that authority results and the delete-done state can update the
 * buttons; it also implements OnClickListener so one onClick handles every bound view.
 */
public class UserInfoFragment extends DialogFragment implements View.OnClickListener, AuthorityView {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant, or the value reads back as null or 0.
     */
    private static final String MESSAGE_INFO = "message_info";
    private static final String CHATID = "chat_id";
    private static final String ROOM_ID = "room_id";
    public static final String FRAGMENT_TAG = "user_info";

    private TextView mTvNickname;
    private TextView mTvLevel;
    private QiyiDraweeView mBivAvatar;
    private QiyiDraweeView mFansBadgeIcon;
    private TextView mTvReport;
    private TextView mTvBan;
    private TextView mTvAdmin;
    private TextView mTvDelMSg;
    private TextView mTvMessage;
    private View mCloseView;
    private View mSeparator;
    private View mDivider;
    private View mMessageLayout;
    private View mCloseIv;

    /**
     * The message whose sender or subject is shown; it comes only from the arguments and is read
     * without a null check in setupViews and onDelMsg.
     */
    private MsgInfo mMessageInfo;
    private long mRoomId = 0;
    private long mChatId = 0;

    /**
     * Created in setupViews and unsubscribed in onDestroyView.
     */
    private UserActionListener mPresenter;
    /**
     * Null until updateAuthorityBtn first receives a non-null value; that first assignment is what
     * triggers the delete-view update and block-view tracking.
     */
    private RoomAuthority mRoomAuthority;

    /**
     * Id of the user the actions apply to; setupViews starts it at the message's user id and may
     * replace it with an ExtraInfo uid, and a value of 0 or less skips the authority load.
     */
    private long mBeOperatorId = 0;
    /**
     * Set by updateAdminView; onAdmin uses it to choose between the remove and add dialogs.
     */
    private boolean mIsAdmin = false;
    // 是否禁言
    private boolean mHasBanned = false;

    /**
     * Binds every view and routes all clicks to onClick; onCreateDialog calls this before
     * setupViews, which writes into these fields.
     */
    private void initViews(View view) {
        mBivAvatar = view.findViewById(R.id.biv_avatar);
        mFansBadgeIcon = view.findViewById(R.id.fans_badge_icon);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvLevel = view.findViewById(R.id.tv_level);
        mTvReport = view.findViewById(R.id.tv_report);
        mMessageLayout = view.findViewById(R.id.layout_message);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvDelMSg = view.findViewById(R.id.tv_del_msg);
        mSeparator = view.findViewById(R.id.separator);
        mDivider = view.findViewById(R.id.divider);
        mTvBan = view.findViewById(R.id.tv_ban);
        mTvAdmin = view.findViewById(R.id.tv_admin);
        mCloseView = view.findViewById(R.id.close_view);
        mCloseIv = view.findViewById(R.id.iv_close);

        mCloseIv.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvBan.setOnClickListener(this);
        mTvDelMSg.setOnClickListener(this);
        mTvAdmin.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mBivAvatar.setOnClickListener(this);
    }

    /**
     * Puts the message and both ids into the arguments Bundle rather than into fields, so onCreate
     * can read them again after the framework recreates the fragment.
     */
    public static UserInfoFragment newInstance(MsgInfo messageInfo, long roomId, long chatId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(MESSAGE_INFO, messageInfo);
        args.putLong(ROOM_ID, roomId);
        args.putLong(CHATID, chatId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onReport() {

    }

    /**
     * The tracking name reflects the state at click time, not the dialog outcome: with mIsAdmin
     * true the remove dialog opens and "room_manager_cancel" is reported.
     */
    private void onAdmin() {
        if (mIsAdmin) {
            mPresenter.showRemoveAdminDialog(mBeOperatorId);
        } else {
            mPresenter.showAddAdminDialog(mBeOperatorId);
        }
        trackRoomManagerClick(mIsAdmin ? "room_manager_cancel" : "room_manager_start");
    }

    /**
     * A user already banned goes straight to the unban dialog; otherwise a BanDurationDialog built
     * from the ban-op authority list lets the viewer pick, and only a selection reaches
     * showBanDialog, with its name and duration.
     */
    private void onBan() {
        if (mHasBanned) {
            mPresenter.showUnbanDialog(mBeOperatorId);
        } else {
            BanDurationDialog dialog = BanDurationDialog.create(getContext(), mRoomAuthority.getBanOpAuthority(), new BanDurationDialog.BanDurationListener() {
                @Override
                public void onSelected(String name, String duration) {
                    mPresenter.showBanDialog(mBeOperatorId, name, duration);
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
        }
        trackRoomManagerClick(mHasBanned ? "banned_cancel" : "banned");
    }

    /**
     * Starts in single-message mode and switches to all-messages mode when the delete authority
     * contains "DM00002", passing 1 instead of 0 and the matching title to ConfirmDialog.
     */
    private void onDelMsg() {
        boolean delAllMsgMode = false;
        String title = getString(R.string.dialog_del_single_msg_title);
        if (mRoomAuthority.getDelMsgAuthority().contains("DM00002")) {
            delAllMsgMode = true;
            title = getString(R.string.dialog_del_all_msg_title);
        }
        final ConfirmDialog dialog = ConfirmDialog.create(getContext(),
                delAllMsgMode ? 1 : 0,
                title, null);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void ok() {
                // Without ExtraInfo there is no message id to delete, so a failure toast is shown
                // instead of calling the presenter.
                if (mMessageInfo.getExtraInfo() != null) {
                    // A confirmed dialog deletes by user id with an empty message id; otherwise
                    // only this message id is sent, with an empty user id.
                    if (dialog.isConfirmed()) {
                        mPresenter.deleteMessage("" + mBeOperatorId, "");
                    } else {
                        mPresenter.deleteMessage("", mMessageInfo.getExtraInfo().getMsgId());
                    }
                } else {
                    ToastHelper.show(getContext(), R.string.toast_del_msg_failed);
                }
            }
        });
        dialog.show();
        trackRoomManagerClick("delete");
    }

    private void setupViews() {
        // Created first because loadAuthority below needs it.
        mPresenter = new UserManagePresenter(mRoomId, mChatId, getContext(), this);
        // 消息显示
        mBeOperatorId = mMessageInfo.getUserId();
        ExtraInfo extraInfo = mMessageInfo.getExtraInfo();
        // Types 1000 and 2000 take the operator from ExtraInfo, 1001 and 1002 the target; when
        // that record is absent the avatar, nickname and role view are left unset and
        // mBeOperatorId keeps the message's user id.
        switch (mMessageInfo.getMsgType()) {
            case 1000:
            case 2000: {
                if (extraInfo != null && extraInfo.getOperator() != null) {
                    ExtraInfo.UserInfo userInfo = extraInfo.getOperator();
                    if (userInfo.getIcon() != null) {
                        mBivAvatar.setImageURI(userInfo.getIcon());
                    }
                    mTvNickname.setText(userInfo.getNickname());
                    updateLevelView(userInfo.getUserRoles());
                    mBeOperatorId = userInfo.getUid();
                }
                break;
            }
            case 1001:
            case 1002: {
                if (extraInfo != null && extraInfo.getTarget() != null) {
                    ExtraInfo.UserInfo userInfo = extraInfo.getTarget();
                    if (userInfo.getIcon() != null) {
                        mBivAvatar.setImageURI(userInfo.getIcon());
                    }
                    mTvNickname.setText(userInfo.getNickname());
                    updateLevelView(userInfo.getUserRoles());
                    mBeOperatorId = userInfo.getUid();
                }
                break;
            }
            default: {
                // 头像、昵称、角色、用户ID：ExtraInfo为空或无效时使用外层数据，ExtraInfo有效时使用ExtraInfo数据
                String iconUrl = mMessageInfo.getIcon();
                String nickName = mMessageInfo.getNickname();
                long userId = mMessageInfo.getUserId();
                if (extraInfo != null && extraInfo.getOperator() != null) {
                    ExtraInfo.UserInfo userInfo = extraInfo.getOperator();
                    if (!TextUtils.isEmpty(userInfo.getIcon())) {
                        iconUrl = userInfo.getIcon();
                    }

                    if (!TextUtils.isEmpty(userInfo.getNickname())) {
                        nickName = userInfo.getNickname();
                    }

                    if (userInfo.getUid() > 0) {
                        userId = userInfo.getUid();
                    }

                    updateLevelView(extraInfo.getOperator().getUserRoles());
                }

                if (!TextUtils.isEmpty(iconUrl)) {
                    mBivAvatar.setImageURI(iconUrl);
                }

                mTvNickname.setText(nickName);
                mBeOperatorId = userId;
            }
        }

        // The block view is tracked here with a null role list only when authority will not be
        // requested; otherwise tracking waits for the first updateAuthorityBtn.
        if (ChatRoomManager.getInstance().isJoined() && mBeOperatorId > 0) {
            // 已经加入直播间,判断是否显示权限接口的按钮
            mPresenter.loadAuthority(mBeOperatorId);
        } else {
            // 没有加入直播间或用户ID无效
            trackBlockView(null);
        }

        mTvReport.setVisibility(View.GONE);

        // 消息内容
        if (mMessageInfo.getMsgType() == 51) {
            mTvMessage.setVisibility(View.VISIBLE);
            // Image spans are tried first; when applyImageSpans returns false the raw content is
            // set as plain text.
            SpannableString content = new SpannableString(mMessageInfo.getContent());
            if (!SpanImageLoader.applyImageSpans(mTvMessage, content, ChatRoomManager.getInstance().getListener())) {
                mTvMessage.setText(mMessageInfo.getContent());
            }
        } else if (mMessageInfo.getMsgType() == 2000) {
            // Builds the gift line; e.g. diamond 10, gift name "Rose" and 3 hits give the send
            // string, "10", the unit string, then " Rose x3".
            if (extraInfo != null && extraInfo.getGift() != null) {
                MsgGiftInfo msgGiftInfo = extraInfo.getGift();
                StringBuffer sb = new StringBuffer();
                // Status 1002 uses the "send for" string followed by the sender's name.
                if (mMessageInfo.getStatus() == 1002) {
                    sb.append(getContext().getResources().getString(R.string.dialog_user_info_gift_send_for));
                    sb.append(msgGiftInfo.getSenderName());
                } else {
                    sb.append(getContext().getResources().getString(R.string.dialog_user_info_gift_send));
                }
                sb.append(msgGiftInfo.getGiftDiamond()).
                        append(getContext().getResources().getString(R.string.gift_msg_unit)).
                        append(" ").
                        append(msgGiftInfo.getGiftName()).
                        append(" x" + msgGiftInfo.getHitTimes());
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(sb.toString());
            }
        } else {
            // Hiding the text here also decides the delete button, since updateDelMsgView only
            // acts while mTvMessage is visible.
            mMessageLayout.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.GONE);
        }
        // The badge appears only when the feature is enabled and the operator has a non-empty
        // badge URL; every other case hides it.
        if (ChatRoomManager.getConfig().isFansBadgeEnabled()) {
            if (extraInfo == null || extraInfo.getOperator() == null ||
                    TextUtils.isEmpty(extraInfo.getOperator().getFansBadge())) {
                mFansBadgeIcon.setVisibility(View.GONE);
            } else {
                mFansBadgeIcon.setVisibility(View.VISIBLE);
                mFansBadgeIcon.setImageURI(extraInfo.getOperator().getFansBadge());
            }
        } else {
            mFansBadgeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than portrait closes the dialog.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismiss();
        }
    }

    @Override
    public void updateAuthorityBtn(RoomAuthority roomAuthority) {
        // A null result is ignored and keeps whatever authority was stored before.
        if (roomAuthority == null) {
            return;
        }
        // True only on the first non-null result, so the delete view and block-view tracking run
        // once, while later results still refresh roles, ban and admin.
        boolean shouldReport = mRoomAuthority == null;
        mRoomAuthority = roomAuthority;
        if (shouldReport) {
            updateDelMsgView();
            trackBlockView(roomAuthority.getSpecialRoleList());
        }
        //角色,禁言,设置管理员
        updateLevelView();

        // Both updates must run before the checks below, which read the visibility they set: the
        // divider shows when either button is visible, the separator only when both are.
        updateBanView();
        updateAdminView();
        if (mTvBan.getVisibility() == View.VISIBLE || mTvAdmin.getVisibility() == View.VISIBLE) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
        if (mTvBan.getVisibility() == View.VISIBLE && mTvAdmin.getVisibility() == View.VISIBLE) {
            mSeparator.setVisibility(View.VISIBLE);
        } else {
            mSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when ChatRoomManager has no admin service.
     */
    private void trackBlockView(List<Integer> roleList) {
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().trackBlockView(roleList);
    }

    /**
     * Skipped until authority has loaded, because the report carries the viewer's role list from
     * mRoomAuthority.
     */
    private void trackRoomManagerClick(String blcok) {
        if (mRoomAuthority == null || ChatRoomManager.getAdminService() == null) {
            return;
        }
        List<Integer> roleList = mRoomAuthority.getSpecialRoleList();
        ChatRoomManager.getAdminService().trackClick(blcok, roleList);
    }

    /**
     * A non-empty remove list takes precedence and marks the user as admin; when neither list has
     * entries the button is hidden and mIsAdmin keeps its previous value.
     */
    private void updateAdminView() {
        List<String> delRoomManagerAuthority = mRoomAuthority.getDelRoomManagerAuthority();
        List<String> addRoomManagerAuthority = mRoomAuthority.getAddRoomManagerAuthority();
        if (delRoomManagerAuthority != null && !delRoomManagerAuthority.isEmpty()) {
            mIsAdmin = true;
            mTvAdmin.setText(R.string.dialog_user_info_remove_admin);
            mTvAdmin.setVisibility(View.VISIBLE);
        } else if (addRoomManagerAuthority != null && !addRoomManagerAuthority.isEmpty()) {
            mIsAdmin = false;
            mTvAdmin.setText(R.string.dialog_user_info_add_admin);
            mTvAdmin.setVisibility(View.VISIBLE);
        } else {
            mTvAdmin.setVisibility(View.GONE);
        }
    }

    /**
     * The delete button is shown only for type 51 with a non-empty delete authority; while the
     * message text is hidden its visibility is left as it was.
     */
    private void updateDelMsgView() {
        if (mTvMessage.getVisibility() == View.VISIBLE) {
            List<String> delMsgAuthority = mRoomAuthority.getDelMsgAuthority();
            if (delMsgAuthority == null || delMsgAuthority.isEmpty() || mMessageInfo.getMsgType() != 51) {
                mTvDelMSg.setVisibility(View.GONE);
            } else {
                mTvDelMSg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks in order unban, then ban, then ban-at status, so a non-empty unban list wins even
     * when the others are set too.
     */
    private void updateBanView() {
        List<String> banAtList = mRoomAuthority.getBanAtAuthority();
        List<String> unBanAuthority = mRoomAuthority.getUnBanOpAuthority();
        List<String> banAuthority = mRoomAuthority.getBanOpAuthority();
        if (unBanAuthority != null && !unBanAuthority.isEmpty()) {
            mHasBanned = true;
            mTvBan.setText(R.string.dialog_user_info_unBan_user);
            mTvBan.setTextColor(getResources().getColor(R.color.zt_color_title_1));
            mTvBan.setEnabled(true);
            mTvBan.setVisibility(View.VISIBLE);
        } else if (banAuthority != null && !banAuthority.isEmpty()) {
            mHasBanned = false;
            mTvBan.setText(R.string.dialog_user_info_ban_user);
            mTvBan.setTextColor(getResources().getColor(R.color.zt_color_title_1));
            mTvBan.setEnabled(true);
            mTvBan.setVisibility(View.VISIBLE);
        } else if (banAtList != null && !banAtList.isEmpty()) {
            // The ban-at case shows an already-banned label with the duration from the first
            // entry, greyed with the title_3 colour and not clickable.
            mHasBanned = true;
            String banDuration = banAtList.get(0);
            String btnTitle = "";
            // Each pair of codes maps to the same duration label: "BS00003" and "BU00003" both
            // give the seven-day string.
            switch (banDuration) {
                case "BS00001": // fall through
                case "BU00001": {
                    btnTitle = getString(R.string.dialog_ban_one_day);
                    break;
                }
                case "BS00002": // fall through
                case "BU00002": {
                    btnTitle = getString(R.string.dialog_ban_three_day);
                    break;
                }
                case "BS00003": // fall through
                case "BU00003": {
                    btnTitle = getString(R.string.dialog_ban_seven_day);
                    break;
                }
                case "BS00004": // fall through
                case "BU00004": {
                    btnTitle = getString(R.string.dialog_ban_forever);
                    break;
                }
                case "BS00005": // fall through
                case "BU00005": {
                    btnTitle = getString(R.string.dialog_ban_thirty_min);
                    break;
                }
                default:
                    mTvBan.setVisibility(View.GONE);
                    break;
            }
            mTvBan.setText(getString(R.string.dialog_user_info_has_banned_user, btnTitle));
            mTvBan.setTextColor(getResources().getColor(R.color.zt_color_title_3));
            mTvBan.setEnabled(false);
            mTvBan.setVisibility(View.VISIBLE);
        } else {
            mTvBan.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any roles shown from ExtraInfo with the operated user's special roles from the
     * authority result.
     */
    private void updateLevelView() {
        updateLevelView(mRoomAuthority.getBeOperatorSpecialRoleList());
    }

    /**
     * Writes one space per role and covers each with its label span; e.g. roles [2, 5] give two
     * spaces with spans on 0 to 1 and 1 to 2, and a null or empty list hides the view.
     */
    private void updateLevelView(List<Integer> beOperatorSpecialRoleList) {
        if (beOperatorSpecialRoleList == null || beOperatorSpecialRoleList.isEmpty()) {
            mTvLevel.setVisibility(View.GONE);
            return;
        }
        // 每个角色占一个占位字符，用对应的标签图替换
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < beOperatorSpecialRoleList.size(); i++) {
            sb.append(" ");
        }
        SpannableString ss = new SpannableString(sb);

        for (int i = 0; i < beOperatorSpecialRoleList.size(); i++) {
            Object span = LabelSpanFactory.labelForRole(getContext(), beOperatorSpecialRoleList.get(i));
            ss.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        mTvLevel.setText(ss);
        mTvLevel.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the delete as done by showing the deleted text and disabling the button.
     */
    @Override
    public void updateDelMsgBtn() {
        mTvDelMSg.setText(getString(R.string.dialog_user_info_has_del_msg));
        mTvDelMSg.setEnabled(false);
    }

    /**
     * Dispatches by view id; both close_view and iv_close dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ban) {
            onBan();
        } else if (id == R.id.tv_admin) {
            onAdmin();
        } else if (id == R.id.tv_report) {
            onReport();
        } else if (id == R.id.tv_del_msg) {
            onDelMsg();
        } else if (id == R.id.close_view || id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.biv_avatar) {
            // Settings2 hands out no callback unless one is set, so a missing one is skipped.
            if (Settings2.getInstance().getCallback() != null) {
                Settings2.getInstance().getCallback().onAvatarClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the message stays null and both ids stay 0.
        if (getArguments() != null) {
            mMessageInfo = getArguments().getParcelable(MESSAGE_INFO);
            mRoomId = getArguments().getLong(ROOM_ID, 0);
            mChatId = getArguments().getLong(CHATID, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the context is an Activity; the view is inflated with no parent because the
        // Dialog becomes its container.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();//调用Activity的getLayoutInflater()
        View view = inflater.inflate(R.layout.zt_chat_dialog_user_info, null);

        // The dialog is built here rather than in onCreateView, so all view setup happens inside
        // this method.
        Dialog dialog = new Dialog(getContext(), R.style.DialogSheet_Style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Anchors the sheet to the bottom at full width and content height, with a
            // bottom-to-top animation.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.windowAnimations = ResourceUtils.getMenuSheetStyle(getContext(), ResourceUtils.DirectType.BOTTOM_TO_TOP);
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // initViews must come first, because setupViews writes into the views it binds.
        initViews(view);
        setupViews();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment whose dialog was never created, so setupViews never
        // made the presenter.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
