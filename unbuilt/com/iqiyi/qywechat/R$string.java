/*
 * Resource id holder exposing the integer id of the app_name string.
 */
package com.iqiyi.qywechat;

public final class R$string {
  private R$string() {}

  public static int app_name = 2131689536;
}
