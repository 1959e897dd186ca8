/*
 * Maps 889 names to fixed int values, each held in a public static field of one final holder class
 * that cannot be instantiated. Nothing here computes, checks or changes state: the JVM runs every
 * assignment once, when the class is first initialized, and callers then read a value by naming
 * its field. All values share the upper half 0x7f02 and rise from 0x7f020000 to 0x7f02051c as the
 * names go up in character-code order. The run has many gaps, so a value must always be looked up
 * by its field, never worked out from a neighbour.
 */
package com.iqiyi.psdk.exui;

/**
 * Marked final so it cannot be subclassed. The private constructor at the end stops instances, so
 * every access goes through the static fields. Because no field is final, none of them is a
 * compile-time constant. Code elsewhere that uses one reads it at run time instead of baking the
 * number in, and cannot use it as a switch case label.
 */
public final class R$attr {
  /**
   * The only names with a leading capital letter come first. In character-code order capitals sort
   * before lowercase letters, so 'S' (0x53) comes before 'a' (0x61). That is why this entry holds
   * the lowest value, 0x7f020000, ahead of every lowercase name.
   */
  public static int SharedValue = 0x7f020000;

  /**
   * Takes the next value, 0x7f020001. Its name extends the previous one, and a longer name with
   * the same prefix sorts directly after the shorter one, so the two stay adjacent.
   */
  public static int SharedValueId = 0x7f020001;

  /**
   * The lowercase names start here at 0x7f020002, with no gap after the capitalised pair. The
   * action* family runs unbroken through 0x7f020021.
   */
  public static int actionBarDivider = 0x7f020002;

  public static int actionBarItemBackground = 0x7f020003;

  public static int actionBarPopupTheme = 0x7f020004;

  public static int actionBarSize = 0x7f020005;

  public static int actionBarSplitStyle = 0x7f020006;

  public static int actionBarStyle = 0x7f020007;

  public static int actionBarTabBarStyle = 0x7f020008;

  public static int actionBarTabStyle = 0x7f020009;

  public static int actionBarTabTextStyle = 0x7f02000a;

  public static int actionBarTheme = 0x7f02000b;

  public static int actionBarWidgetTheme = 0x7f02000c;

  public static int actionButtonStyle = 0x7f02000d;

  public static int actionDropDownStyle = 0x7f02000e;

  public static int actionLayout = 0x7f02000f;

  public static int actionMenuTextAppearance = 0x7f020010;

  public static int actionMenuTextColor = 0x7f020011;

  public static int actionModeBackground = 0x7f020012;

  public static int actionModeCloseButtonStyle = 0x7f020013;

  public static int actionModeCloseDrawable = 0x7f020014;

  public static int actionModeCopyDrawable = 0x7f020015;

  public static int actionModeCutDrawable = 0x7f020016;

  public static int actionModeFindDrawable = 0x7f020017;

  public static int actionModePasteDrawable = 0x7f020018;

  public static int actionModePopupWindowStyle = 0x7f020019;

  public static int actionModeSelectAllDrawable = 0x7f02001a;

  public static int actionModeShareDrawable = 0x7f02001b;

  public static int actionModeSplitBackground = 0x7f02001c;

  public static int actionModeStyle = 0x7f02001d;

  public static int actionModeWebSearchDrawable = 0x7f02001e;

  public static int actionOverflowButtonStyle = 0x7f02001f;

  public static int actionOverflowMenuStyle = 0x7f020020;

  /**
   * Value 0x7f020021. The next field holds 0x7f020023, so 0x7f020022 belongs to no name here.
   * Adding one to an ID to reach the next attribute would land on that unused value.
   */
  public static int actionProviderClass = 0x7f020021;

  /**
   * Follows the one-slot hole: 0x7f020021 + 2 = 0x7f020023.
   */
  public static int actionViewClass = 0x7f020023;

  public static int activityChooserViewStyle = 0x7f020024;

  public static int actualImageResource = 0x7f020025;

  public static int actualImageScaleType = 0x7f020026;

  public static int actualImageUri = 0x7f020027;

  public static int actualPackageName = 0x7f020028;

  public static int adjustFont = 0x7f020029;

  public static int alertDialogButtonGroupStyle = 0x7f02002a;

  public static int alertDialogCenterButtons = 0x7f02002b;

  public static int alertDialogStyle = 0x7f02002c;

  public static int alertDialogTheme = 0x7f02002d;

  public static int alignContent = 0x7f02002e;

  public static int alignItems = 0x7f02002f;

  public static int allowStacking = 0x7f020030;

  public static int alpha = 0x7f020031;

  public static int alphabeticModifiers = 0x7f020032;

  public static int altSrc = 0x7f020033;

  public static int angle = 0x7f020034;

  public static int animateCircleAngleTo = 0x7f020035;

  public static int animateRelativeTo = 0x7f020036;

  /**
   * The field just above holds 0x7f020036 and this one 0x7f020039, so 0x7f020037 and 0x7f020038
   * are unused. The spacing between neighbours varies across the listing.
   */
  public static int applyMotionScene = 0x7f020039;

  public static int arcMode = 0x7f02003a;

  public static int arrowAngle = 0x7f02003b;

  public static int arrowCenter = 0x7f02003c;

  public static int arrowDirection = 0x7f02003d;

  public static int arrowHeadLength = 0x7f02003e;

  public static int arrowHeight = 0x7f02003f;

  public static int arrowLocation = 0x7f020040;

  public static int arrowPosition = 0x7f020041;

  public static int arrowShaftLength = 0x7f020042;

  public static int arrowWidth = 0x7f020043;

  /**
   * The wider gap is here: the field above ends at 0x7f020043 and this one starts at 0x7f02004a,
   * so six values (0x44 through 0x49) have no field. Sort position alone does not give a field's
   * value.
   */
  public static int attributeName = 0x7f02004a;

  public static int autoCompleteMode = 0x7f02004b;

  public static int autoCompleteTextViewStyle = 0x7f02004c;

  public static int autoSizeMaxTextSize = 0x7f02004d;

  public static int autoSizeMinTextSize = 0x7f02004e;

  public static int autoSizePresetSizes = 0x7f02004f;

  public static int autoSizeStepGranularity = 0x7f020050;

  public static int autoSizeTextType = 0x7f020051;

  public static int autoTransition = 0x7f020052;

  /**
   * The underscore (0x5F) sorts after every capital letter, so the two names with '_' directly
   * after "auto" come after the camel-case names such as autoTransition. This explains why
   * snake_case and camelCase names with the same stem end up apart in the listing.
   */
  public static int auto_animation = 0x7f020053;

  public static int auto_select_effect = 0x7f020054;

  /**
   * Value 0x7f020055. The next field, backgroundImage, holds 0x7f020057, one value past the gap at
   * 0x7f020056.
   */
  public static int background = 0x7f020055;

  public static int backgroundImage = 0x7f020057;

  /**
   * Jumps from 0x7f020057 to 0x7f02005d, leaving five unused values between the background*
   * entries.
   */
  public static int backgroundSplit = 0x7f02005d;

  public static int backgroundStacked = 0x7f02005e;

  public static int backgroundTint = 0x7f02005f;

  public static int backgroundTintMode = 0x7f020060;

  public static int barLength = 0x7f020064;

