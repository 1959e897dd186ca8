/*
 * Holds integer identifiers for the custom view attributes used in this module, one static field
 * per attribute name. The same numbers reappear as entries of the arrays in R$styleable, so the
 * two classes must stay in step. For example, auto_animation's 2130968659 is the first entry of
 * R$styleable.CircleLoadingView.
 */
package com.velreren.zt.live.room.chat;

/**
 * Fields are static but not final, so they are not compile-time constants and cannot be used as
 * case labels in a switch.
 */
public final class R$attr {
    public static int assetName = 2130968649;
    public static int auto_animation = 2130968659;
    public static int bgColor = 2130968691;
    public static int blurRadius = 2130968704;
    public static int color_round = 2130968847;
    /**
     * These fourteen etv_ values, in this order, make up R$styleable.ExpandableTextView, where
     * their indexes run from 0 for etv_EllipsisHint to 13 for etv_ToShrinkHintShow.
     */
    public static int etv_EllipsisHint = 2130968981;
    public static int etv_EnableToggle = 2130968982;
    public static int etv_GapToExpandHint = 2130968983;
    public static int etv_GapToShrinkHint = 2130968984;
    public static int etv_InitState = 2130968985;
    public static int etv_MaxLinesOnShrink = 2130968986;
    public static int etv_ToExpandHint = 2130968987;
    public static int etv_ToExpandHintColor = 2130968988;
    public static int etv_ToExpandHintColorBgPressed = 2130968989;
    public static int etv_ToExpandHintShow = 2130968990;
    public static int etv_ToShrinkHint = 2130968991;
    public static int etv_ToShrinkHintColor = 2130968992;
    public static int etv_ToShrinkHintColorBgPressed = 2130968993;
    public static int etv_ToShrinkHintShow = 2130968994;
    public static int fading = 2130969015;
    public static int hasEffect = 2130969067;
    public static int load_auto = 2130969275;
    public static int load_enable = 2130969276;
    public static int padding_vertical = 2130969397;
    public static int panEnabled = 2130969398;
    public static int pstsDividerColor = 2130969446;
    public static int pstsDividerPadding = 2130969447;
    public static int pstsIndicatorColor = 2130969448;
    public static int pstsIndicatorHeight = 2130969449;
    /**
     * pstsIndicatorWidth is index 7 in R$styleable.PagerSlidingTabStrip, not 4, because three
     * other array entries sit between it and pstsIndicatorHeight.
     */
    public static int pstsIndicatorWidth = 2130969453;
    public static int pstsScrollOffset = 2130969454;
    public static int pstsScrollToCenter = 2130969455;
    public static int pstsShouldExpand = 2130969456;
    public static int pstsTabBackground = 2130969457;
    public static int pstsTabPaddingLeftRight = 2130969458;
    public static int pstsTextAllCaps = 2130969459;
    public static int pstsUnderlineColor = 2130969460;
    public static int pstsUnderlineHeight = 2130969461;
    public static int quickScaleEnabled = 2130969468;
    public static int refresh_enable = 2130969482;
    public static int shadowColor = 2130969541;
    public static int shadowRadius = 2130969544;
    public static int size = 2130969574;
    public static int src = 2130969594;
    public static int static_play = 2130969610;
    public static int stroke_width = 2130969618;
    public static int tileBackgroundColor = 2130969741;
    public static int xOffset = 2130969823;
    public static int yOffset = 2130969824;
    public static int zoomEnabled = 2130969885;

    /**
     * The constructor is private, so no other class can create an instance, and the fields are
     * read statically.
     */
    private R$attr() {
    }
}
