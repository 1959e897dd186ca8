/*
 * Gives a TextView a skin-dependent text color and, optionally, a tinted background. Construction
 * reads the color key, the default color, a background drawable and a background color key, and
 * apply() dispatches on the config type. The theme path uses the keys as given, the operation path
 * prefixes them with the prefix and "_", and the default path restores the default color and
 * background.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.DrawableSkinHelper;
import org.velreren.video.qyskin.utils.SkinApplier;

public class SkinTextView extends TextView implements Skinnable {

	protected String skinColorKey;
	/**
	 * White unless XML or setDefaultColor sets another; used both as the applyColor fallback and
	 * by applyDefault.
	 */
	protected int defaultColor = 0xffffffff;

    protected Drawable defaultBackgroundDrawable;
	protected Drawable skinBackgroundDrawable;// tinted with the skin background color
    protected String skinBgColorKey;

	// when apply operation, add prefix
	private String prefix = "";

	public SkinTextView(Context context) {
		super(context);
        loadAttributes(context, null);
	}

	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        loadAttributes(context, attrs);
	}

	public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
	}

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinTextView);
        skinColorKey = ta.getString(R.styleable.SkinTextView_skinColor);
        defaultColor = ta.getColor(R.styleable.SkinTextView_defaultColor, 0xffffffff);
        // The defaultBackgroundDrawable attribute fills skinBackgroundDrawable, the one the tint
        // helper receives; defaultBackgroundDrawable becomes a separate instance built from its
        // constant state, for applyDefault.
        skinBackgroundDrawable = ta.getDrawable(R.styleable.SkinTextView_defaultBackgroundDrawable);
        if (skinBackgroundDrawable != null && skinBackgroundDrawable.getConstantState() != null) {
            defaultBackgroundDrawable = skinBackgroundDrawable.getConstantState().newDrawable();
        }
        skinBgColorKey = ta.getString(R.styleable.SkinTextView_skinBackgroundColor);
        ta.recycle();
    }

	@Override
	public void apply(SkinConfig config) {
        // A null config leaves the text and background unchanged.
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

	protected void applyTheme(@NonNull SkinConfig config) {
       // Runs even when skinColorKey is unset, with defaultColor passed to applyColor as the
       // fallback.
       SkinApplier.applyColor(this, config.getValue(skinColorKey), defaultColor);
        // The background is touched only when a background color key is set; otherwise the current
        // background stays.
        if (!TextUtils.isEmpty(skinBgColorKey)) {
            DrawableSkinHelper.applyTintedBackground(config, this, skinBackgroundDrawable, skinBgColorKey);
        }
	}

	protected void applyOperation(@NonNull SkinConfig config) {
        // With prefix "home" and key "title" the lookup key is "home_title"; an empty prefix gives
        // "_title".
        SkinApplier.applyColor(this, config.getValue(prefix + "_" + skinColorKey), defaultColor);
        if (!TextUtils.isEmpty(skinBgColorKey)) {
            DrawableSkinHelper.applyTintedBackground(config, this, skinBackgroundDrawable, prefix + "_" + skinBgColorKey);
        }
	}

	protected void applyDefault() {
		setTextColor(defaultColor);
		// Without a default background only the text color is reset.
		if (defaultBackgroundDrawable != null) {
			setBackgroundDrawable(defaultBackgroundDrawable);
		}
	}

	public void setSkinColorKey(String skinColorKey) {
		this.skinColorKey = skinColorKey;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public void setDefaultBackgroundDrawable(Drawable defaultBackgroundDrawable) {
        // Unlike the XML path, this stores the given instance directly, and that instance is what
        // applyDefault shows.
        this.defaultBackgroundDrawable = defaultBackgroundDrawable;
	}

    public void setSkinBackgroundDrawable(Drawable drawable) {
        // This is the drawable the tint helper receives in both skin paths.
        skinBackgroundDrawable = drawable;
    }

    public void setPrefixKey(String prefixKey) {
        this.prefix = prefixKey;
    }

    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }
}