  public static int barrierAllowsGoneWidgets = 0x7f020065;

  public static int barrierDirection = 0x7f020066;

  public static int barrierMargin = 0x7f020067;

  /**
   * The field above ends at 0x7f020067, so twelve values (0x68 through 0x73) are unused before
   * this one at 0x7f020074.
   */
  public static int bg_type = 0x7f020074;

  public static int blendSrc = 0x7f020075;

  /**
   * Opens the bll_ group, ten consecutive values from 0x7f020076 to 0x7f02007f. Because the values
   * are contiguous, any code that scans this group as a range must still check against both ends.
   */
  public static int bll_arrow_height = 0x7f020076;

  public static int bll_arrow_offset = 0x7f020077;

  public static int bll_arrow_orientation = 0x7f020078;

  public static int bll_arrow_style = 0x7f020079;

  public static int bll_corner_radius = 0x7f02007a;

  public static int bll_enable_green_mask = 0x7f02007b;

  public static int bll_end_color = 0x7f02007c;

  public static int bll_fill_gap = 0x7f02007d;

  public static int bll_gravity = 0x7f02007e;

  public static int bll_start_color = 0x7f02007f;

  public static int borderRound = 0x7f020081;

  public static int borderRoundPercent = 0x7f020082;

  public static int borderlessButtonStyle = 0x7f020084;

  public static int bottom_line_color = 0x7f020089;

  public static int brightness = 0x7f020095;

  public static int btnBackground = 0x7f020096;

  public static int btnText = 0x7f020097;

  public static int btnTextColor = 0x7f020098;

  public static int bubbleColor = 0x7f020099;

  public static int bubbleType = 0x7f02009a;

  public static int buttonBarButtonStyle = 0x7f02009b;

  public static int buttonBarNegativeButtonStyle = 0x7f02009c;

  public static int buttonBarNeutralButtonStyle = 0x7f02009d;

  public static int buttonBarPositiveButtonStyle = 0x7f02009e;

  public static int buttonBarStyle = 0x7f02009f;

  public static int buttonCompat = 0x7f0200a0;

  public static int buttonGravity = 0x7f0200a1;

  public static int buttonIconDimen = 0x7f0200a2;

  public static int buttonPanelSideLayout = 0x7f0200a3;

  public static int buttonStyle = 0x7f0200a4;

  public static int buttonStyleSmall = 0x7f0200a5;

  public static int buttonTint = 0x7f0200a6;

  public static int buttonTintMode = 0x7f0200a7;

  public static int button_type = 0x7f0200a8;

  /**
   * The carousel_ names hold ten consecutive values, 0x7f0200b1 through 0x7f0200ba. The field
   * above, button_type, sits at 0x7f0200a8, eight slots lower.
   */
  public static int carousel_backwardTransition = 0x7f0200b1;

  public static int carousel_emptyViewsBehavior = 0x7f0200b2;

  public static int carousel_firstView = 0x7f0200b3;

  public static int carousel_forwardTransition = 0x7f0200b4;

  public static int carousel_infinite = 0x7f0200b5;

  public static int carousel_nextState = 0x7f0200b6;

  public static int carousel_previousState = 0x7f0200b7;

  public static int carousel_touchUpMode = 0x7f0200b8;

  public static int carousel_touchUp_dampeningFactor = 0x7f0200b9;

  public static int carousel_touchUp_velocityThreshold = 0x7f0200ba;

  public static int center_text = 0x7f0200bb;

  public static int center_tv_visible = 0x7f0200bc;

  public static int chainUseRtl = 0x7f0200bd;

  public static int checkboxStyle = 0x7f0200be;

  public static int checkedTextViewStyle = 0x7f0200c5;

  public static int circleBg = 0x7f0200da;

  public static int circleColor = 0x7f0200db;

  public static int circlePadding = 0x7f0200dc;

  public static int circleRadius = 0x7f0200dd;

  public static int circleStrokeColor = 0x7f0200de;

  public static int circleStrokeWidth = 0x7f0200df;

  public static int circularflow_angles = 0x7f0200e0;

  public static int circularflow_defaultAngle = 0x7f0200e1;

  public static int circularflow_defaultRadius = 0x7f0200e2;

  public static int circularflow_radiusInDP = 0x7f0200e3;

  public static int circularflow_viewCenter = 0x7f0200e4;

  /**
   * The civ_ group holds five consecutive values from 0x7f0200e5 to 0x7f0200e9. Each name is its
   * own value; circleColor at 0x7f0200db and civ_fill_color are distinct entries.
   */
  public static int civ_border_color = 0x7f0200e5;

  public static int civ_border_overlay = 0x7f0200e6;

  public static int civ_border_width = 0x7f0200e7;

  public static int civ_circle_background_color = 0x7f0200e8;

  public static int civ_fill_color = 0x7f0200e9;

  public static int clearsTag = 0x7f0200ea;

  public static int clickAction = 0x7f0200eb;

  public static int closeIcon = 0x7f0200ec;

  public static int closeItemLayout = 0x7f0200f3;

  public static int code_num = 0x7f0200f4;

  public static int collapseContentDescription = 0x7f0200f5;

  public static int collapseIcon = 0x7f0200f6;

  public static int color = 0x7f0200f9;

  public static int colorAccent = 0x7f0200fa;

  public static int colorBackgroundFloating = 0x7f0200fb;

  public static int colorButtonNormal = 0x7f0200fc;

  public static int colorControlActivated = 0x7f0200fd;

  public static int colorControlHighlight = 0x7f0200fe;

  public static int colorControlNormal = 0x7f0200ff;

  public static int colorError = 0x7f020100;

  /**
   * colorError above is 0x7f020100 and this is 0x7f020107, so six values between the color* names
   * are unused.
   */
  public static int colorPrimary = 0x7f020107;

  public static int colorPrimaryDark = 0x7f020108;

  public static int colorSwitchThumbNormal = 0x7f02010e;

  public static int color_round = 0x7f02010f;

  public static int commitIcon = 0x7f020110;

  public static int constraintRotate = 0x7f020111;

  public static int constraintSet = 0x7f020112;

  public static int constraintSetEnd = 0x7f020113;

  public static int constraintSetStart = 0x7f020114;

  public static int constraint_referenced_ids = 0x7f020115;

  public static int constraint_referenced_tags = 0x7f020116;

  public static int constraints = 0x7f020117;

  public static int content = 0x7f020118;

  public static int contentDescription = 0x7f020119;

  public static int contentInsetEnd = 0x7f02011a;

  public static int contentInsetEndWithActions = 0x7f02011b;

  public static int contentInsetLeft = 0x7f02011c;

  public static int contentInsetRight = 0x7f02011d;

  public static int contentInsetStart = 0x7f02011e;

  public static int contentInsetStartWithNavigation = 0x7f02011f;

  /**
   * Jumps from contentInsetStartWithNavigation at 0x7f02011f to 0x7f020126, a six-value gap.
   */
  public static int contrast = 0x7f020126;

  public static int controlBackground = 0x7f020127;

  public static int coordinatorLayoutStyle = 0x7f020128;

  /**
   * The field above ends at 0x7f020128 and this one starts at 0x7f02013f, leaving 22 values (0x129
   * through 0x13e) unused. That is the largest hole in this part of the listing.
   */
  public static int crossfade = 0x7f02013f;

