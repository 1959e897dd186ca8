/*
 * Lets a PagerSlidingTabStrip take its tab text and indicator colors from a skin config. init,
 * called through the superclass during construction, reads three skin keys and the default text
 * and indicator colors from XML. apply() then either builds a normal/selected color list and an
 * indicator color from the config, or restores those defaults. The setters change only the
 * defaults, which are used on the next default or fallback apply.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velreren.baselib.utils.color.ColorUtil;

import com.velreren.zt.live.widgets.ptr.widget.PagerSlidingTabStrip;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.SkinApplier;

public class SkinPagerSlidingTabStrip extends PagerSlidingTabStrip implements Skinnable {

	private ColorStateList defaultTabTextColor = ContextCompat.getColorStateList(getContext(), R.color.tab_color);
	private int defaultIndicatorColor = 0xFF0BBE06;

	private String tabTextColorKey;
	private String tabTextColorSelectedKey;
	private String indicatorColorKey;

	public SkinPagerSlidingTabStrip(Context context) {
		super(context);
	}

	public SkinPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkinPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void init(Context context, AttributeSet attrs, int defStyle, int textViewResId){
		super.init(context, attrs, defStyle, textViewResId);
        // parse attrs from place of declaration.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SkinPagerSlidingTabStrip);
        tabTextColorKey = ta.getString(R.styleable.SkinPagerSlidingTabStrip_themeSkinTabTextColorKey);
        tabTextColorSelectedKey = ta.getString(R.styleable.SkinPagerSlidingTabStrip_themeSkinTabTextColorSelectedKey);
        indicatorColorKey = ta.getString(R.styleable.SkinPagerSlidingTabStrip_themeSkinIndicatorColorKey);
        // TypedArray returns null here when the attribute is not defined.
        defaultTabTextColor = ta.getColorStateList(R.styleable.SkinPagerSlidingTabStrip_defaultTabTextColor);
        // 0xFF0BBE06 is the fallback when the attribute is missing, the same value the field
        // starts with.
        defaultIndicatorColor = ta.getColor(R.styleable.SkinPagerSlidingTabStrip_defaultIndicatorColor, 0xFF0BBE06);
        ta.recycle();
	}

	public void setDefaultTabTextColor(ColorStateList colorStateList) {
		defaultTabTextColor = colorStateList;
	}

	/**
	 * Set the default indicator color
	 * @param defaultIndicatorColor color value
	 */
	public void setDefaultIndicatorColor(final int defaultIndicatorColor) {
		this.defaultIndicatorColor = defaultIndicatorColor;
	}

	@Override
	public void apply(SkinConfig config) {
        // A null config leaves the colors unchanged.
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
				applyDefault(config);
				break;
		}
	}

    protected void applyTheme(@NonNull SkinConfig config) {
		// The strip draws its indicator in one color, the one set below.
		String tabTextColor = config.getValue(tabTextColorKey);
		String tabTextColorSelected = config.getValue(tabTextColorSelectedKey);
		// Both text colors must be present; if either is missing, the tab text goes back to
		// defaultTabTextColor rather than mixing a skin color with a default.
		if (!TextUtils.isEmpty(tabTextColor) && !TextUtils.isEmpty(tabTextColorSelected)) {
			// Built from the normal color and the selected color, in that order.
			ColorStateList c = SkinApplier.createColorStateList(ColorUtil.parseColor(tabTextColor), ColorUtil.parseColor(tabTextColorSelected));
			setTabTextColor(c);
		} else {
			setTabTextColor(defaultTabTextColor);
		}

		// When the config value for the indicator is not usable, parseColorOrDefault supplies
		// defaultIndicatorColor.
		int indicatorColor = ColorUtil.parseColorOrDefault(config.getValue(indicatorColorKey), defaultIndicatorColor);
		setIndicatorColor(indicatorColor);
	}

    protected void applyOperation(@NonNull SkinConfig config) {

	}

    protected void applyDefault(@NonNull SkinConfig config) {
		// Restores both colors whatever the config holds.
		setTabTextColor(defaultTabTextColor);
		setIndicatorColor(defaultIndicatorColor);
	}
}
