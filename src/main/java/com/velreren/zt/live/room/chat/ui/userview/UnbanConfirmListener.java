/*
 * Confirm-dialog callback that, on OK, asks the admin service to lift the user's ban in the
 * presenter's anchor and room and passes the result to an UnbanUserObserver; cancel does nothing.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import chatroom.ChatRoomManager;

class UnbanConfirmListener implements ConfirmDialog.ConfirmListener {

    final long userId;
    final UserManagePresenter presenter;

    UnbanConfirmListener(UserManagePresenter presenter, long userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void ok() {
        // With no admin service available the tap is ignored and no unban request is made.
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().unBanUser(
                userId,
                presenter.anchorId,
                presenter.roomId
        ).subscribe(new UnbanUserObserver(this));
    }

    @Override
    public void cancel() {

    }
}