  public static int currentState = 0x7f020140;

  public static int cursor_color = 0x7f020141;

  public static int cursor_height = 0x7f020142;

  public static int cursor_stroke_width = 0x7f020143;

  public static int curveFit = 0x7f020144;

  public static int customBoolean = 0x7f020145;

  public static int customColorDrawableValue = 0x7f020146;

  public static int customColorValue = 0x7f020147;

  public static int customDimension = 0x7f020148;

  public static int customFloatValue = 0x7f020149;

  public static int customIntegerValue = 0x7f02014a;

  public static int customNavigationLayout = 0x7f02014b;

  public static int customPixelDimension = 0x7f02014c;

  public static int customReference = 0x7f02014d;

  public static int customStringValue = 0x7f02014e;

  public static int dark_image_src = 0x7f02014f;

  public static int defaultDuration = 0x7f020155;

  public static int defaultQueryHint = 0x7f020156;

  public static int defaultState = 0x7f020157;

  public static int deltaPolarAngle = 0x7f020158;

  public static int deltaPolarRadius = 0x7f020159;

  public static int deriveConstraintsFrom = 0x7f02015a;

  public static int dialogCornerRadius = 0x7f02015b;

  public static int dialogPreferredPadding = 0x7f02015c;

  public static int dialogTheme = 0x7f02015d;

  public static int displayOptions = 0x7f02015e;

  public static int divider = 0x7f02015f;

  public static int dividerColor = 0x7f020160;

  public static int dividerDrawable = 0x7f020161;

  public static int dividerDrawableHorizontal = 0x7f020162;

  public static int dividerDrawableVertical = 0x7f020163;

  public static int dividerHorizontal = 0x7f020164;

  public static int dividerPadding = 0x7f020165;

  public static int dividerVertical = 0x7f020166;

  public static int dragDirection = 0x7f020167;

  public static int dragScale = 0x7f020168;

  public static int dragThreshold = 0x7f020169;

  public static int drawPath = 0x7f02016a;

  public static int drawableBottomCompat = 0x7f02016b;

  public static int drawableEndCompat = 0x7f02016c;

  public static int drawableLeftCompat = 0x7f02016d;

  public static int drawableRightCompat = 0x7f02016e;

  public static int drawableSize = 0x7f02016f;

  public static int drawableStartCompat = 0x7f020170;

  public static int drawableTint = 0x7f020171;

  public static int drawableTintMode = 0x7f020172;

  public static int drawableTopCompat = 0x7f020173;

  public static int drawerArrowStyle = 0x7f020174;

  public static int dropDownListViewStyle = 0x7f020175;

  public static int dropdownListPreferredItemHeight = 0x7f020176;

  public static int duration = 0x7f020177;

  public static int duration_max = 0x7f020178;

  public static int dynamic = 0x7f020179;

  public static int editTextBackground = 0x7f02017a;

  public static int editTextColor = 0x7f02017b;

  public static int editTextStyle = 0x7f02017c;

  public static int edit_type = 0x7f02017d;

  public static int effectGap = 0x7f02017e;

  public static int elevation = 0x7f02017f;

  public static int enableSkin = 0x7f020182;

  public static int endColor = 0x7f020183;

  /**
   * endColor above is 0x7f020183 and this is 0x7f020194, 16 unused values between them.
   */
  public static int error_color = 0x7f020194;

  /**
   * Another wide step, from 0x7f020194 to 0x7f0201a3, with fourteen values skipped.
   */
  public static int expandActivityOverflowButtonDrawable = 0x7f0201a3;

  /**
   * From 0x7f0201a3 to 0x7f0201b5, so seventeen values have no field before this entry.
   */
  public static int factor = 0x7f0201b5;

  public static int fadeDuration = 0x7f0201b6;

  public static int failureImage = 0x7f0201b9;

  public static int failureImageScaleType = 0x7f0201ba;

  public static int fastScrollEnabled = 0x7f0201bb;

  public static int fastScrollHorizontalThumbDrawable = 0x7f0201bc;

  public static int fastScrollHorizontalTrackDrawable = 0x7f0201bd;

  public static int fastScrollVerticalThumbDrawable = 0x7f0201be;

  public static int fastScrollVerticalTrackDrawable = 0x7f0201bf;

  public static int firstBaselineToTopHeight = 0x7f0201c0;

  public static int flexDirection = 0x7f0201c1;

  public static int flexWrap = 0x7f0201c2;

  public static int flow_firstHorizontalBias = 0x7f0201c4;

  public static int flow_firstHorizontalStyle = 0x7f0201c5;

  public static int flow_firstVerticalBias = 0x7f0201c6;

  public static int flow_firstVerticalStyle = 0x7f0201c7;

  public static int flow_gravity = 0x7f0201c8;

  public static int flow_horizontalAlign = 0x7f0201c9;

  public static int flow_horizontalBias = 0x7f0201ca;

  public static int flow_horizontalGap = 0x7f0201cb;

  public static int flow_horizontalStyle = 0x7f0201cc;

  public static int flow_lastHorizontalBias = 0x7f0201cd;

  public static int flow_lastHorizontalStyle = 0x7f0201ce;

  public static int flow_lastVerticalBias = 0x7f0201cf;

  public static int flow_lastVerticalStyle = 0x7f0201d0;

  public static int flow_maxElementsWrap = 0x7f0201d1;

  public static int flow_padding = 0x7f0201d2;

  public static int flow_verticalAlign = 0x7f0201d3;

  public static int flow_verticalBias = 0x7f0201d4;

  public static int flow_verticalGap = 0x7f0201d5;

  public static int flow_verticalStyle = 0x7f0201d6;

  public static int flow_wrapMode = 0x7f0201d7;

  /**
   * Starts the font* group, eleven names from 0x7f0201d8 to 0x7f0201e3 with no gaps.
   */
  public static int font = 0x7f0201d8;

  public static int fontFamily = 0x7f0201d9;

  public static int fontProviderAuthority = 0x7f0201da;

  public static int fontProviderCerts = 0x7f0201db;

  public static int fontProviderFetchStrategy = 0x7f0201dc;

  public static int fontProviderFetchTimeout = 0x7f0201dd;

  public static int fontProviderPackage = 0x7f0201de;

  public static int fontProviderQuery = 0x7f0201df;

  public static int fontProviderSystemFontFamily = 0x7f0201e0;

  public static int fontStyle = 0x7f0201e1;

  public static int fontVariationSettings = 0x7f0201e2;

  public static int fontWeight = 0x7f0201e3;

  public static int framePosition = 0x7f0201e5;

  public static int gapBetweenBars = 0x7f0201e6;

  public static int goIcon = 0x7f0201e8;

  public static int has_bottom_line = 0x7f0201ec;

  /**
   * The height, heightElder, heightL and heightXL names hold four consecutive values, 0x7f0201ee
   * to 0x7f0201f1. Each is a separate field, and choosing between them is up to the reading code,
   * not this table.
   */
  public static int height = 0x7f0201ee;

  public static int heightElder = 0x7f0201ef;

  public static int heightL = 0x7f0201f0;

  public static int heightXL = 0x7f0201f1;

  public static int hideOnContentScroll = 0x7f0201f7;

