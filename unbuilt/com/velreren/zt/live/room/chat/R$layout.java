/*
 * Holds integer identifiers for the chat module's layout files, one static field per layout: its
 * dialogs, its chat list and its pull-to-refresh header and footer.
 */
package com.velreren.zt.live.room.chat;

public final class R$layout {
    public static int dialog_common_notice = 2131492940;
    public static int pulltorefresh_footer = 2131493316;
    public static int pulltorefresh_header = 2131493317;
    public static int zt_chat_dialog_ban_day = 2131493364;
    public static int zt_chat_dialog_chat_connect_failure_help = 2131493365;
    public static int zt_chat_dialog_room_manage_confirm = 2131493366;
    public static int zt_chat_dialog_user_info = 2131493367;
    public static int zt_chat_view_chatfrag_list = 2131493368;

    private R$layout() {
    }
}
