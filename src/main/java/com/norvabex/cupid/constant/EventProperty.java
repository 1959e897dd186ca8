/*
 * Holds string constants for event properties: key names, in the KEY_ and CEVENT_PROPERTY_KEY_
 * constants, and the values that go with them, in the VAL_ and CEVENT_PROPERTY_VAL_ constants. The
 * class has no methods or state. It only gives each literal a single shared name. Some constant
 * names differ from their strings, so code that reads or writes these properties must match the
 * string and not the name.
 */
package com.norvabex.cupid.constant;

/**
 * Every field is a public static final String set from a literal, which makes it a compile-time
 * constant. The compiler copies the value into each class that uses it. Changing a string
 * therefore requires recompiling those classes, while renaming a constant leaves the written value
 * unchanged.
 */
public class EventProperty {
    /**
     * "static public" and "public static" are the same modifiers in either order.
     */
    static public final String CEVENT_PROPERTY_VAL_CLICK_GRAPHIC = "graphic";
    public static final String CEVENT_PROPERTY_VAL_CLICK_PLAY_BUTTON = "play_button";
    public static final String CEVENT_PROPERTY_VAL_CLICK_GRAPHIC_2ND = "graphic_2nd";

    static public final String CEVENT_PROPERTY_VAL_CLICK_PLAY_GRAPHIC_BLACK = "play_graphic_black";
    static public final String CEVENT_PROPERTY_VAL_CLICK_PLAY_GRAPHIC = "play_graphic";
    static public final String CEVENT_PROPERTY_VAL_CLICK_PLAY_BUTTON_BANNER = "play_button_banner";
    static public final String CEVENT_PROPERTY_VAL_CLICK_PLAY_GRAPHIC_BANNER = "play_graphic_banner";

    public static final String CEVENT_PROPERTY_VAL_CLICK_BUTTON = "button";
    public static final String CEVENT_PROPERTY_VAL_CLICK_BUTTON_2ND = "button_2nd";

    public static final String CEVENT_PROPERTY_VAL_CLICK_EXT_GRAPHIC = "ext_graphic";
    public static final String CEVENT_PROPERTY_VAL_CLICK_EXT_GRAPHIC_2ND = "ext_graphic_2nd";
    public static final String CEVENT_PROPERTY_VAL_CLICK_EXT_BUTTON = "ext_button";
    public static final String CEVENT_PROPERTY_VAL_CLICK_EXT_BUTTON_2ND = "ext_button_2nd";

    public static final String CEVENT_PROPERTY_VAL_CLICK_NEGATIVE = "negative";
    public static final String CEVENT_PROPERTY_VAL_CLICK_DETAIL_DOWNLOAD = "detail_download";

    public static final String CEVENT_PROPERTY_VAL_CLICK_OPEN_DETAIL = "open_detail";
    public static final String CEVENT_PROPERTY_VAL_CLICK_CLOSE_DETAIL = "close_detail";

    // Click cancel or ok behind an floating bar.
    public static final String CEVENT_PROPERTY_VAL_CLICK_BUTTON_CANCEL = "button_cancel";
    public static final String CEVENT_PROPERTY_VAL_CLICK_BUTTON_OK = "button_ok";

    /**
     * The string written for this key is the short "cla", not the longer constant name.
     */
    public static final String CEVENT_PROPERTY_KEY_CLICK_AREA = "cla";
    public static final String CEVENT_PROPERTY_KEY_NEGATIVE_FEEDBACK_ID = "feedbackId";
    public static final String CEVENT_PROPERTY_KEY_NEGATIVE_FEEDBACK_DETAILS = "feedbackDetails";
    public static final String CEVENT_PROPERTY_KEY_PLAY_DURATION = "playDuration";
    public static final String CEVENT_PROPERTY_KEY_APP_INSTALL_STATUS = "appInstallStatus";

    // For epi ad image click.
    public static final String KEY_CLICK_TYPE = "clickType";
    public static final String VAL_CLICK_PORTRAIT = "portrait";
    public static final String VAL_CLICK_LIVE_BANNER_GRAPHIC = "live_graphic";
    public static final String VAL_CLICK_LIVE_BANNER_BUTTON = "live_button";

    /**
     * These values are "coming" and "invite", not words taken from the constant names.
     */
    public static final String VAL_CLICK_UPCOMING_BARRAGE = "coming";
    public static final String VAL_CLICK_INVITATION_BARRAGE = "invite";

    // For ad web view half close button.
    public static final String VAL_CLICK_HALF_WEBVIEW = "half_webview";

    public static final String VAL_CLICK_EPISODE_PLAYER_GRAPHIC = "episode_player_graphic";

    public static final String VAL_CLICK_ATTACH_DETAIL = "attach_detail";

    /**
     * The value "auto_open_page" does not contain the MAXVIEW part of the constant name.
     */
    public static final String VAL_CLICK_MAXVIEW_AUTO_PAGE = "auto_open_page";

    // For intervention free button.
    public static final String VAL_CLICK_INTEROVER_BUTTON = "inter_button";

    // For up/down slide epi clicking
    public static final String KEY_DOWNUP_POS = "dupos";
    public static final String KEY_VOLUME_STATUS = "volumeStatus";
    public static final String KEY_DISPLAY_AREA = "displayArea";
    public static final String KEY_DISPLAY_PROPORTION = "displayProportion";
    public static final String KEY_DISPLAY_ZONEID = "displayZoneId";
    public static final String KEY_SLIDE_STATUS = "slideStatus";
    public static final String KEY_OVERLAY_STATUS = "overlayStatus";
    public static final String KEY_CAST_BANNER_SHOW = "castBanner";

    // For ad image clicked action, such as opening the figure gallery.
    public static final String KEY_CLICK_ACTION = "clickAct";

    // For open half-webview button.
    public static final String VAL_CLICK_WEBVIEW_BUTTON = "webview_btn";

    // For opening barrage.
    public static final String VAL_CLICK_OPEN_BARRAGE = "open";
    public static final String VAL_CLICK_BULLETIN_BARRAGE_DETAIL = "b_detail";
    public static final String VAL_CLICK_BULLETIN_BARRAGE_KNOW = "b_know";
    public static final String VAL_CLICK_BULLETIN_BARRAGE_LOGO = "b_logo";

    public static final String VAL_CLICK_PLAYER = "player";

    public static final String VAL_CLICK_PLAY_OVERLAY = "play_overlay";

    // For volume switch of current video ad.
    public static final String VAL_CLICK_VOLUME_BUTTON = "volume_button";

    // For barrage display type.
    public static final String KEY_BARRAGE_TYPE = "barrageType";
    /**
     * The barrage types are the digit strings "1" to "4", not ints. Compare them with equals,
     * because a string built at run time is not the same object as the interned literal.
     */
    public static final String VAL_OPEN_BARRAGE = "1";
    public static final String VAL_UPCOMING_BARRAGE = "2";
    public static final String VAL_INVITATION_BARRAGE = "3";
    public static final String VAL_BULLETIN_BARRAGE = "4";

    public static final String KEY_AUTO_CLOSE = "autoClose";


    public static final String VAL_CLICK_CONVERSION_BUTTON = "conv_button";
    /**
     * This key is all lowercase, "showtype", unlike the camelCase keys around it such as
     * "blockType".
     */
    public static final String KEY_SHOW_TYPE = "showtype";
    public static final String KEY_FEED_BLOCKTYPE = "blockType";

    // For first impression sent from adn callback or not.
    public static final String KEY_IMPRESSION_FROM_ADN_CALLBACK = "imFromAdn";
}