  public static int highlight_color = 0x7f0201f9;

  public static int homeAsUp = 0x7f0201fe;

  public static int homeAsUpIndicator = 0x7f0201ff;

  public static int homeLayout = 0x7f020200;

  public static int icon = 0x7f020203;

  public static int iconMargin = 0x7f020206;

  public static int iconPadding = 0x7f020207;

  public static int iconSize = 0x7f020208;

  public static int iconSrc = 0x7f020209;

  public static int iconStrokeWidth = 0x7f02020b;

  public static int iconTint = 0x7f02020c;

  public static int iconTintMode = 0x7f02020d;

  public static int iconWidth = 0x7f02020e;

  public static int icon_height = 0x7f02020f;

  public static int icon_layout_weight = 0x7f020210;

  public static int icon_showDeed = 0x7f020211;

  public static int icon_text_margin = 0x7f020212;

  public static int icon_view = 0x7f020213;

  public static int icon_weight = 0x7f020214;

  public static int icon_width = 0x7f020215;

  public static int iconifiedByDefault = 0x7f020216;

  public static int ifTagNotSet = 0x7f020217;

  public static int ifTagSet = 0x7f020218;

  public static int imageButtonStyle = 0x7f020219;

  public static int imagePanX = 0x7f02021a;

  public static int imagePanY = 0x7f02021b;

  public static int imageRotate = 0x7f02021c;

  public static int imageZoom = 0x7f02021d;

  public static int imgMarginBottom = 0x7f02021e;

  public static int imgMarginTop = 0x7f02021f;

  public static int imgSrc = 0x7f020220;

  public static int indeterminateProgressStyle = 0x7f020221;

  public static int initialActivityCount = 0x7f020222;

  public static int isIncludeRightMargin = 0x7f020224;

  public static int isLightTheme = 0x7f020225;

  public static int itemPadding = 0x7f02022f;

  /**
   * The itv_ entries run 0x7f02023f to 0x7f020241. The step from itemPadding at 0x7f02022f means
   * fifteen values go unused just before them.
   */
  public static int itv_leftColor = 0x7f02023f;

  public static int itv_progress = 0x7f020240;

  public static int itv_rightColor = 0x7f020241;

  public static int justifyContent = 0x7f020242;

  public static int keyPositionType = 0x7f020243;

  public static int keylines = 0x7f020244;

  public static int lStar = 0x7f020245;

  public static int lastBaselineToBottomHeight = 0x7f020249;

  public static int layout = 0x7f02024a;

  public static int layoutDescription = 0x7f02024b;

  public static int layoutDuringTransition = 0x7f02024c;

  public static int layoutManager = 0x7f02024d;

  /**
   * layout_alignSelf (0x7f02024e) and yg_alignSelf (0x7f0204e6) are separate fields with separate
   * values. Matching one will never match the other.
   */
  public static int layout_alignSelf = 0x7f02024e;

  public static int layout_anchor = 0x7f02024f;

  public static int layout_anchorGravity = 0x7f020250;

  public static int layout_behavior = 0x7f020251;

  public static int layout_constrainedHeight = 0x7f020254;

  public static int layout_constrainedWidth = 0x7f020255;

  /**
   * The layout_constraint* names fill one long unbroken block from 0x7f020256 to 0x7f020281, 44
   * values in character-code order.
   */
  public static int layout_constraintBaseline_creator = 0x7f020256;

  public static int layout_constraintBaseline_toBaselineOf = 0x7f020257;

  public static int layout_constraintBaseline_toBottomOf = 0x7f020258;

  public static int layout_constraintBaseline_toTopOf = 0x7f020259;

  public static int layout_constraintBottom_creator = 0x7f02025a;

  public static int layout_constraintBottom_toBottomOf = 0x7f02025b;

  public static int layout_constraintBottom_toTopOf = 0x7f02025c;

  public static int layout_constraintCircle = 0x7f02025d;

  public static int layout_constraintCircleAngle = 0x7f02025e;

  public static int layout_constraintCircleRadius = 0x7f02025f;

  public static int layout_constraintDimensionRatio = 0x7f020260;

  public static int layout_constraintEnd_toEndOf = 0x7f020261;

  public static int layout_constraintEnd_toStartOf = 0x7f020262;

  public static int layout_constraintGuide_begin = 0x7f020263;

  public static int layout_constraintGuide_end = 0x7f020264;

  public static int layout_constraintGuide_percent = 0x7f020265;

  public static int layout_constraintHeight = 0x7f020266;

  public static int layout_constraintHeight_default = 0x7f020267;

  public static int layout_constraintHeight_max = 0x7f020268;

  public static int layout_constraintHeight_min = 0x7f020269;

  public static int layout_constraintHeight_percent = 0x7f02026a;

  public static int layout_constraintHorizontal_bias = 0x7f02026b;

  public static int layout_constraintHorizontal_chainStyle = 0x7f02026c;

  public static int layout_constraintHorizontal_weight = 0x7f02026d;

  public static int layout_constraintLeft_creator = 0x7f02026e;

  public static int layout_constraintLeft_toLeftOf = 0x7f02026f;

  public static int layout_constraintLeft_toRightOf = 0x7f020270;

  public static int layout_constraintRight_creator = 0x7f020271;

  public static int layout_constraintRight_toLeftOf = 0x7f020272;

  public static int layout_constraintRight_toRightOf = 0x7f020273;

  public static int layout_constraintStart_toEndOf = 0x7f020274;

  public static int layout_constraintStart_toStartOf = 0x7f020275;

  public static int layout_constraintTag = 0x7f020276;

  public static int layout_constraintTop_creator = 0x7f020277;

  public static int layout_constraintTop_toBottomOf = 0x7f020278;

  public static int layout_constraintTop_toTopOf = 0x7f020279;

  public static int layout_constraintVertical_bias = 0x7f02027a;

  public static int layout_constraintVertical_chainStyle = 0x7f02027b;

  public static int layout_constraintVertical_weight = 0x7f02027c;

  public static int layout_constraintWidth = 0x7f02027d;

  public static int layout_constraintWidth_default = 0x7f02027e;

  public static int layout_constraintWidth_max = 0x7f02027f;

  public static int layout_constraintWidth_min = 0x7f020280;

  public static int layout_constraintWidth_percent = 0x7f020281;

  public static int layout_dodgeInsetEdges = 0x7f020282;

  public static int layout_editor_absoluteX = 0x7f020283;

  public static int layout_editor_absoluteY = 0x7f020284;

  public static int layout_flexBasisPercent = 0x7f020285;

  public static int layout_flexGrow = 0x7f020286;

  public static int layout_flexShrink = 0x7f020287;

  public static int layout_goneMarginBaseline = 0x7f020288;

  public static int layout_goneMarginBottom = 0x7f020289;

  public static int layout_goneMarginEnd = 0x7f02028a;

  public static int layout_goneMarginLeft = 0x7f02028b;

  public static int layout_goneMarginRight = 0x7f02028c;

  public static int layout_goneMarginStart = 0x7f02028d;

  public static int layout_goneMarginTop = 0x7f02028e;

  public static int layout_insetEdge = 0x7f02028f;

  public static int layout_keyline = 0x7f020290;

  public static int layout_marginBaseline = 0x7f020291;

