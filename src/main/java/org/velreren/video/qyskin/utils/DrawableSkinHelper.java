/*
 * Turns skin values into drawables and puts them on views. Colour keys go through parseColor,
 * which gives null for a missing or unparsable value, so each helper returns null or false and
 * leaves the view as it was instead of throwing. Gradients are built from two colours and kept in
 * a map that the caller owns and passes in on each call. Tinted drawables are copies, so the
 * caller's drawable keeps its look. Image urls are fetched with Fresco and set as the background
 * on the UI thread once decoded, while the call itself returns at once.
 */
package org.velreren.video.qyskin.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

import org.velreren.video.qyskin.base.SkinConfig;

/**
 * Makes the drawables of a skin: its images, gradients between two of its colours, and the
 * view's own drawables recoloured with a skin colour. The apply methods say whether the skin had
 * the value (true) or the view was left as it was (false).
 */
public final class DrawableSkinHelper {

    /**
     * Only static helpers, so no instance is ever made.
     */
    private DrawableSkinHelper() {
    }

    /** The colour of a "#RRGGBB" or "#AARRGGBB" value, or null when there is none. */
    static Integer parseColor(String value) {
        // Null or empty text means the skin has no such colour, not an error.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Color.parseColor throws IllegalArgumentException on text it cannot read, and that
        // becomes null; trimming first lets " #FF0000 " parse to 0xFFFF0000, while "#12345" has
        // the wrong length and gives null.
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Integer color(SkinConfig config, String key) {
        // A null config or key counts as no colour, so callers need only one null check on the
        // result.
        return config == null || key == null ? null : parseColor(config.getValue(key));
    }

    public static Drawable getDrawable(SkinConfig config, String key) {
        return config == null || key == null ? null : config.getDrawable(key);
    }

    public static Drawable getSkinDrawable(SkinConfig config, String key) {
        // Another name for getDrawable, with the same null rules.
        return getDrawable(config, key);
    }

    public static Drawable getBackgroundImage(SkinConfig config, String key) {
        // Another name for getDrawable, with the same null rules.
        return getDrawable(config, key);
    }

    public static Drawable createGradientDrawable(SkinConfig config, Map<String, Drawable> cache, String startKey,
            String endKey) {
        return createGradientDrawable(config, cache, startKey, endKey, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /** A gradient between two skin colours, kept in the cache per keys and orientation. */
    public static Drawable createGradientDrawable(SkinConfig config, Map<String, Drawable> cache, String startKey,
            String endKey, GradientDrawable.Orientation orientation) {
        Integer start = color(config, startKey);
        Integer end = color(config, endKey);
        if (start == null || end == null) {
            return null;
        }
        // The colours are part of the key as ints, so the same keys under a skin with other
        // colours get a new entry. For example, keys bg_start and bg_end with #FF0000 and #0000FF,
        // TOP_BOTTOM, give bg_start|bg_end|TOP_BOTTOM|-65536|-16776961.
        String cacheKey = startKey + "|" + endKey + "|" + orientation + "|" + start + "|" + end;
        // With a null cache, a new drawable is made on every call.
        Drawable cached = cache == null ? null : cache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        // A cached drawable is handed out as the same object each time, so views that get it share
        // its state.
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{start, end});
        if (cache != null) {
            cache.put(cacheKey, drawable);
        }
        return drawable;
    }

    public static Drawable getGradientDrawable(SkinConfig config, Map<String, Drawable> cache, String startKey,
            String endKey) {
        return createGradientDrawable(config, cache, startKey, endKey);
    }

    /** The drawable recoloured with the skin colour of the key, or null. */
    public static Drawable getTintedDrawable(SkinConfig config, Drawable drawable, String colorKey) {
        Integer color = color(config, colorKey);
        if (drawable == null || color == null) {
            return null;
        }
        // Copying through the constant state and then mutating puts the colour filter on this copy
        // only, not on other drawables made from the same source. A drawable without a constant
        // state is mutated itself.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = (state != null ? state.newDrawable() : drawable).mutate();
        // SRC_IN keeps the drawable's shape (its alpha) and paints every visible pixel in the skin
        // colour.
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }

    public static boolean applyDrawableColor(SkinConfig config, View view, Drawable drawable, String colorKey) {
        Drawable tinted = getTintedDrawable(config, drawable, colorKey);
        if (tinted == null || view == null) {
            return false;
        }
        // The tinted copy becomes the view's background, whatever kind of view it is.
        view.setBackground(tinted);
        return true;
    }

    public static boolean applyTintedBackground(SkinConfig config, View view, Drawable drawable, String colorKey) {
        return applyDrawableColor(config, view, drawable, colorKey);
    }

    public static boolean applyBgColor(SkinConfig config, View view, String colorKey) {
        Integer color = color(config, colorKey);
        if (color == null || view == null) {
            return false;
        }
        view.setBackgroundColor(color);
        return true;
    }

    public static boolean applyBackgroundColor(SkinConfig config, View view, String colorKey) {
        return applyBgColor(config, view, colorKey);
    }

    /**
     * Shows the image at the skin's url as the view's background; the placeholder stays until it
     * has loaded. False when the skin has no url.
     */
    public static boolean applyImage(SkinConfig config, final View view, String urlKey, Drawable placeholder) {
        // The url is read through getValue, the same lookup that colours use.
        String url = config == null || urlKey == null ? null : config.getValue(urlKey);
        if (TextUtils.isEmpty(url) || view == null) {
            return false;
        }
        // Without a placeholder, the old background stays shown until the image arrives.
        if (placeholder != null) {
            view.setBackground(placeholder);
        }
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), view.getContext());
        // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so setting the
        // background there is allowed. A failed load changes nothing.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // Fresco releases the bitmap once this callback returns, so the view is given
                    // a copy of it.
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap.copy(bitmap.getConfig(), false)));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
        // True means the load has started, not that the image is shown.
        return true;
    }

    public static boolean applyBackgroundImageUrl(SkinConfig config, View view, String urlKey, Drawable placeholder) {
        return applyImage(config, view, urlKey, placeholder);
    }

    /**
     * Shows the drawable in the image view; with clickState the image dims while pressed, and
     * with tint it follows the view's own tint.
     */
    public static void applyImageDrawable(ImageView view, Drawable drawable, boolean clickState, boolean tint) {
        if (view == null || drawable == null) {
            return;
        }
        Drawable image = drawable;
        if (clickState) {
            Drawable.ConstantState state = drawable.getConstantState();
            // The pressed image is a separate mutated copy, so setting its alpha to 128 of 255
            // dims only the pressed look.
            Drawable pressed = (state != null ? state.newDrawable() : drawable).mutate();
            pressed.setAlpha(128);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // StateListDrawable picks the first state set that matches. The empty set matches
            // every state, so it must come after the pressed one, or the pressed image would never
            // show.
            states.addState(new int[]{}, drawable);
            image = states;
        }
        view.setImageDrawable(image);
        // With tint false, any tint the view had is cleared, so the image shows its own colours.
        // With tint true, the view's tint is left as it is.
        if (!tint) {
            view.setImageTintList(null);
        }
    }
}
