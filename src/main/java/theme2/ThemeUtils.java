/*
 * Resolves theme attributes to colour ints through MaterialAttributes and blends colours with
 * ColorUtils. blendViewColors resolves two attributes on a view, scales the overlay's alpha and
 * composites it over the background.
 */
package theme2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeUtils {
   public static int blendViewColors(View view, int backgroundAttr, int overlayAttr, float alpha) {
      return blendWithAlpha(resolveViewThemeAttr(view, backgroundAttr), resolveViewThemeAttr(view, overlayAttr), alpha);
   }

   /**
    * The overlay's own alpha is scaled and rounded, so alpha 200 with a factor of 0.5 becomes 100.
    * The factor must keep the result within 0 to 255, as setAlphaComponent requires.
    */
   public static int blendWithAlpha(int background, int overlay, float alpha) {
      return withAlpha(background, ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)));
   }

   /**
    * Both resolveOrThrow wrappers throw when the attribute is missing instead of returning a
    * default.
    */
   public static int resolveColorResource(Context context, int attr, String name) {
      return MaterialAttributes.resolveOrThrow(context, attr, name);
   }

   /**
    * Returns the raw data of the resolved value, or the default when the theme lacks the
    * attribute.
    */
   public static int resolveThemeAttr(Context context, int attr, int defaultValue) {
      TypedValue value = MaterialAttributes.resolve(context, attr);
      return value != null ? value.data : defaultValue;
   }

   public static int resolveViewAttr(View view, int attr, int defaultValue) {
      return resolveThemeAttr(view.getContext(), attr, defaultValue);
   }

   public static int resolveViewThemeAttr(View view, int attr) {
      return MaterialAttributes.resolveOrThrow(view, attr);
   }

   // Draws the overlay colour on top of the background colour.
   public static int withAlpha(int background, int overlay) {
      return ColorUtils.compositeColors(overlay, background);
   }
}
