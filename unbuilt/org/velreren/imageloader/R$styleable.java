package org.velreren.imageloader;

/**
 * Pairs each int array of attribute ids with index fields that give an attribute's position in
 * that array. An array such as SimpleDraweeView can be passed to obtainStyledAttributes, and the
 * returned TypedArray is then read at the matching index. For example,
 * SimpleDraweeView_fadeDuration = 5 selects SimpleDraweeView[5], which equals R$attr.fadeDuration.
 * Index fields with no initializer hold the default 0, which is the array's first entry. Each
 * array lists its ids in ascending order, so inserting, removing or reordering an entry shifts
 * every later index.
 */
public final class R$styleable {
  /**
   * Index 3 holds the same value as R$attr.alpha; android_alpha at index 1 is a different id.
   */
  public static int ColorStateListItem_alpha = 3;

  public static int ColorStateListItem_android_alpha = 1;

  /**
   * No initializer, so the value is 0 and selects ColorStateListItem[0].
   */
  public static int ColorStateListItem_android_color;

  public static int ColorStateListItem_android_lStar = 2;

  public static int ColorStateListItem_lStar = 4;

  /**
   * Left at 0, the first entry; the layout_ attributes follow at 1 through 6, in the order of
   * their R$attr values.
   */
  public static int CoordinatorLayout_Layout_android_layout_gravity;

  public static int CoordinatorLayout_Layout_layout_anchor = 1;

  public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

  public static int CoordinatorLayout_Layout_layout_behavior = 3;

  public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

  public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

  public static int CoordinatorLayout_Layout_layout_keyline = 6;

  /**
   * At 0, pointing at R$attr.keylines; statusBarBackground follows at 1.
   */
  public static int CoordinatorLayout_keylines;

  public static int CoordinatorLayout_statusBarBackground = 1;

  /**
   * Indexes 0 to 4 hold values not declared in R$attr, and indexes 5 to 9 hold the R$attr font
   * ids, so fontWeight appears twice: android_fontWeight = 1 and fontWeight = 8.
   */
  public static int FontFamilyFont_android_font;

  public static int FontFamilyFont_android_fontStyle = 2;

  public static int FontFamilyFont_android_fontVariationSettings = 4;

  public static int FontFamilyFont_android_fontWeight = 1;

  public static int FontFamilyFont_android_ttcIndex = 3;

  public static int FontFamilyFont_font = 5;

  public static int FontFamilyFont_fontStyle = 6;

  public static int FontFamilyFont_fontVariationSettings = 7;

  public static int FontFamilyFont_fontWeight = 8;

  public static int FontFamilyFont_ttcIndex = 9;

  /**
   * Left at 0; indexes 0 to 5 line up with R$attr.fontProviderAuthority through fontProviderQuery
   * in value order, and index 6 is fontProviderSystemFontFamily.
   */
  public static int FontFamily_fontProviderAuthority;

  public static int FontFamily_fontProviderCerts = 1;

  public static int FontFamily_fontProviderFetchStrategy = 2;

  public static int FontFamily_fontProviderFetchTimeout = 3;

  public static int FontFamily_fontProviderPackage = 4;

  public static int FontFamily_fontProviderQuery = 5;

  public static int FontFamily_fontProviderSystemFontFamily = 6;

  /**
   * These indexes differ from the SimpleDraweeView ones, because SimpleDraweeView has one extra id
   * before actualImageScaleType and two more after it. Mixing the two sets of index fields reads
   * the wrong attribute.
   */
  public static int GenericDraweeView_actualImageScaleType;

  public static int GenericDraweeView_backgroundImage = 1;

  public static int GenericDraweeView_fadeDuration = 2;

  /**
   * Example: GenericDraweeView[3] holds the same value as R$attr.failureImage.
   */
  public static int GenericDraweeView_failureImage = 3;

  public static int GenericDraweeView_failureImageScaleType = 4;

  public static int GenericDraweeView_overlayImage = 5;

