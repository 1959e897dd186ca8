/*
 * Callbacks the presenter uses to refresh the authority and delete-message buttons.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import com.velreren.zt.live.room.chat.ui.RoomAuthority;

public interface AuthorityView {

    void updateAuthorityBtn(RoomAuthority authority);

    void updateDelMsgBtn();

}
