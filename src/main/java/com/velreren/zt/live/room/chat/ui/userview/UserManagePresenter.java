/*
 * Presenter for managing a room user. Each action opens a ConfirmDialog whose listener, on OK,
 * calls the admin service with this presenter's room and anchor ids. The listeners and observers
 * read the presenter's package-private fields directly. Every subscription, including those made
 * here for loadAuthority and deleteMessage, goes into one CompositeDisposable, so unSubscribe
 * cancels all pending requests. Successful changes call loadAuthority, which pushes the new
 * RoomAuthority to the AuthorityView.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import android.content.Context;

import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.RoomAuthority;

import chatroom.ChatRoomManager;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import toast.ToastHelper;

public class UserManagePresenter implements UserActionListener {

    /**
     * Shared with every observer in the package, and emptied by unSubscribe.
     */
    CompositeDisposable disposables;
    /**
     * The anchor and room ids, together with the context, are read directly by the confirm
     * listeners and observers.
     */
    long anchorId;
    Context context;
    long roomId;
    private AuthorityView view;

    public UserManagePresenter(long roomId, long anchorId, Context context, AuthorityView view) {
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void showAddAdminDialog(long userId) {
        // Mode 0 matches no case in ConfirmDialog, so the dialog keeps its inflated layout.
        ConfirmDialog.create(
                context,
                0, context.getString(R.string.dialog_add_admin_title),
                new AddAdminConfirmListener(this, userId)
        ).show();
    }

    @Override
    public void showBanDialog(long userId, String operateCode, String operateDesc) {
        // Mode 2 shrinks the title. The description is shown as the title, and the code is passed
        // to banUser as the reason.
        ConfirmDialog.create(
                context,
                2,
                operateDesc,
                new BanConfirmListener(this, userId, operateCode)
        ).show();
    }

    @Override
    public void showRemoveAdminDialog(long userId) {
        // Mode 3 replaces the cancel button text with the remove-admin variant.
        ConfirmDialog.create(
                context,
                3, context.getString(R.string.dialog_remove_admin_title),
                new RemoveAdminConfirmListener(this, userId)
        ).show();
    }

    @Override
    public void loadAuthority(long userId) {
        // No request is made unless the chat room reports it is joined, so nothing updates outside
        // a room.
        if (!ChatRoomManager.getInstance().isJoined()) {
            return;
        }
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().getAuthority(
                userId, anchorId, roomId
        ).subscribe(new Observer<RoomAuthority>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(RoomAuthority authority) {
                // A null authority leaves the view unchanged.
                if (authority != null) {
                    view.updateAuthorityBtn(authority);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showMessage(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void showUnbanDialog(long userId) {
        // Uses mode 0, like the add-admin dialog, so it keeps the default layout.
        ConfirmDialog.create(
                context,
                0,
                context.getString(R.string.dialog_unBan_user_title),
                new UnbanConfirmListener(this, userId)
        ).show();
    }

    /**
     * Unlike the other actions, this sends its request at once, with no confirmation dialog.
     */
    @Override
    public void deleteMessage(String messageId, String content) {
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().deleteMsg(
                messageId, anchorId, roomId, content
        ).subscribe(
                new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The view is told to refresh its delete-message button before the success
                        // toast is shown.
                        view.updateDelMsgBtn();
                        ToastHelper.showToast(context, R.string.toast_del_msg_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showMessage(context, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    @Override
    public void unSubscribe() {
        // clear disposes every tracked request, and the composite accepts new subscriptions
        // afterwards, so the presenter can still be used.
        disposables.clear();
    }
}
