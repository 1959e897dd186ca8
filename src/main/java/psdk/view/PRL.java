/*
 * A RelativeLayout that styles its background once when built, from a show type and an optional
 * corner radius. It follows the same PBUIHelper rules as the LinearLayout variant in this package:
 * button style when the radius is missing or non-positive, and the custom radius in pixels
 * otherwise.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import account.ui.helper.PBUIHelper;

import org.velreren.android.video.ui.account.R;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PRL extends RelativeLayout {
   public PRL(Context context) {
      this(context, null);
   }

   public PRL(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PRL(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PRL, defStyle, 0);
      int showType = array.getInt(R.styleable.PRL_show_rl_type, 0);
      int customRadius = array.getDimensionPixelSize(R.styleable.PRL_show_rl_radius, 0);
      if (customRadius <= 0) {
         PBUIHelper.setButtonStyle(this, showType);
      } else {
         PBUIHelper.applyStyle(this, showType, customRadius);
      }
      array.recycle();
   }
}