  public static int GenericDraweeView_placeholderImage = 6;

  public static int GenericDraweeView_placeholderImageScaleType = 7;

  public static int GenericDraweeView_pressedStateOverlayImage = 8;

  public static int GenericDraweeView_progressBarAutoRotateInterval = 9;

  public static int GenericDraweeView_progressBarImage = 10;

  public static int GenericDraweeView_progressBarImageScaleType = 11;

  public static int GenericDraweeView_retryImage = 12;

  public static int GenericDraweeView_retryImageScaleType = 13;

  public static int GenericDraweeView_roundAsCircle = 14;

  public static int GenericDraweeView_roundBottomEnd = 15;

  public static int GenericDraweeView_roundBottomLeft = 16;

  public static int GenericDraweeView_roundBottomRight = 17;

  public static int GenericDraweeView_roundBottomStart = 18;

  public static int GenericDraweeView_roundTopEnd = 19;

  public static int GenericDraweeView_roundTopLeft = 20;

  public static int GenericDraweeView_roundTopRight = 21;

  public static int GenericDraweeView_roundTopStart = 22;

  public static int GenericDraweeView_roundWithOverlayColor = 23;

  public static int GenericDraweeView_roundedCornerRadius = 24;

  public static int GenericDraweeView_roundingBorderColor = 25;

  public static int GenericDraweeView_roundingBorderPadding = 26;

  public static int GenericDraweeView_roundingBorderWidth = 27;

  /**
   * GenericDraweeView has 29 entries, so 28 is the highest valid position.
   */
  public static int GenericDraweeView_viewAspectRatio = 28;

  /**
   * At 0; GradientColorItem[0] equals ColorStateListItem[0], so both android_color fields select
   * the same id.
   */
  public static int GradientColorItem_android_color;

  public static int GradientColorItem_android_offset = 1;

  /**
   * The GradientColor fields are declared alphabetically, not by index: centerColor is 7, while
   * startColor, declared later, is 0.
   */
  public static int GradientColor_android_centerColor = 7;

  public static int GradientColor_android_centerX = 3;

  public static int GradientColor_android_centerY = 4;

  public static int GradientColor_android_endColor = 1;

  public static int GradientColor_android_endX = 10;

  public static int GradientColor_android_endY = 11;

  public static int GradientColor_android_gradientRadius = 5;

  public static int GradientColor_android_startColor;

  public static int GradientColor_android_startX = 8;

  public static int GradientColor_android_startY = 9;

  public static int GradientColor_android_tileMode = 6;

  public static int GradientColor_android_type = 2;

  public static int SimpleDraweeView_actualImageResource;

  public static int SimpleDraweeView_actualImageScaleType = 1;

  public static int SimpleDraweeView_actualImageUri = 2;

  public static int SimpleDraweeView_actualPackageName = 3;

  /**
   * From here on, each index is the GenericDraweeView index plus 3: backgroundImage is 1 + 3 = 4,
   * and roundAsCircle is 14 + 3 = 17.
   */
  public static int SimpleDraweeView_backgroundImage = 4;

  public static int SimpleDraweeView_fadeDuration = 5;

  public static int SimpleDraweeView_failureImage = 6;

  public static int SimpleDraweeView_failureImageScaleType = 7;

  public static int SimpleDraweeView_overlayImage = 8;

  public static int SimpleDraweeView_placeholderImage = 9;

  public static int SimpleDraweeView_placeholderImageScaleType = 10;

  public static int SimpleDraweeView_pressedStateOverlayImage = 11;

  public static int SimpleDraweeView_progressBarAutoRotateInterval = 12;

  public static int SimpleDraweeView_progressBarImage = 13;

  public static int SimpleDraweeView_progressBarImageScaleType = 14;

  public static int SimpleDraweeView_retryImage = 15;

  public static int SimpleDraweeView_retryImageScaleType = 16;

  public static int SimpleDraweeView_roundAsCircle = 17;

