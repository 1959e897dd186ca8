/*
 * Themes an EditText with the scheme's primary text and hint colors, optionally scales its text
 * size, and passes context-menu actions to LoginGuide.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import annotation.KeepAnnotation;

import colors.ColorScheme;
import colors.ThemeManager;

import passport.login.LoginGuide;

import org.velreren.android.video.ui.account.R;

import app.ui.FontSizeHelper;

@KeepAnnotation
public class SET extends EditText {
    public SET(Context context) {
       // Unlike the other constructors, this one skips init, so no theme colors or font scaling
       // are applied.
       super(context);
    }



    private void init(Context context,AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ColorScheme colorScheme=ThemeManager.getInstance().getColorScheme();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // scheme must hold valid color strings.
        setTextColor(Color.parseColor(colorScheme.textPrimary));
        setHintTextColor(Color.parseColor(colorScheme.textHint));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SET, defStyleAttr, defStyleRes);
        boolean matchBigSize = a.getBoolean(R.styleable.SET_match_big_size, false);
        // Scaling applies only when the layout sets match_big_size and FontSizeHelper reports that
        // font adjustment is enabled.
        if (matchBigSize && FontSizeHelper.isFontAdjustEnabled()) {
            setTextSize();
        }
        a.recycle();

    }

    private void setTextSize() {
        float textSize = FontSizeHelper.getFontScaleByName("base_font_size_7-2");
        // A non-positive value keeps the size from XML; a positive one is applied in dip units.
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public SET(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SET(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public SET(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super is never called, so EditText's own cut, copy and paste handling is skipped, and
        // the result comes only from handlePasteCode.
        return LoginGuide.getInstance().handlePasteCode(id, getContext());
    }
}
