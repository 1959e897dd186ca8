/*
 * Draws a status-bar-sized background that follows the skin and sets the status bar font shade on
 * the host Activity. Theme configs color it from "topBarBgColor" and the "blackStatusBar" switch.
 * The default path picks one built-in background from three UI flags and chooses the font shade
 * from dark mode. The flags are plain fields set by the setters and read only in the default path,
 * so they must be set before apply() to take effect.
 */
package org.velreren.video.qyskin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velreren.baselib.immersion.ImmersionBar;

import org.velreren.context.QyContext;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.Skinnable;
import org.velreren.video.qyskin.utils.SkinApplier;

public class SkinStatusBar extends View implements Skinnable {
    private boolean needNewUI = false;
    private boolean needOpacityNewUI = false;
	private boolean needUI2020 = false;
	
	public SkinStatusBar(Context context) {
		super(context);
		init(context);
	}

	public SkinStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SkinStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	protected void init(Context context) {

	}

	@Override
	public void apply(SkinConfig config) {
		// A null config leaves the view unchanged.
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
		String topBarBgColor = config.getValue("topBarBgColor");
		int defId = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
		String useBlackBar = config.getSwitchValue("blackStatusBar");
		// Only the exact string "1" turns the switch on; null or any other value counts as off.
		boolean b = "1".equals(useBlackBar);
		// Dark status-bar icons exist from API 23, so only there is the font shade set, with the
		// skin color always applied.
		if(Build.VERSION.SDK_INT>=23) {
			SkinApplier.applyColor(this, topBarBgColor, defId);
			setStatusBarDark(b);
		}else {
			// Below API 23 the switch instead selects the default title bar color over the skin
			// color.
			if(b) {
				setBackgroundColor(defId);
			}else {
				SkinApplier.applyColor(this, topBarBgColor, defId);
			}
		}
	}

	protected void applyOperation(@NonNull SkinConfig config) {

	}

	protected void applyDefault(@NonNull SkinConfig config) {
		refreshBackground();
		if(Build.VERSION.SDK_INT>=23){
			// In the 2020 UI the font is dark on a light theme and light in dark mode; without
			// that flag it is always light.
			if (needUI2020) {
				if (DarkThemeChecker.isDarkMode(QyContext.getAppContext())) {
					setStatusBarDark(false);
				} else {
					setStatusBarDark(true);
				}
			} else {
				setStatusBarDark(false);
			}
		}
	}

	protected void setStatusBarDark(boolean darkmode){
		// Has no effect when the view's context is not an Activity, for example a wrapped context.
		if(getContext() instanceof Activity){
			ImmersionBar.with((Activity)getContext()).statusBarDarkFont(darkmode);
		}
	}

	/**
	 * 设置需要新UI
	 * @param needNewUI 是否
	 */
	public void setNeedNewUI(boolean needNewUI) {
		this.needNewUI = needNewUI;
	}

    /**
     * 设置需要新UI 和 新UI的透明逻辑
     */
    public void setNeedOpacityNewUI(boolean needNewUI) {
        // Sets both flags to the same value, so passing false also clears needNewUI.
        this.needNewUI = needNewUI;
        this.needOpacityNewUI = needNewUI;
    }

	//是否使用2020UI
	public void setNeedUI2020(boolean needUI2020){
		this.needUI2020 = needUI2020;
	}

	private void refreshBackground(){
		DarkThemeChecker.resetTheme(getContext());
		// Priority is the 2020 UI, then the opacity gradient, then the plain gradient, then the
		// flat title bar color.
		if (needUI2020) {
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_bg2_CLR));
        }else if (needOpacityNewUI) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.titlebar_gradient_opacity_bg));
		}else if (needNewUI) {
			setBackground(ContextCompat.getDrawable(getContext(), R.drawable.titlebar_gradient_bg));
		} else {
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_bar_bg_color));
		}
	}
}
