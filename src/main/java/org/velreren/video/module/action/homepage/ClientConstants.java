/*
 * Defines bit flags and action codes for push message switches.
 */
package org.velreren.video.module.action.homepage;

import keep.KeepAnnotation;

/** 客户端常量 */
@KeepAnnotation
public final class ClientConstants
{

    public static final int PUSH_SWITCH_API_CANSHOW = 128; //消息按钮显示开关(0x80)
    public static final int PUSH_SWITCH_API_SHOW_DIRECT = 256;//消息按钮直接显示

    public static final int PUSH_SWITCH_ACTION_BOOK = 1;//预约消息(0x01)
    public static final int PUSH_SWITCH_ACTION_DOWNLOAD = 2;//下载更新提醒(0x02)
    public static final int PUSH_SWITCH_ACTION_SUBSCRIBE= 3;//我的订阅(0x03)
    /**
     * Masking with 0x7F keeps the low seven bits. For example, 128 | 3 = 131 and 131 & 0x7F = 3,
     * so the action code survives and the display flags drop out.
     */
    public static final int MASK_ACTION= 0x7F;//动作位掩码

}
