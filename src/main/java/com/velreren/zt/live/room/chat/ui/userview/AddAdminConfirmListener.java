/*
 * Confirm-dialog callback that, on OK, asks the admin service to make the chosen user an admin of
 * the presenter's room and passes the result to an AddAdminObserver; cancel does nothing.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import chatroom.ChatRoomManager;

class AddAdminConfirmListener implements ConfirmDialog.ConfirmListener {

    final long userId;
    final UserManagePresenter presenter;
    AddAdminConfirmListener(UserManagePresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void ok() {
        // With no admin service available the tap is ignored and no request is sent.
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().addAdmin(userId, presenter.roomId)
                .subscribe(new AddAdminObserver(this));
    }

    @Override
    public void cancel() {

    }
}
