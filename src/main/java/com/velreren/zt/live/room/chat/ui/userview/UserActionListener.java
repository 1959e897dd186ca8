/*
 * Actions a user-management screen can trigger: confirmation dialogs for admin and ban changes,
 * authority loading, message deletion and cancelling pending requests.
 */
package com.velreren.zt.live.room.chat.ui.userview;

public interface UserActionListener {

    void showAddAdminDialog(long userId);

    /**
     * operateCode is sent to the ban request, while operateDesc becomes the dialog title.
     */
    void showBanDialog(long userId, String operateCode, String operateDesc);

    void showRemoveAdminDialog(long userId);

    void loadAuthority(long userId);

    void showUnbanDialog(long userId);

    void deleteMessage(String messageId, String content);

    void unSubscribe();
}