  public static int layout_maxHeight = 0x7f020292;

  public static int layout_maxWidth = 0x7f020293;

  public static int layout_minHeight = 0x7f020294;

  public static int layout_minWidth = 0x7f020295;

  public static int layout_optimizationLevel = 0x7f020296;

  public static int layout_order = 0x7f020297;

  /**
   * layout_order above is 0x7f020297 and this is 0x7f02029a, so 0x7f020298 and 0x7f020299 are
   * unused.
   */
  public static int layout_wrapBefore = 0x7f02029a;

  public static int layout_wrapBehaviorInParent = 0x7f02029b;

  public static int left_back_img_visibile = 0x7f02029c;

  public static int left_drawable = 0x7f02029d;

  public static int left_text = 0x7f02029e;

  public static int left_text_visibile = 0x7f02029f;

  public static int left_title = 0x7f0202a0;

  public static int light_image_src = 0x7f0202a3;

  public static int limitBoundsTo = 0x7f0202a4;

  public static int lineColor = 0x7f0202a5;

  public static int lineColor1 = 0x7f0202a6;

  public static int lineColor2 = 0x7f0202a7;

  public static int lineColorPressed = 0x7f0202a8;

  public static int lineHeight = 0x7f0202a9;

  public static int line_level = 0x7f0202ab;

  public static int listChoiceBackgroundIndicator = 0x7f0202ac;

  public static int listChoiceIndicatorMultipleAnimated = 0x7f0202ad;

  public static int listChoiceIndicatorSingleAnimated = 0x7f0202ae;

  public static int listDividerAlertDialog = 0x7f0202af;

  public static int listItemLayout = 0x7f0202b0;

  public static int listLayout = 0x7f0202b1;

  public static int listMenuViewStyle = 0x7f0202b2;

  public static int listPopupWindowStyle = 0x7f0202b3;

  public static int listPreferredItemHeight = 0x7f0202b4;

  public static int listPreferredItemHeightLarge = 0x7f0202b5;

  public static int listPreferredItemHeightSmall = 0x7f0202b6;

  public static int listPreferredItemPaddingEnd = 0x7f0202b7;

  public static int listPreferredItemPaddingLeft = 0x7f0202b8;

  public static int listPreferredItemPaddingRight = 0x7f0202b9;

  public static int listPreferredItemPaddingStart = 0x7f0202ba;

  public static int load_auto = 0x7f0202bb;

  public static int load_enable = 0x7f0202bc;

  public static int logo = 0x7f0202be;

  public static int logoDescription = 0x7f0202bf;

  public static int lottieAnimationViewStyle = 0x7f0202c0;

  /**
   * lottieAutoPlay at 0x7f0202c1 and lottie_autoPlay further down at 0x7f0202c7 differ only in
   * spelling but hold different values. A check for one does not catch the other, and the same
   * holds for lottieLoop and lottie_loop.
   */
  public static int lottieAutoPlay = 0x7f0202c1;

  public static int lottieFileName = 0x7f0202c2;

  public static int lottieIconColor = 0x7f0202c3;

  public static int lottieIconName = 0x7f0202c4;

  public static int lottieImageAssetsFolder = 0x7f0202c5;

  public static int lottieLoop = 0x7f0202c6;

  /**
   * The lottie_ names run contiguously from 0x7f0202c7 to 0x7f0202d6. They sit after the
   * camel-case lottie names because '_' sorts after every capital letter.
   */
  public static int lottie_autoPlay = 0x7f0202c7;

  public static int lottie_cacheComposition = 0x7f0202c8;

  public static int lottie_colorFilter = 0x7f0202c9;

  public static int lottie_enableMergePathsForKitKatAndAbove = 0x7f0202ca;

  public static int lottie_fallbackRes = 0x7f0202cb;

  public static int lottie_fileName = 0x7f0202cc;

  public static int lottie_imageAssetsFolder = 0x7f0202cd;

  public static int lottie_loop = 0x7f0202ce;

  public static int lottie_progress = 0x7f0202cf;

  public static int lottie_rawRes = 0x7f0202d0;

  public static int lottie_renderMode = 0x7f0202d1;

  public static int lottie_repeatCount = 0x7f0202d2;

  public static int lottie_repeatMode = 0x7f0202d3;

  public static int lottie_scale = 0x7f0202d4;

  public static int lottie_speed = 0x7f0202d5;

  public static int lottie_url = 0x7f0202d6;

  /**
   * Holds 0x7f0202d7. The similar names pe_match_big_size (0x7f020341) and title_match_big_size
   * (0x7f02049c) are separate fields with their own values.
   */
  public static int match_big_size = 0x7f0202d7;

  /**
   * The field above is 0x7f0202d7 and this one 0x7f0202ec, so twenty values between them have no
   * field.
   */
  public static int maxAcceleration = 0x7f0202ec;

  public static int maxButtonHeight = 0x7f0202ee;

  public static int maxHeight = 0x7f0202f0;

  public static int maxLine = 0x7f0202f2;

  public static int maxVelocity = 0x7f0202f4;

  public static int maxWidth = 0x7f0202f5;

  public static int max_select = 0x7f0202f6;

  public static int measureWithLargestChild = 0x7f0202f7;

  public static int menu = 0x7f0202f8;

  public static int menuItemTextColor = 0x7f0202f9;

  public static int menuItemTextSize = 0x7f0202fa;

  public static int menuItemTextStyle = 0x7f0202fb;

  public static int menuSpace = 0x7f0202fc;

  public static int methodName = 0x7f0202fd;

  public static int minHeight = 0x7f0202fe;

  public static int minWidth = 0x7f020300;

  /**
   * The mock_ group fills six consecutive values, 0x7f020301 through 0x7f020306.
   */
  public static int mock_diagonalsColor = 0x7f020301;

  public static int mock_label = 0x7f020302;

  public static int mock_labelBackgroundColor = 0x7f020303;

  public static int mock_labelColor = 0x7f020304;

  public static int mock_showDiagonals = 0x7f020305;

  public static int mock_showLabel = 0x7f020306;

  /**
   * The motion* names continue without a break from 0x7f020307 to 0x7f020317.
   */
  public static int motionDebug = 0x7f020307;

  public static int motionEffect_alpha = 0x7f020308;

  public static int motionEffect_end = 0x7f020309;

  public static int motionEffect_move = 0x7f02030a;

  public static int motionEffect_start = 0x7f02030b;

  public static int motionEffect_strict = 0x7f02030c;

  public static int motionEffect_translationX = 0x7f02030d;

  public static int motionEffect_translationY = 0x7f02030e;

  public static int motionEffect_viewTransition = 0x7f02030f;

  public static int motionInterpolator = 0x7f020310;

  public static int motionPathRotate = 0x7f020311;

  public static int motionProgress = 0x7f020312;

  public static int motionStagger = 0x7f020313;

  public static int motionTarget = 0x7f020314;

  public static int motion_postLayoutCollision = 0x7f020315;

  public static int motion_triggerOnCollision = 0x7f020316;

  public static int moveWhenScrollAtTop = 0x7f020317;

  public static int multiChoiceItemLayout = 0x7f020318;

  public static int navigationContentDescription = 0x7f020319;

  public static int navigationIcon = 0x7f02031a;

  public static int navigationMode = 0x7f02031b;

