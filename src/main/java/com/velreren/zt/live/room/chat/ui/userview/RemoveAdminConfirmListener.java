/*
 * Confirm-dialog callback that, on OK, asks the admin service to remove the user's admin role in
 * the presenter's room and passes the result to a RemoveAdminObserver; cancel does nothing.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import chatroom.ChatRoomManager;

class RemoveAdminConfirmListener implements ConfirmDialog.ConfirmListener {

    final UserManagePresenter presenter;
    final long userId;

    RemoveAdminConfirmListener(UserManagePresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void ok() {
        // With no admin service available the tap is ignored.
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().removeAdmin(
                userId, presenter.roomId
        ).subscribe(new RemoveAdminObserver(this));
    }

    @Override
    public void cancel() {

    }
}
