/*
 * Integer action codes and extra-bean keys for cast actions, all implicitly public static final.
 * The codes are grouped by number: a 2800 block whose names describe commands and updates, a 3800
 * block whose names describe get and is queries, and 3820 for a set. Codes must stay unique, since
 * a code alone identifies its action.
 */
package org.teldetix.video.qimo;

@androidx.annotation.Keep
public interface ICastActionId {


	int ACTION_UPDATE_PORTRAIT_CARD = 2800;
	int ACTION_DESTORY_PLAYER = 2801;
	int ACTION_PLAY_FROM_CAST = 2802;
	int ACTION_SHOW_VIP_LAYER = 2803;
	int ACTION_HIDE_VIP_LAYER = 2804;
	int ACTION_SHOW_UNLOCK_EPISODE_PAGE = 2805;
	int ACTION_HAS_DEVICES_NEARBY = 2806;
	int ACTION_DO_BACK = 2807;
	int ACTION_DO_PLAY_OR_PAUSE = 2808;
	int ACTION_UN_ALLLOW_CHANGE_ORIENT = 2809;
	int ACTION_REQUEST_OR_ABANDON_AUDIO_FOCUS = 2810;
	int ACTION_SET_QIMO_NULL =2811;
	int ACTION_UPDATE_VIDEO_AND_ALBULM_INFO = 2812;
	int ACTION_UPDATE_CURRENT_VIEW_ID = 2813;
	
	int ACTION_GET_EPISODE_DATA = 3800;
	int ACTION_GET_CURRENT_PLAY_POSITION = 3801;
	int ACTION_GET_VIDEO_SOURCE = 3802;
	int ACTION_GET_AD_PLAY_STATUS = 3803;
	int ACTION_GET_QIMO = 3804;
	int ACTION_GET_DURATION_WITHOUT_AD = 3805;
	int ACTION_GET_BUY_VIP_LAYER_SHOWING = 3806;
	int ACTION_GET_QIMO_CTYPE = 3807;
	int ACTION_IS_PLAYBACK = 3808;
	int ACTION_IS_SEEKABLE = 3809;
	int ACTION_IS_PAUSEABLE = 3810;
	
	int ACTION_SET_QIMO = 3820;
	
	/**
	 * Key names under which a hash code and a data payload are stored in a cast extra bean.
	 */
	static final String CAST_EXBEAN_HASH_CODE_KEY = "HashCode";
	static final String CAST_EXBEAN_DATA_KEY = "Data";
}
