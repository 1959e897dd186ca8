/*
 * Confirm-dialog callback that, on OK, sends a ban request for the user in the presenter's anchor
 * and room, with the chosen reason, and passes the result to a BanUserObserver; cancel does
 * nothing.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import chatroom.ChatRoomManager;

class BanConfirmListener implements ConfirmDialog.ConfirmListener {

    final long userId;
    final UserManagePresenter presenter;
    /**
     * Receives the operate code from showBanDialog and passes it to banUser as the last argument.
     */
    final String reason;

    BanConfirmListener(UserManagePresenter presenter, long userId, String reason) {
        this.presenter = presenter;
        this.userId = userId;
        this.reason = reason;
    }

    @Override
    public void ok() {
        // With no admin service available the tap is ignored and no ban is sent.
        if (ChatRoomManager.getAdminService() == null) {
            return;
        }
        ChatRoomManager.getAdminService().banUser(
                userId,
                presenter.anchorId,
                presenter.roomId,
                reason
        ).subscribe(new BanUserObserver(this));
    }

    @Override
    public void cancel() {

    }
}
