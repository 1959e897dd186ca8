package app.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import app.view.ThemeOverlayWrapper;

public class ThemeUtils {
    /**
     * Reads both the platform and the app-level theme attribute.
     */
    private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    private static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    private static int getThemeResId(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = attributes.getResourceId(0, 0);
        int appCompatThemeId = attributes.getResourceId(1, 0);
        attributes.recycle();
        // Platform theme wins; zero means neither was set.
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    private static int getOverlayThemeId(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Overlay may come from the view attributes, the default style attribute or the default
        // style resource.
        TypedArray attributes =
                context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayThemeId = attributes.getResourceId(0, 0);
        attributes.recycle();
        return overlayThemeId;
    }

    /**
     * Wraps the context with the materialThemeOverlay given in attrs. Returns the passed in context
     * when there is no overlay or the context already carries the same one.
     */
    public static Context wrapContext(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayResId = getOverlayThemeId(context, attrs, defStyleAttr, defStyleRes);

        // Wrap the context only if needed
        boolean alreadySameOverlay =
                (context instanceof ThemeOverlayWrapper)
                        && ((ThemeOverlayWrapper) context).getOverlayThemeId() == themeOverlayResId;

        if (themeOverlayResId != 0 && !alreadySameOverlay) {

            // Wrapping comes first so the view's own theme below is layered on top of the overlay.
            Context wrappedContext = new ThemeOverlayWrapper(context, themeOverlayResId);

            // Get the theme and apply the attributes on the new overlay
            int themeResId = getThemeResId(context, attrs);

            if (themeResId != 0) {
                // Forced apply lets the view theme override matching overlay values.
                wrappedContext.getTheme().applyStyle(themeResId, true);
            }
            return wrappedContext;
        }

        return context;
    }
}
