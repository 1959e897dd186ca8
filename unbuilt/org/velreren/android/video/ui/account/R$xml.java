/*
 * Holds the Android resource id of one xml resource, named filepaths.
 */
package org.velreren.android.video.ui.account;

public final class R$xml {
    public static int filepaths = 0x7f120000;

    private R$xml() {
    }
}
