/*
 * String action codes, one per bar button, that BottomLayoutView passes to
 * ActionListener.onActionClick; receivers match taps by comparing against these values.
 */
package com.velreren.game.live.watchtogether

const val ACTION_BEAUTY = "action_beauty"

const val ACTION_MIRROR = "action_mirror"

const val ACTION_SWITCH_CAMERA = "action_switch_camera"

const val ACTION_SPEAK = "action_speak"

const val ACTION_MIC = "action_mic"

const val ACTION_REMOTE_VIDEO_VOLUME = "action_remote_video_volume"

const val ACTION_GIFT_CARD = "action_gift_card"

const val ACTION_SETTINGS = "action_settings"

const val ACTION_TOGGLE_CAMERA = "action_toggle_camera"
