/*
 * Maps each raw resource name to the integer id that the Android resource table assigns it, so
 * code can refer to a raw file by a field instead of a literal number. Every field is a public
 * static int with no behavior behind it. Callers read a field and pass it to resource APIs such as
 * Resources.openRawResource. The class holds no other state and needs no call order.
 */
package org.velreren.android.video.ui.account;

/**
 * All ids share the high bits 0x7f0e. In Android's id layout, the top byte 0x7f marks the
 * application package and the next byte 0x0e the resource type, so every field here belongs to one
 * type. The low 16 bits are an entry index that starts at 1, rises by one per field and follows
 * the alphabetical order of the names.
 */
public final class R$raw {
    /**
     * This is entry 1, the first in the run: 0x7f0e0001 splits into package 0x7f, type 0x0e and
     * entry 0x0001. The field is not final, so it is not a compile-time constant. javac does not
     * fold its value into callers, and it cannot serve as a switch case label. The same holds for
     * every field below.
     */
    public static int heif_image = 0x7f0e0001;
    /**
     * This begins the block of names prefixed lottie_base_, which runs through entry 0x008b. Its
     * ids follow the alphabetical order of the full name, so add, add_circle and add_square get
     * entries 2, 3 and 4 in turn.
     */
    public static int lottie_base_add = 0x7f0e0002;
    public static int lottie_base_add_circle = 0x7f0e0003;
    public static int lottie_base_add_square = 0x7f0e0004;
    public static int lottie_base_applet = 0x7f0e0005;
    public static int lottie_base_arrow_back = 0x7f0e0006;
    public static int lottie_base_arrow_down = 0x7f0e0007;
    public static int lottie_base_arrow_right = 0x7f0e0008;
    public static int lottie_base_arrow_tilt = 0x7f0e0009;
    public static int lottie_base_arrow_up = 0x7f0e000a;
    public static int lottie_base_audio = 0x7f0e000b;
    public static int lottie_base_audio_open = 0x7f0e000c;
    public static int lottie_base_audio_prohibit = 0x7f0e000d;
    public static int lottie_base_balance = 0x7f0e000e;
    public static int lottie_base_barrage_off = 0x7f0e000f;
    public static int lottie_base_barrage_on = 0x7f0e0010;
    public static int lottie_base_barrage_set = 0x7f0e0011;
    public static int lottie_base_bookshelf = 0x7f0e0012;
    public static int lottie_base_cast_screen = 0x7f0e0013;
    public static int lottie_base_check = 0x7f0e0014;
    public static int lottie_base_check_circle = 0x7f0e0015;
    public static int lottie_base_check_fill = 0x7f0e0016;
    public static int lottie_base_circle = 0x7f0e0017;
    public static int lottie_base_close = 0x7f0e0018;
    public static int lottie_base_collect = 0x7f0e0019;
    public static int lottie_base_collect_fill = 0x7f0e001a;
    public static int lottie_base_collection = 0x7f0e001b;
    public static int lottie_base_collection_fill = 0x7f0e001c;
    public static int lottie_base_comics = 0x7f0e001d;
    public static int lottie_base_comment = 0x7f0e001e;
    public static int lottie_base_comment_fill = 0x7f0e001f;
    public static int lottie_base_comment_fill_prohibit = 0x7f0e0020;
    public static int lottie_base_computer = 0x7f0e0021;
    public static int lottie_base_creation = 0x7f0e0022;
    public static int lottie_base_creation_prohibit = 0x7f0e0023;
    public static int lottie_base_delete = 0x7f0e0024;
    public static int lottie_base_dislike = 0x7f0e0025;
    public static int lottie_base_dolby = 0x7f0e0026;
    public static int lottie_base_double_arrow_left = 0x7f0e0027;
    public static int lottie_base_double_arrow_right = 0x7f0e0028;
    public static int lottie_base_double_quotation = 0x7f0e0029;
    public static int lottie_base_download = 0x7f0e002a;
    public static int lottie_base_download_prohibit = 0x7f0e002b;
    public static int lottie_base_dress_up = 0x7f0e002c;
    public static int lottie_base_edit = 0x7f0e002d;
    public static int lottie_base_enlarge_view = 0x7f0e002e;
    public static int lottie_base_envelope = 0x7f0e002f;
    public static int lottie_base_facial_recognition = 0x7f0e0030;
    public static int lottie_base_fail = 0x7f0e0031;
    public static int lottie_base_fast_backward = 0x7f0e0032;
    public static int lottie_base_fast_backward_fill = 0x7f0e0033;
    public static int lottie_base_fast_forward = 0x7f0e0034;
    public static int lottie_base_fast_forward_fill = 0x7f0e0035;
    public static int lottie_base_filter = 0x7f0e0036;
    public static int lottie_base_finance = 0x7f0e0037;
    public static int lottie_base_fingerprint_recognition = 0x7f0e0038;
    public static int lottie_base_flashshake = 0x7f0e0039;
    public static int lottie_base_fold = 0x7f0e003a;
    public static int lottie_base_follow = 0x7f0e003b;
    public static int lottie_base_followed = 0x7f0e003c;
    public static int lottie_base_free_flow = 0x7f0e003d;
    public static int lottie_base_free_to_watch = 0x7f0e003e;
    public static int lottie_base_gift = 0x7f0e003f;
    public static int lottie_base_gyro = 0x7f0e0040;
    public static int lottie_base_gyro_open = 0x7f0e0041;
    public static int lottie_base_help = 0x7f0e0042;
    public static int lottie_base_history = 0x7f0e0043;
    public static int lottie_base_import = 0x7f0e0044;
    public static int lottie_base_info = 0x7f0e0045;
    public static int lottie_base_interact = 0x7f0e0046;
    public static int lottie_base_like = 0x7f0e0047;
    public static int lottie_base_like_fill = 0x7f0e0048;
    public static int lottie_base_link = 0x7f0e0049;
    public static int lottie_base_locked = 0x7f0e004a;
    public static int lottie_base_loop_playback = 0x7f0e004b;
    public static int lottie_base_magnify = 0x7f0e004c;
    public static int lottie_base_menu = 0x7f0e004d;
    public static int lottie_base_message = 0x7f0e004e;
    public static int lottie_base_minify = 0x7f0e004f;
    public static int lottie_base_more = 0x7f0e0050;
    public static int lottie_base_more_horizontal = 0x7f0e0051;
    public static int lottie_base_order = 0x7f0e0052;
    public static int lottie_base_pad = 0x7f0e0053;
    /**
     * A mid-table check of the numbering: entry 0x0054 is 84 in decimal, which matches this
     * field's place as the 84th id in the class.
     */
    public static int lottie_base_palying = 0x7f0e0054;
    public static int lottie_base_pause = 0x7f0e0055;
    public static int lottie_base_pause_circle = 0x7f0e0056;
    public static int lottie_base_phone = 0x7f0e0057;
    public static int lottie_base_play = 0x7f0e0058;
    public static int lottie_base_play_circle = 0x7f0e0059;
    public static int lottie_base_points = 0x7f0e005a;
    public static int lottie_base_preview = 0x7f0e005b;
    public static int lottie_base_preview_prihibit = 0x7f0e005c;
    public static int lottie_base_prohibit = 0x7f0e005d;
    public static int lottie_base_public_benefit = 0x7f0e005e;
    public static int lottie_base_qiguan = 0x7f0e005f;
    public static int lottie_base_qixiu = 0x7f0e0060;
    public static int lottie_base_qrcode = 0x7f0e0061;
    public static int lottie_base_query = 0x7f0e0062;
    public static int lottie_base_rebroadcast = 0x7f0e0063;
    public static int lottie_base_refresh = 0x7f0e0064;
    public static int lottie_base_rotate_screen = 0x7f0e0065;
    public static int lottie_base_scan = 0x7f0e0066;
    public static int lottie_base_score = 0x7f0e0067;
    public static int lottie_base_search = 0x7f0e0068;
    public static int lottie_base_secret = 0x7f0e0069;
    public static int lottie_base_setting = 0x7f0e006a;
    public static int lottie_base_shake = 0x7f0e006b;
    public static int lottie_base_share = 0x7f0e006c;
    public static int lottie_base_share_fill = 0x7f0e006d;
    public static int lottie_base_share_fill_prohibit = 0x7f0e006e;
    public static int lottie_base_shoot = 0x7f0e006f;
    public static int lottie_base_shopping_car = 0x7f0e0070;
    public static int lottie_base_shopping_mall = 0x7f0e0071;
    public static int lottie_base_shrink_view = 0x7f0e0072;
    public static int lottie_base_skip_next = 0x7f0e0073;
    public static int lottie_base_skip_next_prohibit = 0x7f0e0074;
    public static int lottie_base_storyline = 0x7f0e0075;
    public static int lottie_base_ticket = 0x7f0e0076;
    public static int lottie_base_timing = 0x7f0e0077;
    public static int lottie_base_topic = 0x7f0e0078;
    public static int lottie_base_trophy = 0x7f0e0079;
    public static int lottie_base_tv = 0x7f0e007a;
    public static int lottie_base_unfold = 0x7f0e007b;
    public static int lottie_base_unlock = 0x7f0e007c;
    public static int lottie_base_update = 0x7f0e007d;
    public static int lottie_base_upload = 0x7f0e007e;
    public static int lottie_base_voice = 0x7f0e007f;
    public static int lottie_base_volume_off = 0x7f0e0080;
    public static int lottie_base_volume_on = 0x7f0e0081;
    public static int lottie_base_vr = 0x7f0e0082;
    public static int lottie_base_vr_open = 0x7f0e0083;
    public static int lottie_base_waiting = 0x7f0e0084;
    public static int lottie_base_wallet = 0x7f0e0085;
    public static int lottie_base_warning = 0x7f0e0086;
    public static int lottie_base_warning_triangle = 0x7f0e0087;
    public static int lottie_base_watch_together = 0x7f0e0088;
    public static int lottie_base_watch_together_prohibit = 0x7f0e0089;
    public static int lottie_base_zoom_in = 0x7f0e008a;
    public static int lottie_base_zoom_out = 0x7f0e008b;
    /**
     * This starts the lottie_interaction_ block, entries 0x008c to 0x0091. These names sort after
     * every lottie_base_ name because "i" follows "b", so the numbering continues from 0x008b
     * instead of restarting.
     */
    public static int lottie_interaction_add = 0x7f0e008c;
    public static int lottie_interaction_chat_room = 0x7f0e008d;
    public static int lottie_interaction_comment_cut = 0x7f0e008e;
    public static int lottie_interaction_like_cut = 0x7f0e008f;
    public static int lottie_interaction_like_cut_fill = 0x7f0e0090;
    public static int lottie_interaction_watchtogether = 0x7f0e0091;
    /**
     * This is the last entry, 0x0092 or 146 in decimal, so this type holds 146 ids with no gaps.
     * Callers reach the value through this field name, not through the hex literal.
     */
    public static int metadata = 0x7f0e0092;

    /**
     * The constructor is private so the class cannot be instantiated; it only carries static ids
     * and has no instance state.
     */
    private R$raw() {
    }
}