  public static int nestedScrollFlags = 0x7f02031d;

  public static int nestedScrollViewStyle = 0x7f02031e;

  public static int normal_color = 0x7f020320;

  public static int numericModifiers = 0x7f020322;

  public static int onCross = 0x7f020323;

  public static int onHide = 0x7f020324;

  public static int onNegativeCross = 0x7f020325;

  public static int onPositiveCross = 0x7f020326;

  public static int onShow = 0x7f020327;

  public static int onStateTransition = 0x7f020328;

  public static int onTouchUp = 0x7f020329;

  public static int onlineSize = 0x7f02032a;

  public static int overlapAnchor = 0x7f02032b;

  public static int overlay = 0x7f02032c;

  public static int overlayImage = 0x7f02032d;

  public static int paddingBottomNoButtons = 0x7f02032e;

  public static int paddingEnd = 0x7f020330;

  public static int paddingStart = 0x7f020333;

  public static int paddingTopNoTitle = 0x7f020334;

  public static int padding_vertical = 0x7f020335;

  public static int panelBackground = 0x7f020337;

  public static int panelMenuListTheme = 0x7f020338;

  public static int panelMenuListWidth = 0x7f020339;

  public static int pathMotionArc = 0x7f02033f;

  public static int path_percent = 0x7f020340;

  public static int pe_match_big_size = 0x7f020341;

  public static int percentHeight = 0x7f020342;

  public static int percentWidth = 0x7f020343;

  public static int percentX = 0x7f020344;

  public static int percentY = 0x7f020345;

  public static int perpendicularPath_percent = 0x7f020346;

  public static int pivotAnchor = 0x7f020347;

  public static int placeholderImage = 0x7f020348;

  public static int placeholderImageScaleType = 0x7f020349;

  public static int placeholder_emptyVisibility = 0x7f02034d;

  public static int polarRelativeTo = 0x7f02034e;

  public static int popupMenuStyle = 0x7f020350;

  public static int popupTheme = 0x7f020351;

  public static int popupWindowStyle = 0x7f020352;

  public static int preserveIconSpacing = 0x7f020356;

  public static int pressedStateOverlayImage = 0x7f020357;

  public static int progressBarAutoRotateInterval = 0x7f020359;

  public static int progressBarImage = 0x7f02035a;

  public static int progressBarImageScaleType = 0x7f02035b;

  public static int progressBarPadding = 0x7f02035c;

  public static int progressBarStyle = 0x7f02035d;

  /**
   * progressBarStyle above is 0x7f02035d and this is 0x7f020365, seven unused values in between.
   */
  public static int protocol_type = 0x7f020365;

  /**
   * The psts names start at 0x7f020366. pstsIndicatorHeight holds 0x7f020369 and
   * pstsIndicatorRadius holds 0x7f02036b, so 0x7f02036a is unused inside the group.
   */
  public static int pstsDividerColor = 0x7f020366;

  public static int pstsDividerPadding = 0x7f020367;

  public static int pstsIndicatorColor = 0x7f020368;

  public static int pstsIndicatorHeight = 0x7f020369;

  public static int pstsIndicatorRadius = 0x7f02036b;

  public static int pstsIndicatorRect = 0x7f02036c;

  public static int pstsIndicatorWidth = 0x7f02036d;

  public static int pstsScrollOffset = 0x7f02036e;

  public static int pstsScrollToCenter = 0x7f02036f;

  public static int pstsShouldExpand = 0x7f020370;

  public static int pstsTabBackground = 0x7f020371;

  public static int pstsTabPaddingLeftRight = 0x7f020372;

  public static int pstsTextAllCaps = 0x7f020373;

  public static int pstsUnderlineColor = 0x7f020374;

  public static int pstsUnderlineHeight = 0x7f020375;

  public static int quantizeMotionInterpolator = 0x7f020376;

  public static int quantizeMotionPhase = 0x7f020377;

  public static int quantizeMotionSteps = 0x7f020378;

  public static int queryBackground = 0x7f020379;

  public static int queryHint = 0x7f02037a;

  public static int queryPatterns = 0x7f02037b;

  public static int radioButtonStyle = 0x7f02037d;

  public static int radius = 0x7f02037e;

  public static int ratingBarStyle = 0x7f020380;

  public static int ratingBarStyleIndicator = 0x7f020381;

  public static int ratingBarStyleSmall = 0x7f020382;

  public static int ratio = 0x7f020383;

  public static int reactiveGuide_animateChange = 0x7f020384;

  public static int reactiveGuide_applyToAllConstraintSets = 0x7f020385;

  public static int reactiveGuide_applyToConstraintSet = 0x7f020386;

  public static int reactiveGuide_valueId = 0x7f020387;

  public static int rect_radius = 0x7f020388;

  public static int recyclerViewStyle = 0x7f020389;

  public static int refresh_enable = 0x7f02038a;

  public static int region_heightLessThan = 0x7f02038b;

  public static int region_heightMoreThan = 0x7f02038c;

  public static int region_widthLessThan = 0x7f02038d;

  public static int region_widthMoreThan = 0x7f02038e;

  public static int retryImage = 0x7f02038f;

  public static int retryImageScaleType = 0x7f020390;

  public static int reverse = 0x7f020391;

  public static int reverseLayout = 0x7f020392;

  public static int right_drawable = 0x7f020393;

  public static int right_iv_visible = 0x7f020394;

  public static int right_sub_title = 0x7f020395;

  public static int right_text = 0x7f020396;

  public static int right_tv_visible = 0x7f020397;

  /**
   * right_tv_visible above is 0x7f020397 and this is 0x7f0203a6, so fourteen values are unused
   * before the rotation and round* names.
   */
  public static int rotationCenterId = 0x7f0203a6;

  /**
   * The round* names take consecutive values 0x7f0203a7 through 0x7f0203b7, together with the
   * rounding* names that follow.
   */
  public static int round = 0x7f0203a7;

  public static int roundAsCircle = 0x7f0203a8;

  public static int roundBottomEnd = 0x7f0203a9;

  public static int roundBottomLeft = 0x7f0203aa;

  public static int roundBottomRight = 0x7f0203ab;

  public static int roundBottomStart = 0x7f0203ac;

  public static int roundPercent = 0x7f0203ad;

  public static int roundTopEnd = 0x7f0203ae;

  public static int roundTopLeft = 0x7f0203af;

  public static int roundTopRight = 0x7f0203b0;

  public static int roundTopStart = 0x7f0203b1;

  public static int roundWithOverlayColor = 0x7f0203b2;

  public static int round_radius = 0x7f0203b3;

  public static int roundedCornerRadius = 0x7f0203b4;

  public static int roundingBorderColor = 0x7f0203b5;

  public static int roundingBorderPadding = 0x7f0203b6;

  public static int roundingBorderWidth = 0x7f0203b7;

  public static int saturation = 0x7f0203b8;

  public static int scaleFromTextSize = 0x7f0203b9;

  public static int searchHintIcon = 0x7f0203bd;

  public static int searchIcon = 0x7f0203be;

  public static int searchViewStyle = 0x7f0203bf;

  public static int seekBarStyle = 0x7f0203c0;

  public static int selectableItemBackground = 0x7f0203c1;

  public static int selectableItemBackgroundBorderless = 0x7f0203c2;

