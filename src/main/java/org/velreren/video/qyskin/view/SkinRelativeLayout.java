/*
 * Gives a RelativeLayout a skin-dependent background. Construction reads a default color and
 * drawable plus keys for an image, an image URL, a gradient pair, a tinted drawable and a plain
 * color. apply() dispatches on the config type. The theme and operation paths each try their
 * sources in a fixed order, stop at the first that succeeds, and otherwise fall back to the
 * default. The operation path uses the URL key instead of the image key, prefixes the other keys
 * with the prefix and "_", and shares one gradient cache with the theme path.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.DrawableSkinHelper;

public class SkinRelativeLayout extends RelativeLayout implements Skinnable {

	/**
	 * White unless XML or setDefaultBgColor sets another; applyDefault uses it only when there is
	 * no default drawable state.
	 */
	protected int defaultBgColor = 0xffffffff;

	protected Drawable defaultBgDrawable;
	/**
	 * A separate instance built from the constant state of defaultBgDrawable; applyDefault shows
	 * this one, while defaultBgDrawable itself goes to the tint helper.
	 */
	protected Drawable defaultBgDrawableState;

	protected String bgColorKey;

	protected String gradientStartColorKey;
	protected String gradientEndColorKey;

	protected String bgImageKey;
	protected String bgImageUrlKey;

	protected String bgDrawableColorKey;

	// when apply operation, add prefix
	private String prefix = "";

	/**
	 * Handed to getGradientDrawable on every gradient lookup, in both the theme and operation
	 * paths, and kept for the life of the view.
	 */
	private Map<String, Drawable> gradientDrawableCache = new HashMap<>(4);

	public SkinRelativeLayout(Context context) {
		super(context);
        loadAttributes(context, null);
	}

	public SkinRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        loadAttributes(context, attrs);
	}

	public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        loadAttributes(context, attrs);
	}

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinRelativeLayout);
        // 0xffffffff is the fallback when the attribute is absent.
        defaultBgColor = ta.getColor(R.styleable.SkinRelativeLayout_defaultBackgroundColor, 0xffffffff);
        defaultBgDrawable = ta.getDrawable(R.styleable.SkinRelativeLayout_defaultBackgroundDrawable);
        if (defaultBgDrawable != null && defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
        }

        bgColorKey = ta.getString(R.styleable.SkinRelativeLayout_skinBackgroundColor);
        gradientStartColorKey = ta.getString(R.styleable.SkinRelativeLayout_skinGradientStartColor);
        gradientEndColorKey = ta.getString(R.styleable.SkinRelativeLayout_skinGradientEndColor);
        bgImageKey = ta.getString(R.styleable.SkinRelativeLayout_skinBackgroundImage);
        bgImageUrlKey = ta.getString(R.styleable.SkinRelativeLayout_skinBackgroundImageUrl);
        bgDrawableColorKey = ta.getString(R.styleable.SkinRelativeLayout_skinBackgroundDrawableColor);
        ta.recycle();
    }

	@Override
	public void apply(SkinConfig config) {
        // A null config leaves the background unchanged.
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

    @SuppressWarnings("deprecation")
	protected void applyTheme(@NonNull SkinConfig config) {
        Drawable d;
		// bg image first
		if (!TextUtils.isEmpty(bgImageKey)) {
			// Only a non-null image ends the search; a key that resolves to nothing falls through
			// to the gradient.
			d = DrawableSkinHelper.getBackgroundImage(config, bgImageKey);
			if (d != null) {
                setBackgroundDrawable(d);
				return;
			}
		}
		// then gradient
		if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
			// Both ends must be set, and the lookup uses the bare keys, unlike the operation path.
			final Drawable gradientDrawable = DrawableSkinHelper.getGradientDrawable(config, gradientDrawableCache, gradientStartColorKey, gradientEndColorKey);
			if (gradientDrawable != null) {
                setBackgroundDrawable(gradientDrawable);
				return;
			}
		}
		// then tint
		if (!TextUtils.isEmpty(bgDrawableColorKey)) {
			// The helper's boolean result decides whether the search stops here.
			if (DrawableSkinHelper.applyTintedBackground(config, this, defaultBgDrawable, bgDrawableColorKey)) {
				return;
			}
		}
		// last consider bgColorKey
		if (!TextUtils.isEmpty(bgColorKey)) {
			if (DrawableSkinHelper.applyBackgroundColor(config, this, bgColorKey)) {
				return;
			}
		}
		// Reached when every configured source is absent or failed.
		applyDefault();
	}

    protected void applyOperation(@NonNull SkinConfig config) {
		// operation
		Drawable gradientDrawable = gradientDrawable(config);
		// bg image first
		if (!TextUtils.isEmpty(bgImageUrlKey)) {
			// The prefixed gradient computed up front goes to the URL helper along with the key;
			// it is looked up even when a URL applies, and it is null when either gradient key is
			// unset.
			if (DrawableSkinHelper.applyBackgroundImageUrl(config, this, bgImageUrlKey, gradientDrawable)) {
				return;
			}
		}
		// then gradient
        if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
            // Uses the same prefixed keys as gradientDrawable(); with prefix "home" and start key
            // "c1" the start key becomes "home_c1".
            final Drawable cacheDrawable = DrawableSkinHelper.getGradientDrawable(config, gradientDrawableCache, prefix + "_" + gradientStartColorKey,
                    prefix + "_" + gradientEndColorKey);
            if (cacheDrawable != null) {
                setBackgroundDrawable(cacheDrawable);
                return;
            }
        }

        // then tint
        if (!TextUtils.isEmpty(bgDrawableColorKey)) {
            // The unprefixed defaultBgDrawable is tinted using the prefixed key.
            if (DrawableSkinHelper.applyTintedBackground(config, this, defaultBgDrawable, prefix + "_" + bgDrawableColorKey)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(bgColorKey)) {
            if (DrawableSkinHelper.applyBackgroundColor(config, this, prefix + "_" + bgColorKey)) {
                return;
            }
        }

		applyDefault();
	}

	/**
	 * Returns null when either gradient key is unset, otherwise whatever the cached lookup gives.
	 */
	private Drawable gradientDrawable(@NonNull SkinConfig config) {
		Drawable gradientDrawable = null;
        if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
            gradientDrawable = DrawableSkinHelper.getGradientDrawable(config, gradientDrawableCache, prefix + "_" + gradientStartColorKey,
                    prefix + "_" + gradientEndColorKey);
        }
		return gradientDrawable;
	}

	protected void applyDefault() {
		// The default drawable wins over the default color when both exist.
		if (defaultBgDrawableState != null) {
			setBackgroundDrawable(defaultBgDrawableState);
		} else {
			setBackgroundColor(defaultBgColor);
		}
	}

	public void setDefaultBgColor(int defaultBgColor) {
		this.defaultBgColor = defaultBgColor;
	}

	public void setDefaultBgDrawable(Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        // A drawable without a constant state keeps the earlier defaultBgDrawableState.
        if (defaultBgDrawable.getConstantState() != null) {
			defaultBgDrawableState = defaultBgDrawable.getConstantState().newDrawable();
		}
	}

	public void setSkinBgColorKey(String skinBgColorKey) {
		this.bgColorKey = skinBgColorKey;
	}

	public void setSkinGradientStartColorKey(String skinGradientStartColorKey) {
		this.gradientStartColorKey = skinGradientStartColorKey;
	}

	public void setSkinGradientEndColorKey(String skinGradientEndColorKey) {
		this.gradientEndColorKey = skinGradientEndColorKey;
	}

	public void setSkinBgImageKey(String skinBgImageKey) {
		this.bgImageKey = skinBgImageKey;
	}

	public void setSkinBgImageUrlKey(String skinBgImageUrlKey) {
		this.bgImageUrlKey = skinBgImageUrlKey;
	}

	public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
		this.bgDrawableColorKey = skinBgDrawableColorKey;
	}
}