  public static int SimpleDraweeView_roundBottomEnd = 18;

  public static int SimpleDraweeView_roundBottomLeft = 19;

  public static int SimpleDraweeView_roundBottomRight = 20;

  public static int SimpleDraweeView_roundBottomStart = 21;

  public static int SimpleDraweeView_roundTopEnd = 22;

  public static int SimpleDraweeView_roundTopLeft = 23;

  public static int SimpleDraweeView_roundTopRight = 24;

  public static int SimpleDraweeView_roundTopStart = 25;

  public static int SimpleDraweeView_roundWithOverlayColor = 26;

  public static int SimpleDraweeView_roundedCornerRadius = 27;

  public static int SimpleDraweeView_roundingBorderColor = 28;

  public static int SimpleDraweeView_roundingBorderPadding = 29;

  public static int SimpleDraweeView_roundingBorderWidth = 30;

  /**
   * SimpleDraweeView has 32 entries, so 31 is the highest position.
   */
  public static int SimpleDraweeView_viewAspectRatio = 31;

  public static int[] ColorStateListItem = new int[] {
    16843173,     16843551,     16844359,     2130968625,     2130969157
  };

  public static int[] CoordinatorLayout = new int[] {
    2130969156,     2130969611
  };

  /**
   * Seven entries; only the first is not an R$attr value from this package.
   */
  public static int[] CoordinatorLayout_Layout = new int[] {
    16842931,     2130969167,     2130969168,     2130969169,     2130969218,     2130969231,     2130969232
  };

  /**
   * Seven entries; the first six equal the fontProvider ids in R$attr, and the last has no
   * matching field there.
   */
  public static int[] FontFamily = new int[] {
    2130969050,     2130969051,     2130969052,     2130969053,     2130969054,     2130969055,     2130969056
  };

  /**
   * Ten entries, reached by FontFamilyFont_android_font (0) through FontFamilyFont_ttcIndex (9).
   */
  public static int[] FontFamilyFont = new int[] {
    16844082,     16844083,     16844095,     16844143,     16844144,     2130969048,     2130969057,     2130969058,     2130969059,     2130969784
  };

  /**
   * 29 entries, each equal to an R$attr value, in ascending order.
   */
  public static int[] GenericDraweeView = new int[] {
    2130968614,     2130968663,     2130969014,     2130969017,     2130969018,     2130969389,     2130969416,     2130969417,     2130969431,     2130969433,     2130969434,     2130969435,     2130969487,     2130969488,     2130969512,     2130969513,     2130969514,     2130969515,     2130969516,     2130969518,     2130969519,     2130969520,     2130969521,     2130969522,     2130969524,     2130969525,     2130969526,     2130969527,     2130969796
  };

  /**
   * Twelve entries, none of them R$attr values, read through the GradientColor_ index fields.
   */
  public static int[] GradientColor = new int[] {
    16843165,     16843166,     16843169,     16843170,     16843171,     16843172,     16843265,     16843275,     16844048,     16844049,     16844050,     16844051
  };

  /**
   * Two entries: the color id shared with ColorStateListItem, then offset at index 1.
   */
  public static int[] GradientColorItem = new int[] {
    16843173,     16844052
  };

  /**
   * 32 entries: the 29 GenericDraweeView ids plus actualImageResource, actualImageUri and
   * actualPackageName, kept in ascending value order.
   */
  public static int[] SimpleDraweeView = new int[] {
    2130968613,     2130968614,     2130968615,     2130968616,     2130968663,     2130969014,     2130969017,     2130969018,     2130969389,     2130969416,     2130969417,     2130969431,     2130969433,     2130969434,     2130969435,     2130969487,     2130969488,     2130969512,     2130969513,     2130969514,     2130969515,     2130969516,     2130969518,     2130969519,     2130969520,     2130969521,     2130969522,     2130969524,     2130969525,     2130969526,     2130969527,     2130969796
  };

  private R$styleable() {}
}