  public static int setsTag = 0x7f0203c4;

  public static int shadowColor = 0x7f0203c5;

  public static int shadowDx = 0x7f0203c6;

  public static int shadowDy = 0x7f0203c7;

  public static int shadowRadius = 0x7f0203c8;

  public static int shadowShape = 0x7f0203c9;

  public static int shadowSide = 0x7f0203ca;

  public static int shortcutMatchRequired = 0x7f0203d0;

  public static int showAsAction = 0x7f0203d1;

  public static int showBtn = 0x7f0203d2;

  public static int showDeed = 0x7f0203d3;

  public static int showDivider = 0x7f0203d4;

  public static int showDividerHorizontal = 0x7f0203d5;

  public static int showDividerVertical = 0x7f0203d6;

  public static int showDividers = 0x7f0203d7;

  public static int showPaths = 0x7f0203d9;

  public static int showText = 0x7f0203da;

  public static int showTitle = 0x7f0203db;

  public static int show_cl_type = 0x7f0203dc;

  public static int show_ll_radius = 0x7f0203dd;

  public static int show_ll_type = 0x7f0203de;

  public static int show_rl_radius = 0x7f0203df;

  public static int show_rl_type = 0x7f0203e0;

  public static int show_type = 0x7f0203e1;

  public static int singleChoiceItemLayout = 0x7f0203e3;

  public static int size = 0x7f0203e6;

  /**
   * sizeKey (0x7f0203e7) and size_key (0x7f0203e9) are different fields, with sizePercent between
   * them at 0x7f0203e8 because 'P' sorts before '_'.
   */
  public static int sizeKey = 0x7f0203e7;

  public static int sizePercent = 0x7f0203e8;

  public static int size_key = 0x7f0203e9;

  public static int space_width = 0x7f0203ef;

  public static int spanCount = 0x7f0203f0;

  public static int spinBars = 0x7f0203f1;

  public static int spinnerDropDownItemStyle = 0x7f0203f2;

  public static int spinnerStyle = 0x7f0203f3;

  public static int splitTrack = 0x7f0203f4;

  public static int springBoundary = 0x7f0203f5;

  public static int springDamping = 0x7f0203f6;

  public static int springMass = 0x7f0203f7;

  public static int springStiffness = 0x7f0203f8;

  public static int springStopThreshold = 0x7f0203f9;

  public static int srcCompat = 0x7f0203fb;

  public static int stackFromEnd = 0x7f0203fc;

  public static int staggered = 0x7f0203fd;

  public static int startColor = 0x7f0203fe;

  public static int state_above_anchor = 0x7f020404;

  public static int static_play = 0x7f02040a;

  public static int statusBarBackground = 0x7f02040b;

  public static int stroke_width = 0x7f020412;

  public static int subMenuArrow = 0x7f020413;

  public static int submitBackground = 0x7f020414;

  public static int subtitle = 0x7f020415;

  public static int subtitleTextAppearance = 0x7f020416;

  public static int subtitleTextColor = 0x7f020417;

  public static int subtitleTextStyle = 0x7f020418;

  public static int suggestionRowLayout = 0x7f02041d;

  public static int switchMinWidth = 0x7f02041e;

  public static int switchPadding = 0x7f02041f;

  public static int switchStyle = 0x7f020420;

  public static int switchTextAppearance = 0x7f020421;

  /**
   * switchTextAppearance above is 0x7f020421 and this is 0x7f02043c, 26 unused values between
   * them, the widest gap in the listing.
   */
  public static int targetId = 0x7f02043c;

  public static int tb_logo = 0x7f02043d;

  public static int tb_menu = 0x7f02043e;

  public static int tb_title = 0x7f02043f;

  public static int telltales_tailColor = 0x7f020440;

  public static int telltales_tailScale = 0x7f020441;

  public static int telltales_velocityMode = 0x7f020442;

  public static int text = 0x7f020443;

  public static int textAllCaps = 0x7f020444;

  public static int textAppearanceLargePopupMenu = 0x7f02044f;

  public static int textAppearanceListItem = 0x7f020451;

  public static int textAppearanceListItemSecondary = 0x7f020452;

  public static int textAppearanceListItemSmall = 0x7f020453;

  public static int textAppearancePopupMenuHeader = 0x7f020455;

  public static int textAppearanceSearchResultSubtitle = 0x7f020456;

  public static int textAppearanceSearchResultTitle = 0x7f020457;

  public static int textAppearanceSmallPopupMenu = 0x7f020458;

  public static int textBackground = 0x7f02045b;

  public static int textBackgroundPanX = 0x7f02045c;

  public static int textBackgroundPanY = 0x7f02045d;

  public static int textBackgroundRotate = 0x7f02045e;

  public static int textBackgroundZoom = 0x7f02045f;

  /**
   * textColor (0x7f020460) and text_color (0x7f02046d) are distinct fields. Code that handles one
   * name does nothing for the other.
   */
  public static int textColor = 0x7f020460;

  public static int textColorAlertDialogListItem = 0x7f020461;

  public static int textColorSearchUrl = 0x7f020462;

  public static int textFillColor = 0x7f020464;

  public static int textLocale = 0x7f020467;

  public static int textOutlineColor = 0x7f020468;

  public static int textOutlineThickness = 0x7f020469;

  public static int textPanX = 0x7f02046a;

  public static int textPanY = 0x7f02046b;

  /**
   * The text_ snake_case names hold eleven consecutive values up to 0x7f020477. They come after
   * all the camel-case text names because '_' sorts after capitals.
   */
  public static int text_color = 0x7f02046d;

  public static int text_color_type = 0x7f02046e;

  public static int text_ellipsize = 0x7f02046f;

  public static int text_gravity = 0x7f020470;

  public static int text_includeFontPadding = 0x7f020471;

  public static int text_lines = 0x7f020472;

  public static int text_maxEms = 0x7f020473;

  public static int text_maxLength = 0x7f020474;

  public static int text_maxLines = 0x7f020475;

  public static int text_singleLine = 0x7f020476;

  public static int text_size = 0x7f020477;

  public static int text_weight = 0x7f020478;

  public static int textcolor_level = 0x7f020479;

  public static int textureBlurFactor = 0x7f02047a;

  public static int textureEffect = 0x7f02047b;

  public static int textureHeight = 0x7f02047c;

  public static int textureWidth = 0x7f02047d;

  public static int theme = 0x7f02047e;

  public static int thickness = 0x7f020480;

  public static int thumbTextPadding = 0x7f020484;

  public static int thumbTint = 0x7f020485;

  public static int thumbTintMode = 0x7f020486;

  public static int tickMark = 0x7f02048a;

  public static int tickMarkTint = 0x7f02048b;

  public static int tickMarkTintMode = 0x7f02048c;

  public static int tint = 0x7f02048e;

  public static int tintMode = 0x7f02048f;

  public static int title = 0x7f020490;

  public static int titleMargin = 0x7f020492;

  public static int titleMarginBottom = 0x7f020493;

  public static int titleMarginEnd = 0x7f020494;

  public static int titleMarginStart = 0x7f020495;

  public static int titleMarginTop = 0x7f020496;

  public static int titleMargins = 0x7f020497;

  public static int titleTextAppearance = 0x7f020498;

