/*
 * String keys for the argument maps that NotificationCenter hands to its observers along with an
 * int id. ARGS_KEY_SINGLE_PARAMETER is the key NotificationCenter itself uses when a caller posts
 * one plain object instead of a map. Observers read that value back with the same key. The
 * remaining keys name entries that posters put into a map themselves. They hold no other state and
 * have no behaviour.
 */
package com.velreren.live.push.utils.support;

public class NotiCenterConst {
    /**
     * postNotificationName(id, Object) stores its object under this key. A receiving observer must
     * get this exact key from args to recover it.
     */
    public static final String ARGS_KEY_SINGLE_PARAMETER = "notification_center_args_single_parameter";

    /**
     * All keys share the notification_center_args_ prefix. The args are a single map, so two
     * constants with the same string would collide and the later put would overwrite the earlier
     * value. Each new key therefore needs a distinct string.
     */
    public static final String ARGS_KEY_POPULARITY = "notification_center_args_key_popularity";
    public static final String ARGS_KEY_FOLLOWNUM = "notification_center_args_key_follow_num";
    public static final String ARGS_KEY_WP_VIEW_ID = "notification_center_args_key_view_id";
    public static final String ARGS_KEY_WP_DURATION = "notification_center_args_key_duration";
    public static final String ARGS_KEY_QUICK_WORD_CONTENT = "notification_center_args_key_quick_word_content";
    public static final String ARGS_KEY_QUICK_WORD_POSITION = "notification_center_args_key_duration_quick_word_position";
    public static final String ARGS_KEY_MASK_LAYER_VISIBLE = "notification_center_args_key_mask_layer_visible";
    public static final String ARGS_KEY_MASK_LAYER_BEAN = "notification_center_args_key_mask_layer_bean";
    public static final String ARGS_KEY_FROM_STAR_ID = "notification_center_args_key_star_id";
    public static final String ARGS_KEY_FILLER = "notification_center_args_key_filler";
    public static final String ARGS_KEY_INPUTWINDOW_MSG = "notification_center_args_key_input_window_msg";
    public static final String ARGS_KEY_INPUTWINDOW_MSG_TYPE = "notification_center_args_key_input_window_msg_type";
    public static final String ARGS_KEY_INPUTWINDOW_KEYBOARD_HEIGHT = "notification_center_args_key_input_window_keyboard_height";
    public static final String ARGS_KEY_STATUS = "notification_center_args_key_status";
    public static final String ARGS_KEY_FRAGMENT = "notification_center_args_key_fragment";
    public static final String ARGS_KEY_REFRESH = "notification_center_args_key_refresh";
    public static final String ARGS_KEY_INIT = "notification_center_args_key_init";
    public static final String ARGS_KEY_SHOW_BACK = "notification_center_args_key_show_back";
    public static final String ARGS_KEY_CUR_ID = "notification_center_args_key_cur_id";
    public static final String ARGS_KEY_FROM = "notification_center_args_key_from";
    public static final String ARGS_KEY_LIVEROOM = "notification_center_args_key_liveroom";
    public static final String ARGS_KEY_TAB_TYPE = "notification_center_args_key_tab_type";
    public static final String ARGS_KEY_DANMAKU_SETTING = "notification_center_args_key_danmaku_setting";
    public static final String ARGS_KEY_DANMAKU_MESSAGES = "notification_center_args_key_danmaku_messages";
    public static final String ARGS_KEY_DANMAKU_BLOCK = "notification_center_args_key_danmaku_block";
    public static final String ARGS_KEY_IDS = "notification_center_args_key_ids";


}
