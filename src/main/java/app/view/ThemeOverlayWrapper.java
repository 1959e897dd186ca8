package app.view;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context that lays a theme overlay over its base context's theme and remembers which overlay
 * it carries, so that the same overlay is not wrapped twice.
 */
public class ThemeOverlayWrapper extends ContextThemeWrapper {
    private final int overlayThemeId;

    public ThemeOverlayWrapper(Context base, int overlayThemeId) {
        super(base, overlayThemeId);
        this.overlayThemeId = overlayThemeId;
    }

    public int getOverlayThemeId() {
        return overlayThemeId;
    }
}
