/*
 * IDs for the tip layout's title and content views and for the popup's view tag.
 */
package com.velreren.baselib.privacy;

public final class R$id {
  public static int content = 2131296574;

  public static int privacy_top_permission_popupwindow = 2131297289;

  public static int title = 2131297828;

  private R$id() {}
}
