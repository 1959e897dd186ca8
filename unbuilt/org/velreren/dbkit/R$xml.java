/*
 * Holds the integer resource id for the filepaths XML resource.
 */
package org.velreren.dbkit;

public final class R$xml {
  public static int filepaths = 2131886080;

  private R$xml() {}
}
