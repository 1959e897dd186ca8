/*
 * An ImageView that reads dark_image_src and light_image_src resource ids from its attributes and
 * passes both to StringUtils2.setDarkLightImage, using 0 for a missing one. The context-only
 * constructor skips this step, so a view built in code that way gets neither image.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;

public class PDLIMG extends ImageView {
    public PDLIMG(Context context) {
        super(context);
    }

    public PDLIMG(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PDLIMG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int dark;
        int light;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PDLIMG, defStyleAttr, defStyleRes);
        dark = ta.getResourceId(R.styleable.PDLIMG_dark_image_src, 0);
        light = ta.getResourceId(R.styleable.PDLIMG_light_image_src, 0);

        StringUtils2.setDarkLightImage(this, dark, light);
        ta.recycle();
    }
}
