/*
 * Maps each custom view to the attributes it reads. Every int[] lists R$attr values in ascending
 * order. Each Name_attr constant is a position in the Name array, which is the index TypedArray
 * getters take after obtainStyledAttributes is called with that array. FadingRecyclerView.init
 * follows this path, reading index FadingRecyclerView_fading from the FadingRecyclerView array.
 */
package com.velreren.zt.live.widgets;

public final class R$styleable {
    /**
     * Each index must equal the position of its attribute in the array below;
     * CircleLoadingView_size = 3 picks 2130969574, the value of R$attr.size.
     */
    public static int CircleLoadingView_auto_animation = 0;
    public static int CircleLoadingView_color_round = 1;
    public static int CircleLoadingView_padding_vertical = 2;
    public static int CircleLoadingView_size = 3;
    public static int CircleLoadingView_static_play = 4;
    public static int CircleLoadingView_stroke_width = 5;
    /**
     * Fourteen indices, 0 to 13, matching the fourteen elements of the ExpandableTextView array.
     */
    public static int ExpandableTextView_etv_EllipsisHint = 0;
    public static int ExpandableTextView_etv_EnableToggle = 1;
    public static int ExpandableTextView_etv_GapToExpandHint = 2;
    public static int ExpandableTextView_etv_GapToShrinkHint = 3;
    public static int ExpandableTextView_etv_InitState = 4;
    public static int ExpandableTextView_etv_MaxLinesOnShrink = 5;
    public static int ExpandableTextView_etv_ToExpandHint = 6;
    public static int ExpandableTextView_etv_ToExpandHintColor = 7;
    public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 8;
    public static int ExpandableTextView_etv_ToExpandHintShow = 9;
    public static int ExpandableTextView_etv_ToShrinkHint = 10;
    public static int ExpandableTextView_etv_ToShrinkHintColor = 11;
    public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 12;
    public static int ExpandableTextView_etv_ToShrinkHintShow = 13;
    /**
     * The only index for FadingRecyclerView: 0 selects the array's single element, which equals
     * R$attr.fading.
     */
    public static int FadingRecyclerView_fading = 0;
    /**
     * Sixteen indices, 0 to 15, over the sixteen-element PagerSlidingTabStrip array; index 7
     * (pstsIndicatorWidth) gives 2130969453, matching R$attr.
     */
    public static int PagerSlidingTabStrip_pstsDividerColor = 0;
    public static int PagerSlidingTabStrip_pstsDividerPadding = 1;
    public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;
    public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static int PagerSlidingTabStrip_pstsIndicatorLength = 4;
    public static int PagerSlidingTabStrip_pstsIndicatorRadius = 5;
    public static int PagerSlidingTabStrip_pstsIndicatorRect = 6;
    public static int PagerSlidingTabStrip_pstsIndicatorWidth = 7;
    public static int PagerSlidingTabStrip_pstsScrollOffset = 8;
    public static int PagerSlidingTabStrip_pstsScrollToCenter = 9;
    public static int PagerSlidingTabStrip_pstsShouldExpand = 10;
    public static int PagerSlidingTabStrip_pstsTabBackground = 11;
    public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 12;
    public static int PagerSlidingTabStrip_pstsTextAllCaps = 13;
    public static int PagerSlidingTabStrip_pstsUnderlineColor = 14;
    public static int PagerSlidingTabStrip_pstsUnderlineHeight = 15;
    /**
     * Three indices for the three PtrAbstractLayout elements; refresh_enable at index 2 gives
     * 2130969482.
     */
    public static int PtrAbstractLayout_load_auto = 0;
    public static int PtrAbstractLayout_load_enable = 1;
    public static int PtrAbstractLayout_refresh_enable = 2;
    /**
     * Twelve indices; shadowRadius at index 7 gives 2130969544, matching R$attr.shadowRadius.
     */
    public static int ShadowLayout_bgColor = 0;
    public static int ShadowLayout_blurRadius = 1;
    public static int ShadowLayout_effectGap = 2;
    public static int ShadowLayout_hasEffect = 3;
    public static int ShadowLayout_shadowColor = 4;
    public static int ShadowLayout_shadowDx = 5;
    public static int ShadowLayout_shadowDy = 6;
    public static int ShadowLayout_shadowRadius = 7;
    public static int ShadowLayout_shadowShape = 8;
    public static int ShadowLayout_shadowSide = 9;
    public static int ShadowLayout_xOffset = 10;
    public static int ShadowLayout_yOffset = 11;
    /**
     * Six indices, 0 to 5, for TileImageView's six elements.
     */
    public static int TileImageView_assetName = 0;
    public static int TileImageView_panEnabled = 1;
    public static int TileImageView_quickScaleEnabled = 2;
    public static int TileImageView_src = 3;
    public static int TileImageView_tileBackgroundColor = 4;
    public static int TileImageView_zoomEnabled = 5;
    /**
     * The arrays hold attribute values in ascending order. Inserting or removing a value moves the
     * positions of everything after it, so the index constants above must shift with it.
     */
    public static int[] CircleLoadingView = {2130968659, 2130968847, 2130969397, 2130969574, 2130969610, 2130969618};
    public static int[] ExpandableTextView = {2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994};
    /**
     * A one-element array whose entry equals R$attr.fading; FadingRecyclerView.init passes it to
     * obtainStyledAttributes.
     */
    public static int[] FadingRecyclerView = {2130969015};
    public static int[] PagerSlidingTabStrip = {2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461};
    public static int[] PtrAbstractLayout = {2130969275, 2130969276, 2130969482};
    public static int[] ShadowLayout = {2130968691, 2130968704, 2130968958, 2130969067, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969823, 2130969824};
    public static int[] TileImageView = {2130968649, 2130969398, 2130969468, 2130969594, 2130969741, 2130969885};

    /**
     * The private constructor blocks instantiation; all members are static.
     */
    private R$styleable() {
    }
}
