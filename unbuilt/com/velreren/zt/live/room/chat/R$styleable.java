/*
 * Describes which custom attributes each of seven attribute arrays covers. Each int[] array lists
 * R$attr identifiers for one view, and each index constant named View_attr gives that attribute's
 * position in the view's array, so a value can be fetched by index after the array is passed to
 * Android's styled-attribute lookup. Arrays and index constants must stay aligned: moving an entry
 * without updating its constant makes a read return another attribute's value.
 */
package com.velreren.zt.live.room.chat;

public final class R$styleable {
    /**
     * Worked example: CircleLoadingView_size is 3, and CircleLoadingView[3] is 2130969574, the
     * same number as R$attr.size.
     */
    public static int CircleLoadingView_auto_animation = 0x00000000;
    public static int CircleLoadingView_color_round = 0x00000001;
    public static int CircleLoadingView_padding_vertical = 0x00000002;
    public static int CircleLoadingView_size = 0x00000003;
    public static int CircleLoadingView_static_play = 0x00000004;
    public static int CircleLoadingView_stroke_width = 0x00000005;
    /**
     * The fourteen ExpandableTextView indexes, 0 to 0x0d (13), follow the etv_ fields of R$attr in
     * declaration order.
     */
    public static int ExpandableTextView_etv_EllipsisHint = 0x00000000;
    public static int ExpandableTextView_etv_EnableToggle = 0x00000001;
    public static int ExpandableTextView_etv_GapToExpandHint = 0x00000002;
    public static int ExpandableTextView_etv_GapToShrinkHint = 0x00000003;
    public static int ExpandableTextView_etv_InitState = 0x00000004;
    public static int ExpandableTextView_etv_MaxLinesOnShrink = 0x00000005;
    public static int ExpandableTextView_etv_ToExpandHint = 0x00000006;
    public static int ExpandableTextView_etv_ToExpandHintColor = 0x00000007;
    public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 0x00000008;
    public static int ExpandableTextView_etv_ToExpandHintShow = 0x00000009;
    public static int ExpandableTextView_etv_ToShrinkHint = 0x0000000a;
    public static int ExpandableTextView_etv_ToShrinkHintColor = 0x0000000b;
    public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 0x0000000c;
    public static int ExpandableTextView_etv_ToShrinkHintShow = 0x0000000d;
    /**
     * FadingRecyclerView's array has a single entry, so its only index is 0.
     */
    public static int FadingRecyclerView_fading = 0x00000000;
    public static int PagerSlidingTabStrip_pstsDividerColor = 0x00000000;
    public static int PagerSlidingTabStrip_pstsDividerPadding = 0x00000001;
    public static int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000002;
    public static int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
    /**
     * Indexes 4, 5 and 6 point at the array entries 2130969450, 2130969451 and 2130969452, which
     * is why pstsIndicatorWidth is 7 rather than 4.
     */
    public static int PagerSlidingTabStrip_pstsIndicatorLength = 0x00000004;
    public static int PagerSlidingTabStrip_pstsIndicatorRadius = 0x00000005;
    public static int PagerSlidingTabStrip_pstsIndicatorRect = 0x00000006;
    public static int PagerSlidingTabStrip_pstsIndicatorWidth = 0x00000007;
    public static int PagerSlidingTabStrip_pstsScrollOffset = 0x00000008;
    public static int PagerSlidingTabStrip_pstsScrollToCenter = 0x00000009;
    public static int PagerSlidingTabStrip_pstsShouldExpand = 0x0000000a;
    public static int PagerSlidingTabStrip_pstsTabBackground = 0x0000000b;
    public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x0000000c;
    public static int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000d;
    public static int PagerSlidingTabStrip_pstsUnderlineColor = 0x0000000e;
    public static int PagerSlidingTabStrip_pstsUnderlineHeight = 0x0000000f;
    /**
     * Index 2, refresh_enable, maps to 2130969482; the array orders its entries by ascending
     * value, so load_auto and load_enable (2130969275, 2130969276) come first.
     */
    public static int PtrAbstractLayout_load_auto = 0x00000000;
    public static int PtrAbstractLayout_load_enable = 0x00000001;
    public static int PtrAbstractLayout_refresh_enable = 0x00000002;
    public static int ShadowLayout_bgColor = 0x00000000;
    public static int ShadowLayout_blurRadius = 0x00000001;
    public static int ShadowLayout_effectGap = 0x00000002;
    public static int ShadowLayout_hasEffect = 0x00000003;
    public static int ShadowLayout_shadowColor = 0x00000004;
    public static int ShadowLayout_shadowDx = 0x00000005;
    public static int ShadowLayout_shadowDy = 0x00000006;
    public static int ShadowLayout_shadowRadius = 0x00000007;
    public static int ShadowLayout_shadowShape = 0x00000008;
    public static int ShadowLayout_shadowSide = 0x00000009;
    /**
     * Worked example: ShadowLayout_xOffset is 0x0a (10), and ShadowLayout[10] is 2130969823, equal
     * to R$attr.xOffset.
     */
    public static int ShadowLayout_xOffset = 0x0000000a;
    public static int ShadowLayout_yOffset = 0x0000000b;
    /**
     * TileImageView reads six attributes; src at index 3 matches 2130969594, which is R$attr.src.
     */
    public static int TileImageView_assetName = 0x00000000;
    public static int TileImageView_panEnabled = 0x00000001;
    public static int TileImageView_quickScaleEnabled = 0x00000002;
    public static int TileImageView_src = 0x00000003;
    public static int TileImageView_tileBackgroundColor = 0x00000004;
    public static int TileImageView_zoomEnabled = 0x00000005;
    /**
     * Each array lists its identifiers in ascending numeric order, and an attribute's index is its
     * position in that order. The index constants must be updated whenever an entry is inserted.
     */
    public static int[] CircleLoadingView = {2130968659, 2130968847, 2130969397, 2130969574, 2130969610, 2130969618};
    public static int[] ExpandableTextView = {2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994};
    public static int[] FadingRecyclerView = {2130969015};
    /**
     * There are sixteen entries, so PagerSlidingTabStrip indexes run from 0 to 0x0f (15).
     */
    public static int[] PagerSlidingTabStrip = {2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461};
    public static int[] PtrAbstractLayout = {2130969275, 2130969276, 2130969482};
    /**
     * There are twelve entries for ShadowLayout, with indexes 0 to 0x0b (11).
     */
    public static int[] ShadowLayout = {2130968691, 2130968704, 2130968958, 2130969067, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969823, 2130969824};
    public static int[] TileImageView = {2130968649, 2130969398, 2130969468, 2130969594, 2130969741, 2130969885};

    /**
     * The private constructor means the class serves only static fields.
     */
    private R$styleable() {
    }
}
