/*
 * Resource id holder exposing the integer id of the Theme_Transparent style.
 */
package com.iqiyi.qywechat;

public final class R$style {
  private R$style() {}

  public static int Theme_Transparent = 2131755538;
}
