/*
 * Holds integer identifiers for the drawable resources used by the chat views and dialogs, one
 * static field each; code passes these numbers to Android's resource lookup to get the actual
 * drawables.
 */
package com.velreren.zt.live.room.chat;

public final class R$drawable {
    public static int default_tab_background = 2131231059;
    public static int zt_bg_btn_solid = 2131231985;
    public static int zt_bg_btn_stroke = 2131231986;
    public static int zt_bg_dialog_notice = 2131231987;
    public static int zt_chat_bg_admin_label = 2131231991;
    public static int zt_chat_bg_anchor_label = 2131231992;
    public static int zt_chat_bg_chat_msg_item_portrait_full = 2131231993;
    public static int zt_chat_bg_ffffff_r4 = 2131231994;
    public static int zt_chat_bg_new_msg_chat = 2131231995;
    public static int zt_chat_bg_simple_dialog = 2131231996;
    public static int zt_chat_bg_supervisor_label = 2131231997;
    public static int zt_chat_default_user_img = 2131231998;
    /**
     * The checkbox drawable and its checked and unchecked forms are three separate identifiers,
     * each resolved on its own.
     */
    public static int zt_chat_dialog_del_msg_checkbox = 2131231999;
    public static int zt_chat_dialog_del_msg_checked = 2131232000;
    public static int zt_chat_dialog_del_msg_uncheck = 2131232001;
    public static int zt_chat_ic_msg_more = 2131232002;
    public static int zt_chat_opt_dialog_bg = 2131232003;
    public static int zt_chat_portrait_close = 2131232004;
    public static int zt_chat_user_info_dialog_msg_bg = 2131232005;
    public static int zt_simple_dialog_bg = 2131232043;

    /**
     * The private constructor leaves the class as a holder for static fields only.
     */
    private R$drawable() {
    }
}
