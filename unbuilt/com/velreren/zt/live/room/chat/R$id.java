/*
 * Holds integer identifiers that name views inside the chat module's layouts, one static field
 * each, used to find a view within an inflated layout.
 */
package com.velreren.zt.live.room.chat;

/**
 * Field names repeat across these classes without sharing values: cancel here is 2131296502 while
 * R$string.cancel is 2131689625. The class used must therefore match the kind of resource being
 * looked up.
 */
public final class R$id {
    public static int biv_avatar = 2131296431;
    public static int bottom_btn_ly = 2131296437;
    public static int cancel = 2131296502;
    public static int chat_rlv = 2131296527;
    public static int checkbox = 2131296531;
    public static int close_btn = 2131296552;
    public static int close_view = 2131296554;
    public static int content = 2131296574;
    public static int divider = 2131296643;
    public static int expand = 2131296709;
    public static int fans_badge_icon = 2131296713;
    public static int hor_line = 2131296789;
    public static int iv_close = 2131296907;
    public static int layout = 2131296975;
    public static int layout_action = 2131296976;
    public static int layout_message = 2131296988;
    public static int layout_user_info = 2131296995;
    public static int left_btn = 2131296999;
    public static int load_progress = 2131297099;
    public static int msg = 2131297137;
    public static int new_msg_btn = 2131297167;
    public static int ok = 2131297185;
    public static int right_btn = 2131297529;
    public static int separator = 2131297632;
    public static int shrink = 2131297652;
    public static int solution = 2131297683;
    public static int title = 2131297828;
    public static int title_txt = 2131297833;
    public static int tv_admin = 2131297852;
    public static int tv_ban = 2131297864;
    public static int tv_del_msg = 2131297891;
    public static int tv_level = 2131297920;
    public static int tv_loading = 2131297924;
    public static int tv_message = 2131297930;
    public static int tv_nickname = 2131297940;
    public static int tv_report = 2131298014;
    public static int ver_line = 2131298107;

    /**
     * The constructor is private, so the class is not instantiated and its fields are used
     * statically.
     */
    private R$id() {
    }
}
