/*
 * Maps each attribute name to an integer id, and the same values appear as entries in this
 * package's R$styleable arrays. The fields are static but not final, so they are not compile-time
 * constants and cannot serve as switch case labels. The private constructor keeps the class from
 * being instantiated.
 */
package org.velreren.imageloader;

public final class R$attr {
  /**
   * Equals SimpleDraweeView[0] in R$styleable, matching SimpleDraweeView_actualImageResource,
   * which is left at the default 0.
   */
  public static int actualImageResource = 2130968613;

  /**
   * Sits at index 0 of GenericDraweeView but index 1 of SimpleDraweeView, so each array needs its
   * own index field.
   */
  public static int actualImageScaleType = 2130968614;

  public static int actualImageUri = 2130968615;

  public static int actualPackageName = 2130968616;

  /**
   * Matches ColorStateListItem[3], the position that ColorStateListItem_alpha records.
   */
  public static int alpha = 2130968625;

  public static int backgroundImage = 2130968663;

  public static int coordinatorLayoutStyle = 2130968872;

  public static int fadeDuration = 2130969014;

  public static int failureImage = 2130969017;

  public static int failureImageScaleType = 2130969018;

  public static int font = 2130969048;

  public static int fontProviderAuthority = 2130969050;

  public static int fontProviderCerts = 2130969051;

  public static int fontProviderFetchStrategy = 2130969052;

  public static int fontProviderFetchTimeout = 2130969053;

  public static int fontProviderPackage = 2130969054;

  public static int fontProviderQuery = 2130969055;

  public static int fontStyle = 2130969057;

  public static int fontVariationSettings = 2130969058;

  public static int fontWeight = 2130969059;

  /**
   * First entry of the CoordinatorLayout array; layout_keyline further down is a different id,
   * found at CoordinatorLayout_Layout[6].
   */
  public static int keylines = 2130969156;

  public static int layout_anchor = 2130969167;

  public static int layout_anchorGravity = 2130969168;

  public static int layout_behavior = 2130969169;

  public static int layout_dodgeInsetEdges = 2130969218;

  public static int layout_insetEdge = 2130969231;

  public static int layout_keyline = 2130969232;

  public static int overlayImage = 2130969389;

  public static int placeholderImage = 2130969416;

  public static int placeholderImageScaleType = 2130969417;

  public static int pressedStateOverlayImage = 2130969431;

  public static int progressBarAutoRotateInterval = 2130969433;

  public static int progressBarImage = 2130969434;

  public static int progressBarImageScaleType = 2130969435;

  public static int retryImage = 2130969487;

  public static int retryImageScaleType = 2130969488;

  public static int roundAsCircle = 2130969512;

  public static int roundBottomEnd = 2130969513;

  public static int roundBottomLeft = 2130969514;

  public static int roundBottomRight = 2130969515;

  public static int roundBottomStart = 2130969516;

  public static int roundTopEnd = 2130969518;

  public static int roundTopLeft = 2130969519;

  public static int roundTopRight = 2130969520;

  public static int roundTopStart = 2130969521;

  public static int roundWithOverlayColor = 2130969522;

  public static int roundedCornerRadius = 2130969524;

  public static int roundingBorderColor = 2130969525;

  public static int roundingBorderPadding = 2130969526;

  public static int roundingBorderWidth = 2130969527;

  public static int statusBarBackground = 2130969611;

  public static int ttcIndex = 2130969784;

  /**
   * Last entry in both drawee arrays: index 28 in GenericDraweeView and 31 in SimpleDraweeView.
   */
  public static int viewAspectRatio = 2130969796;

  private R$attr() {}
}
