/*
 * Holds the integer resource id for the app_name string.
 */
package com.velreren.qyapm.agent;

public final class R$string {
  public static int app_name = 2131689536;

  private R$string() {}
}
