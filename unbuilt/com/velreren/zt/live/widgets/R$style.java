/*
 * Holds one static integer identifier, for a style resource.
 */
package com.velreren.zt.live.widgets;

public final class R$style {
    public static int BackgroundDimDialog = 2131755029;

    private R$style() {
    }
}
