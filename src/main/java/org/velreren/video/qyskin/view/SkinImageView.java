/*
 * Gives an ImageView a skin-dependent image. The constructors read XML attributes into a source
 * key, a list of tint color keys, a default drawable and a click-state flag, and apply() later
 * dispatches on the config type. The theme path prefers a drawable looked up by key, then the
 * default drawable tinted with the first usable color, then the default image. The operation path
 * does the same tinting with prefixed keys. The setters change the same fields, so they take
 * effect on the next apply().
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.regex.Pattern;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.DrawableSkinHelper;
import org.velreren.video.qyskin.utils.SkinApplier;

public class SkinImageView extends ImageView implements Skinnable {

    protected String skinTintDrawableColorKey;
    /**
     * Entries from the pipe-separated color key; for "a||b" this is ["a","","b"], and the loops
     * skip the empty entry.
     */
    protected String[] tintColors;
    protected String skinSrcKey;
    protected Drawable defaultDrawable;
    protected Drawable defaultDrawableState;

    /**
     * Passed to every applyImageDrawable call, including the one for the default image.
     */
    protected boolean clickState = false;

    /**
     * Prepended with "_" to each tint key in the operation path; while it is empty, color "c1" is
     * looked up as "_c1".
     */
    private String prefix = "";

    public SkinImageView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * parse attributes from xml configuration
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
        // A NullPointerException here stops parsing at that step, so fields not yet reached keep
        // their initial values and the exception is dropped.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinImageView);
            String skinThemeSrcKey = ta.getString(R.styleable.SkinImageView_themeSkinSrcKey);
            String skinImageSrcKey = ta.getString(R.styleable.SkinImageView_skinImageSrc);
            // skinImageSrc wins over themeSkinSrcKey when both are set.
            skinSrcKey = !TextUtils.isEmpty(skinImageSrcKey) ? skinImageSrcKey : skinThemeSrcKey;
            skinTintDrawableColorKey = ta.getString(R.styleable.SkinImageView_skinTintDrawableColor);
            if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
                // Pattern.quote is needed because a bare "|" is a regex alternation of two empty
                // patterns and would split between every character.
                tintColors = skinTintDrawableColorKey.split(Pattern.quote("|"));
            }
            defaultDrawable = ta.getDrawable(R.styleable.SkinImageView_defaultSrc);
            if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
                // A fresh instance built from the constant state and used only by applyDefault, so
                // the image shown by default is a separate object from the one handed to the tint
                // helper.
                defaultDrawableState = defaultDrawable.getConstantState().newDrawable();
            }
            clickState = ta.getBoolean(R.styleable.SkinImageView_hasClickState, false);
            ta.recycle();
        } catch (NullPointerException e) {
        }
    }

    /**
     * apply skin by the type of the config.
     */
    @Override
    public void apply(SkinConfig config) {
        // A null config leaves the current image unchanged.
        if (null == config) {
            return;
        }
        switch (config.getType()) {
            case TYPE_THEME:
                applyTheme(config);
                break;
            case TYPE_OPERATION:
                applyOperation(config);
                break;
            case TYPE_DEFAULT:
                applyDefault();
                break;
        }
    }

    protected void applyTheme(SkinConfig config) {
        if (!TextUtils.isEmpty(skinSrcKey)) {
            Drawable v = DrawableSkinHelper.getSkinDrawable(config, skinSrcKey);
            if (v != null) {
                // needsTint from the config is passed through here, whereas applyDefault always
                // passes false.
                DrawableSkinHelper.applyImageDrawable(this, v, clickState, SkinApplier.needsTint(config));
                return;
            }
        }
        if (tintColors != null) {
            // Tries each color in order and stops at the first that yields a tinted drawable; if
            // none does, or there is no default drawable, it falls back to the default image.
            for (String color : tintColors) {
                if (!TextUtils.isEmpty(color)) {
                    if (defaultDrawable != null) {
                        Drawable v = DrawableSkinHelper.getTintedDrawable(config, defaultDrawable, color);
                        if (v != null) {
                            DrawableSkinHelper.applyImageDrawable(this, v, clickState, SkinApplier.needsTint(config));
                            return;
                        }
                    }
                }
            }
        }
        applyDefault();
    }

    protected void applyOperation(SkinConfig config) {
        if (tintColors != null) {
            for (String color : tintColors) {
                if (!TextUtils.isEmpty(color)) {
                    if (defaultDrawable != null) {
                        // With prefix "home" and color "c1" the key becomes "home_c1".
                        Drawable v = DrawableSkinHelper.getTintedDrawable(config, defaultDrawable, prefix + "_" + color);
                        if (v != null) {
                            DrawableSkinHelper.applyImageDrawable(this, v, clickState, SkinApplier.needsTint(config));
                            return;
                        }
                    }
                }
            }
        }
        applyDefault();
    }

    protected void applyDefault() {
        // Does nothing when the default drawable was absent or had no constant state, so whatever
        // image is showing stays.
        if (defaultDrawableState != null) {
            DrawableSkinHelper.applyImageDrawable(this, defaultDrawableState, clickState, false);
        }
    }

    public void setSkinImageSrcKey(String skinImageSrcKey) {
        skinSrcKey = skinImageSrcKey;
    }

    public void setSkinTintDrawableColorKey(String skinTintDrawableColorKey) {
        this.skinTintDrawableColorKey = skinTintDrawableColorKey;
        // A null or empty key leaves the previous tintColors in place.
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            tintColors = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }
    }

    public void setThemeSkinSrcKey(String themeSkinSrcKey) {
        skinSrcKey = themeSkinSrcKey;
    }

    public void setDefaultSrc(Drawable drawable) {
        this.defaultDrawable = drawable;
        // A null drawable, or one without a constant state, keeps the earlier
        // defaultDrawableState.
        if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
            defaultDrawableState = defaultDrawable.getConstantState().newDrawable();
        }
    }

    public void setPrefixKey(String key) {
        this.prefix = key;
    }

    public void setClickState(boolean clickState) {
        this.clickState = clickState;
    }
}