  public static int titleTextColor = 0x7f020499;

  public static int titleTextSize = 0x7f02049a;

  public static int titleTextStyle = 0x7f02049b;

  public static int title_match_big_size = 0x7f02049c;

  public static int toolbarNavigationButtonStyle = 0x7f02049e;

  public static int toolbarStyle = 0x7f02049f;

  public static int tooltipForegroundColor = 0x7f0204a0;

  public static int tooltipFrameBackground = 0x7f0204a1;

  public static int tooltipText = 0x7f0204a3;

  public static int top_bar_height = 0x7f0204a4;

  public static int touchAnchorId = 0x7f0204a5;

  public static int touchAnchorSide = 0x7f0204a6;

  public static int touchRegionId = 0x7f0204a7;

  public static int track = 0x7f0204a8;

  public static int trackTint = 0x7f0204ad;

  public static int trackTintMode = 0x7f0204ae;

  public static int transformPivotTarget = 0x7f0204af;

  public static int transitionDisable = 0x7f0204b0;

  public static int transitionEasing = 0x7f0204b1;

  public static int transitionFlags = 0x7f0204b2;

  public static int transitionPathRotate = 0x7f0204b3;

  public static int triggerId = 0x7f0204b5;

  public static int triggerReceiver = 0x7f0204b6;

  public static int triggerSlack = 0x7f0204b7;

  public static int ttcIndex = 0x7f0204b8;

  public static int underline_stroke_width = 0x7f0204b9;

  public static int underline_width = 0x7f0204ba;

  public static int unselect_color = 0x7f0204bb;

  public static int upDuration = 0x7f0204bc;

  /**
   * The three upv_ names take 0x7f0204bd to 0x7f0204bf. The next field, viewAspectRatio, jumps to
   * 0x7f0204c4.
   */
  public static int upv_automeasure = 0x7f0204bd;

  public static int upv_autoscroll = 0x7f0204be;

  public static int upv_infiniteloop = 0x7f0204bf;

  public static int viewAspectRatio = 0x7f0204c4;

  public static int viewInflaterClass = 0x7f0204c5;

  public static int viewTransitionMode = 0x7f0204c6;

  public static int viewTransitionOnCross = 0x7f0204c7;

  public static int viewTransitionOnNegativeCross = 0x7f0204c8;

  public static int viewTransitionOnPositiveCross = 0x7f0204c9;

  public static int visibilityMode = 0x7f0204ca;

  public static int voiceIcon = 0x7f0204cb;

  public static int warmth = 0x7f0204cd;

  public static int waveDecay = 0x7f0204ce;

  public static int waveOffset = 0x7f0204cf;

  public static int wavePeriod = 0x7f0204d0;

  public static int wavePhase = 0x7f0204d1;

  public static int waveShape = 0x7f0204d2;

  public static int waveVariesBy = 0x7f0204d3;

  public static int wh_ratio = 0x7f0204d4;

  public static int windowActionBar = 0x7f0204d5;

  public static int windowActionBarOverlay = 0x7f0204d6;

  public static int windowActionModeOverlay = 0x7f0204d7;

  public static int windowFixedHeightMajor = 0x7f0204d8;

  public static int windowFixedHeightMinor = 0x7f0204d9;

  public static int windowFixedWidthMajor = 0x7f0204da;

  public static int windowFixedWidthMinor = 0x7f0204db;

  public static int windowMinWidthMajor = 0x7f0204dc;

  public static int windowMinWidthMinor = 0x7f0204dd;

  public static int windowNoTitle = 0x7f0204de;

  /**
   * The yg_ group is the last and longest unbroken block, 57 values from 0x7f0204e4 to 0x7f02051c.
   * It sits after windowNoTitle (0x7f0204de), leaving five unused values.
   */
  public static int yg_alignContent = 0x7f0204e4;

  public static int yg_alignItems = 0x7f0204e5;

  public static int yg_alignSelf = 0x7f0204e6;

  public static int yg_aspectRatio = 0x7f0204e7;

  public static int yg_borderAll = 0x7f0204e8;

  public static int yg_borderBottom = 0x7f0204e9;

  public static int yg_borderEnd = 0x7f0204ea;

  public static int yg_borderHorizontal = 0x7f0204eb;

  public static int yg_borderLeft = 0x7f0204ec;

  public static int yg_borderRight = 0x7f0204ed;

  public static int yg_borderStart = 0x7f0204ee;

  public static int yg_borderTop = 0x7f0204ef;

  public static int yg_borderVertical = 0x7f0204f0;

  public static int yg_direction = 0x7f0204f1;

  public static int yg_display = 0x7f0204f2;

  public static int yg_flex = 0x7f0204f3;

  public static int yg_flexBasis = 0x7f0204f4;

  public static int yg_flexDirection = 0x7f0204f5;

  public static int yg_flexGrow = 0x7f0204f6;

  public static int yg_flexShrink = 0x7f0204f7;

  public static int yg_height = 0x7f0204f8;

  public static int yg_justifyContent = 0x7f0204f9;

  public static int yg_marginAll = 0x7f0204fa;

  public static int yg_marginBottom = 0x7f0204fb;

  public static int yg_marginEnd = 0x7f0204fc;

  public static int yg_marginHorizontal = 0x7f0204fd;

  public static int yg_marginLeft = 0x7f0204fe;

  public static int yg_marginRight = 0x7f0204ff;

  public static int yg_marginStart = 0x7f020500;

  public static int yg_marginTop = 0x7f020501;

  public static int yg_marginVertical = 0x7f020502;

  public static int yg_maxHeight = 0x7f020503;

  public static int yg_maxWidth = 0x7f020504;

  public static int yg_minHeight = 0x7f020505;

  public static int yg_minWidth = 0x7f020506;

  public static int yg_overflow = 0x7f020507;

  public static int yg_paddingAll = 0x7f020508;

  public static int yg_paddingBottom = 0x7f020509;

  public static int yg_paddingEnd = 0x7f02050a;

  public static int yg_paddingHorizontal = 0x7f02050b;

  public static int yg_paddingLeft = 0x7f02050c;

  public static int yg_paddingRight = 0x7f02050d;

  public static int yg_paddingStart = 0x7f02050e;

  public static int yg_paddingTop = 0x7f02050f;

  public static int yg_paddingVertical = 0x7f020510;

  public static int yg_positionAll = 0x7f020511;

  public static int yg_positionBottom = 0x7f020512;

  public static int yg_positionEnd = 0x7f020513;

  public static int yg_positionHorizontal = 0x7f020514;

  public static int yg_positionLeft = 0x7f020515;

  public static int yg_positionRight = 0x7f020516;

  public static int yg_positionStart = 0x7f020517;

  public static int yg_positionTop = 0x7f020518;

  public static int yg_positionType = 0x7f020519;

  public static int yg_positionVertical = 0x7f02051a;

  /**
   * yg_width is 0x7f02051b. The next and final field, yg_wrap, is 0x7f02051c, the highest value
   * here. The full listing spans 0x51c + 1 = 1309 possible values, and 889 of them are named.
   */
  public static int yg_width = 0x7f02051b;

  public static int yg_wrap = 0x7f02051c;

  /**
   * Private, so no instance can be created. The class is used only through its static fields.
   */
  private R$attr() {}
}
