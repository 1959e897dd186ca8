/*
 * An EditText whose text and hint colors come from the current theme's color scheme, read once
 * when the view is built. Every constructor leads to init, which reads an edit type and a big-size
 * flag from styled attributes. From these it may resize the text, picks the text color and IME
 * action, and can opt the field out of autofill. Context-menu actions go to the platform default
 * until setCopyType stores a non-zero type; after that, every action goes to LoginGuide's paste
 * handler.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import app.ui.FontSizeHelper;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

import passport.login.LoginGuide;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PE extends EditText {
    /**
     * Edit types from the edit_type attribute: 1 and 2 select the label color and an IME action.
     * TYPE_DEFAULT is also the only copyType value that keeps the platform context menu.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_LITE_FULLSCREEN_NEXT = 1;
    private static final int TYPE_LITE_FULLSCREEN_DONE = 2;
    private int copyType = TYPE_DEFAULT;

    public PE(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PE, defStyleAttr, defStyleRes);
        // A missing or unknown edit_type behaves like 0, giving the primary text color and the
        // inherited IME options.
        int editType = array.getInt(R.styleable.PE_edit_type, 0);
        boolean matchBigSize = array.getBoolean(R.styleable.PE_pe_match_big_size, false);
        // The array is recycled before any setter runs, since every needed value has already been
        // copied into locals.
        array.recycle();

        // Text is resized only when big-size matching is requested, font adjustment is on and
        // large font is off; in large-font mode the inherited size stays.
        if (matchBigSize && FontSizeHelper.isFontAdjustEnabled() && !FontSizeHelper.isLargeFontEnabled()) {
            setTextSize();
        }

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        // Types 1 and 2 use the label color and suppress the fullscreen keyboard. Type 1 offers
        // Next to move focus, and type 2 offers Done.
        if (editType == TYPE_LITE_FULLSCREEN_NEXT || editType == TYPE_LITE_FULLSCREEN_DONE) {
            setTextColor(StringUtils2.parseColor(colorScheme.labelText));
            if (editType == TYPE_LITE_FULLSCREEN_NEXT) {
                setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT);
            } else {
                setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
            }
        } else {
            setTextColor(StringUtils2.parseColor(colorScheme.textPrimary));
        }
        setHintTextColor(StringUtils2.parseColor(colorScheme.textHint));

        if (PassportPrefs.isAutoFillClose()) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    private void setTextSize() {
        float size = FontSizeHelper.getFontScaleByName("base_font_size_4-2");
        // A non-positive scale leaves the current size unchanged.
        if (size > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    @Override
    public boolean  onTextContextMenuItem(int id) {
        // Any non-zero value sends every menu action, not just paste, to handlePasteCode, and its
        // result is returned as whether the action was handled.
        if (copyType == TYPE_DEFAULT) {
            return super.onTextContextMenuItem(id);
        } else {
            return LoginGuide.getInstance().handlePasteCode(id, getContext());
        }
    }

    public void setCopyType(int type) {
        this.copyType = type;
    }
}
