/*
 * Holds integer identifiers for the text resources of the chat module: dialog titles, toasts, gift
 * messages, time formats and relative-time words. Each field is an identifier, not the text
 * itself; code resolves it to a string for the current locale through Android's resource lookup.
 */
package com.velreren.zt.live.room.chat;

/**
 * Fields are not final, so the compiler does not inline them and they cannot be used as switch
 * case labels.
 */
public final class R$string {
    public static int app_name = 2131689536;
    public static int cancel = 2131689625;
    public static int chat_view_add_admin = 2131689632;
    public static int chat_view_ban_user = 2131689633;
    public static int chat_view_remove_admin = 2131689634;
    public static int dialog_add_admin_title = 2131689709;
    /**
     * The five dialog_ban_ durations are separate resources, each with its own identifier.
     * dialog_ban_forever is 2131689710 and dialog_ban_one_day is 2131689711, so the numbers follow
     * name order rather than the length of the ban.
     */
    public static int dialog_ban_forever = 2131689710;
    public static int dialog_ban_one_day = 2131689711;
    public static int dialog_ban_seven_day = 2131689712;
    public static int dialog_ban_thirty_min = 2131689713;
    public static int dialog_ban_three_day = 2131689714;
    public static int dialog_ban_user_title = 2131689715;
    public static int dialog_del_all_msg_title = 2131689716;
    public static int dialog_del_msg_checkbox = 2131689717;
    public static int dialog_del_msg_content = 2131689718;
    public static int dialog_del_single_msg_title = 2131689719;
    public static int dialog_remove_admin_cancel = 2131689721;
    public static int dialog_remove_admin_title = 2131689722;
    public static int dialog_unBan_user_title = 2131689723;
    public static int dialog_user_info_add_admin = 2131689724;
    public static int dialog_user_info_ban_user = 2131689725;
    public static int dialog_user_info_del_msg = 2131689726;
    /**
     * dialog_user_info_gift_send and its _for variant are separate strings, as are gift_msg_send
     * and gift_msg_send_for, so code picks one identifier per case.
     */
    public static int dialog_user_info_gift_send = 2131689727;
    public static int dialog_user_info_gift_send_for = 2131689728;
    public static int dialog_user_info_has_banned_user = 2131689729;
    public static int dialog_user_info_has_del_msg = 2131689730;
    public static int dialog_user_info_remove_admin = 2131689731;
    public static int dialog_user_info_report = 2131689732;
    public static int dialog_user_info_unBan_user = 2131689733;
    public static int gift_msg_send = 2131689775;
    public static int gift_msg_send_for = 2131689776;
    public static int gift_msg_unit = 2131689777;
    public static int has_new_message_tips = 2131689783;
    public static int left_quotation_mark_text = 2131689822;
    public static int more_new_message_tips = 2131689901;
    public static int right_quotation_mark_text = 2131690822;
    public static int solution = 2131690934;
    public static int solution_title = 2131690935;
    public static int sure = 2131690976;
    public static int time_after_tomorrow = 2131691012;
    public static int time_format_hm = 2131691013;
    /**
     * time_format_md_hm and time_format_mdhm differ only by an underscore, yet they are distinct
     * resources, 2131691014 and 2131691015. The ymd_hm and ymdhm pair works the same way, so the
     * exact name decides which format is read.
     */
    public static int time_format_md_hm = 2131691014;
    public static int time_format_mdhm = 2131691015;
    public static int time_format_ymd_hm = 2131691016;
    public static int time_format_ymdhm = 2131691017;
    public static int time_today = 2131691018;
    public static int time_tomorrow = 2131691019;
    /**
     * time_unit_day_1 and time_unit_day_2 are two distinct day-unit strings with consecutive
     * identifiers, 2131691020 and 2131691021.
     */
    public static int time_unit_day_1 = 2131691020;
    public static int time_unit_day_2 = 2131691021;
    public static int time_unit_hour = 2131691022;
    public static int time_unit_minute = 2131691023;
    public static int time_unit_month = 2131691024;
    public static int time_unit_second = 2131691025;
    public static int time_yesterday = 2131691026;
    public static int tips_load_success = 2131691027;
    public static int tips_loading = 2131691028;
    public static int to_expand_hint = 2131691039;
    public static int to_shrink_hint = 2131691040;
    public static int toast_add_admin_success = 2131691041;
    public static int toast_ban_user_success = 2131691046;
    public static int toast_del_msg_failed = 2131691047;
    public static int toast_del_msg_success = 2131691048;
    public static int toast_remove_admin_success = 2131691051;
    public static int toast_unBan_user_success = 2131691053;
    public static int when_just = 2131691123;
    public static int when_minutes_ago = 2131691124;

    /**
     * The private constructor means only the static fields are used.
     */
    private R$string() {
    }
}
