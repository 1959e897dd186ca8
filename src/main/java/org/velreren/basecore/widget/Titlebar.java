/*
 * A title bar view that inflates a fixed layout holding a logo, a title, a content slot, a menu
 * row and a divider, and then configures them from XML attributes. Menu resources are inflated
 * into a PopupMenu's Menu, which serves as the item model. Each item becomes an ImageView if it
 * has an icon and a TextView otherwise, added to the menu row with the item's id as its view id.
 * That id is what the setMenu* methods look up. A click on a row child is mapped back to the menu
 * item at the same position, and right margins are recomputed whenever items are added or their
 * visibility changes.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.display.DensityUtils;

import org.velreren.basecore.widget.qytitlebar.R;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

/**
 * @Description 标题栏
 */
public class Titlebar extends RelativeLayout implements OnClickListener {

	protected RelativeLayout mTitleLayout;
	protected ImageView mLogoView;
	protected LinearLayout mMenuContainer;
	private FrameLayout mContentContainer;
	protected TextView mTitleView;
	private View mDivider;
	protected PopupMenu mPopupMenu;

	private MenuItem.OnMenuItemClickListener mMenuItemListener;

	/**
	 * -1 means no size was given in XML, and inflateMenu applies only positive values.
	 */
	private int mMenuItemTextSize = -1;
	/**
	 * Field initializers run after the superclass constructor has set the context and before init,
	 * so XML attributes read in init can overwrite them.
	 */
	protected int mMenuItemTextColor = ContextCompat.getColor(getContext(), R.color.base_level1_CLR);
	/**
	 * -1 keeps the default typeface style. Any value of 0 or more is passed to setTypeface.
	 */
	private int mMenuItemTextStyle = -1;
	/**
	 * The right margin for visible non-text items other than the rightmost visible one.
	 */
	private int mMenuSpace = dp2px(16);

	protected boolean mEnableSkin = false;
	protected boolean mIsCustomLogo = false;

	public Titlebar(Context context) {
		super(context);
		init(context, null);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Walks from the last child back to the first. The first visible child met gets 16 dp, and
	 * each earlier visible child gets 16 dp if it is a TextView and mMenuSpace otherwise, while
	 * gone children keep their old margins. Example: with visible [icon, icon, text], the text
	 * gets 16 dp and both icons get mMenuSpace. No relayout is requested here.
	 */
	private void adjustMenuItemMargin(){
		boolean flag = true;
		int count = mMenuContainer.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			View child = mMenuContainer.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				if (flag) {
					flag = false;
					lp.rightMargin = child instanceof TextView ? dp2px(16) : dp2px(16);
				} else {
					lp.rightMargin = child instanceof TextView ? dp2px(16) : mMenuSpace;
				}
			}
		}
	}

	/**
	 * Rounds to the nearest pixel. Example: 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
	 */
	private int dp2px(int value) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5);
	}

	protected void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);

        int phone_title_bar = R.layout.phone_title_bar;
        inflater.inflate(phone_title_bar, this, true);
		mTitleLayout = (RelativeLayout) findViewById(R.id.phone_title_bar);
		mLogoView = (ImageView) findViewById(R.id.phone_title_logo);
		mTitleView = (TextView) findViewById(R.id.phone_title_text);
		mContentContainer = (FrameLayout) findViewById(R.id.phone_title_content_view);
		mMenuContainer = (LinearLayout) findViewById(R.id.phone_title_menu_container);
		mDivider = findViewById(R.id.phone_title_divider);
		// Its Menu holds the item model that inflateMenu fills and onClick reads by index.
		mPopupMenu = new PopupMenu(context, mMenuContainer);

		// With no attributes, setHomeAsUp is never called, so the logo gets no click action from
		// this method.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
			boolean autoSkin = false;
			if (a.hasValue(R.styleable.Titlebar_enableSkin)) {
			    autoSkin = a.getBoolean(R.styleable.Titlebar_enableSkin, false);
			    mEnableSkin = autoSkin;
            }

			if (a.hasValue(R.styleable.Titlebar_tb_logo)) {
				mIsCustomLogo = true;
				Drawable logoIcon = a.getDrawable(R.styleable.Titlebar_tb_logo);
				mLogoView.setImageDrawable(logoIcon);
			}

			boolean homeAsUp = true;
			// If the attribute is absent, homeAsUp stays true and the logo finishes the host
			// Activity.
			if (a.hasValue(R.styleable.Titlebar_homeAsUp)) {
				homeAsUp = a.getBoolean(R.styleable.Titlebar_homeAsUp, true);
			}
			setHomeAsUp(homeAsUp);

			boolean showTitle = true;
			if (a.hasValue(R.styleable.Titlebar_showTitle)) {
				showTitle = a.getBoolean(R.styleable.Titlebar_showTitle, true);
			}
			mTitleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

			if (a.hasValue(R.styleable.Titlebar_tb_title)) {
				CharSequence title = a.getText(R.styleable.Titlebar_tb_title);
				mTitleView.setText(title);
			}
			if (a.hasValue(R.styleable.Titlebar_titleTextColor)) {
				int titleColor = a.getColor(R.styleable.Titlebar_titleTextColor, ContextCompat.getColor(getContext(), R.color.color_gray_7_3));
				mTitleView.setTextColor(titleColor);
			}
			if (a.hasValue(R.styleable.Titlebar_titleTextSize)) {
				int titleSize = a.getDimensionPixelSize(R.styleable.Titlebar_titleTextSize, dp2px(18));
				mTitleView.setTextSize(titleSize);
			}

			if (a.hasValue(R.styleable.Titlebar_dividerColor)) {
				int dividerColor = a.getColor(R.styleable.Titlebar_dividerColor, Color.parseColor("#e7e7e7"));
				mDivider.setBackgroundDrawable(new ColorDrawable(dividerColor));
			}

			if (a.hasValue(R.styleable.Titlebar_menuItemTextSize)) {
				mMenuItemTextSize = a.getDimensionPixelSize(R.styleable.Titlebar_menuItemTextSize, -1);
			}
			if (a.hasValue(R.styleable.Titlebar_menuItemTextColor)) {
				mMenuItemTextColor = a.getColor(R.styleable.Titlebar_menuItemTextColor, ContextCompat.getColor(getContext(),R.color.color_gray_7_6));
			}
			if (a.hasValue(R.styleable.Titlebar_menuItemTextStyle)) {
				mMenuItemTextStyle = a.getInt(R.styleable.Titlebar_menuItemTextStyle, -1);
			}
			if (a.hasValue(R.styleable.Titlebar_menuSpace)) {
				mMenuSpace = a.getDimensionPixelSize(R.styleable.Titlebar_menuSpace, dp2px(16));
			}
			if (a.hasValue(R.styleable.Titlebar_tb_menu)) {
				// The menu is inflated after the menu text size, color, style and spacing are
				// read, so the new items pick those values up.
				int menuId = a.getResourceId(R.styleable.Titlebar_tb_menu, 0);
				inflateMenu(menuId);
			}
			boolean needAdjustFont = false;
			if (a.hasValue(R.styleable.Titlebar_adjustFont)) {
				needAdjustFont = a.getBoolean(R.styleable.Titlebar_adjustFont, false);
			}
			if (needAdjustFont) {
				adjustFont();
			}
			// Returns the TypedArray to the system; it must not be read after this.
			a.recycle();
		}
	}

	private void finishActivity() {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	public void adjustFont() {
		// The title size comes from the font key. The bar height of 40, 42 or 44 dp is chosen by
		// font type and applied to the title, the content slot and the menu row.
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontUtils.getFontSize("base_font_size_4-2"));
		float height = FontUtils.selectByFontType(40.0f, 42.0f, 44.0f);
		mTitleView.getLayoutParams().height = DensityUtils.dpToPx(QyContext.getAppContext(), height);
		mContentContainer.getLayoutParams().height = DensityUtils.dpToPx(QyContext.getAppContext(), height);
		mMenuContainer.getLayoutParams().height = DensityUtils.dpToPx(QyContext.getAppContext(), height);
	}

	// 调整某个menuItem的左右间距
	public void adjustMargin(int menuItemId, int margin) {
		// The left margin is set only on an image item. The preceding sibling's right margin is
		// zeroed so that the gap equals margin. An unknown id gives index -1 and leaves siblings
		// alone.
		View menuView = mMenuContainer.findViewById(menuItemId);
		if (menuView instanceof ImageView) {
			LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) ((ImageView)menuView).getLayoutParams();
			if(layoutParams != null){
				layoutParams.leftMargin = margin;
			}
		}
		int index = mMenuContainer.indexOfChild(menuView);
		if (index > 0) {
			View preView = mMenuContainer.getChildAt(index - 1);
			if (preView != null) {
				LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) preView.getLayoutParams();
				if(layoutParams != null){
					layoutParams.rightMargin = 0;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the clicked child's position and passes the menu item at that position. This works
		// only while the row's children line up one to one with the menu's items. Nothing happens
		// if no listener is set.
		int count = mMenuContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if(mMenuContainer.getChildAt(i) == v){
				Menu menu = mPopupMenu.getMenu();
				if(mMenuItemListener != null){
						mMenuItemListener.onMenuItemClick(menu.getItem(i));
						break;
				}
			}
		}
	}

	public ImageView getLogoView() {
		return mLogoView;
	}

	public TextView getTitleView(){
		return mTitleView;
	}

	public LinearLayout getmMenuContainer() {
		return mMenuContainer;
	}

	@SuppressLint("WrongConstant")
	public void inflateMenu(int resId) {
		Menu menu = mPopupMenu.getMenu();
		MenuInflater menuInflater = mPopupMenu.getMenuInflater();
		menuInflater.inflate(resId, menu);
		for(int i=0; i< menu.size(); i++) {
			MenuItem menuItem = menu.getItem(i);
			View child;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = 0;
			lp.topMargin = 0;
			lp.leftMargin = 0;
			if (menuItem.getIcon() != null) {
				ImageView imageView = new ImageView(getContext());
				child = imageView;
				imageView.setImageDrawable(menuItem.getIcon());
				imageView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				lp.height = -2;
				lp.width = -2;
				lp.rightMargin = dp2px(16);
				child.setTag(i);
			} else {
				TextView textView = new TextView(getContext());
				child = textView;
				textView.setText(menuItem.getTitle());
				textView.setTextColor(mMenuItemTextColor);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				if (mMenuItemTextSize > 0) {
					textView.setTextSize(mMenuItemTextSize);
				}
				if (mMenuItemTextStyle >= 0) {
					textView.setTypeface(textView.getTypeface(),mMenuItemTextStyle);
				}
				lp.rightMargin = dp2px(16);
			}
			// Using the menu item id as the view id lets the setMenu* lookups and adjustMargin
			// find this child.
			child.setId(menuItem.getItemId());
			child.setOnClickListener(this);
			lp.weight = 1.0f;
			mMenuContainer.addView(child, lp);
			// Visibility is set from the menu item before margins are computed, so hidden items
			// are skipped by adjustMenuItemMargin.
			child.setVisibility(menuItem.isVisible() ? View.VISIBLE : View.GONE);
		}
		adjustMenuItemMargin();
	}

	/**
	 * Hides the logo and shows the content slot. Repeated calls stack several children in the
	 * FrameLayout.
	 */
	public void setContentView(View contentView) {
		if (mLogoView != null) {
			mLogoView.setVisibility(View.GONE);
		}
		mContentContainer.setVisibility(View.VISIBLE);
		mContentContainer.addView(contentView);
	}

	public void setContentView(View contentView, android.widget.FrameLayout.LayoutParams params) {
		if (mLogoView != null) {
			mLogoView.setVisibility(View.GONE);
		}
		mContentContainer.setVisibility(View.VISIBLE);
		mContentContainer.addView(contentView, params);
	}

	public void setHomeAsUp(boolean homeAsUp) {
		// Passing false leaves any listener set earlier in place.
		if (homeAsUp) {
			if(mLogoView != null){
				mLogoView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});
			}
		}
	}

	public void setLogo(Drawable logo) {
		if (mLogoView != null) {
			mLogoView.setImageDrawable(logo);
		}
	}

	public void setLogoVisibility(boolean visible) {
		if (mLogoView != null) {
			mLogoView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setMenuIcon(int menuItemId, int iconId) {
		View view = mMenuContainer.findViewById(menuItemId);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView)view;
			imageView.setImageResource(iconId);
		}
	}

	public void setMenuIcon(int menuItemId, Drawable icon) {
		if(icon != null){
			View view = mMenuContainer.findViewById(menuItemId);
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView)view;
				imageView.setImageDrawable(icon);
			}
		}
	}

	public void setMenuIconVip(int menuItemId, Bitmap bitmap) {
		if (bitmap != null) {
			View view = mMenuContainer.findViewById(menuItemId);
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				// Forces a 44 dp square with no side margins; setLayoutParams then triggers the
				// relayout.
				layoutParams.height = layoutParams.width = dp2px(44);
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public void setMenuText(int menuItemId, int resId){
		View view = mMenuContainer.findViewById(menuItemId);
		if(view != null){
			if(view instanceof TextView){
				((TextView)view).setText(resId);
			}
		}
	}

	public void setMenuText(int menuItemId, String title){
		View view = mMenuContainer.findViewById(menuItemId);
		if(view != null){
			if(view instanceof TextView){
				((TextView)view).setText(title);
			}
		}
	}

	public void setMenuTextColor(int menuItemId, int color) {
		View view = mMenuContainer.findViewById(menuItemId);
		if (view != null) {
			if (view instanceof TextView) {
				((TextView) view).setTextColor(color);
			}
		}
	}

	public void setMenuTextSize(int menuItemId, int unit, float size) {
		View view = mMenuContainer.findViewById(menuItemId);
		if (view != null) {
			if (view instanceof TextView) {
				((TextView) view).setTextSize(unit, size);
			}
		}
	}

	public void setMenuTextStyle(int menuItemId, int style) {
		// A negative style is ignored, matching the -1 "unset" convention used by
		// mMenuItemTextStyle.
		if (style >= 0) {
			View view = mMenuContainer.findViewById(menuItemId);
			if (view != null) {
				if (view instanceof TextView) {
					((TextView)view).setTypeface(((TextView)view).getTypeface(), style);
				}
			}
		}
	}

	public void setMenuVisibility(int menuItemId, boolean visibility) {
		View view = mMenuContainer.findViewById(menuItemId);
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
			// Margins are recomputed because the rightmost visible item may have changed.
			adjustMenuItemMargin();
		}
	}

	public void setOnLogoClickListener(OnClickListener lsn) {
		if(mLogoView != null){
			mLogoView.setOnClickListener(lsn);
		}
	}

	public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener lsn){
		// Read by onClick.
		this.mMenuItemListener = lsn;
	}

	public void setOnTitleClickListener(OnClickListener lsn) {
		if (mTitleView != null) {
			mTitleView.setOnClickListener(lsn);
		}
	}

	public void setTitle(int rid) {
		mTitleView.setText(rid);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitleVisibility(boolean visible) {
		if (mTitleView != null) {
			mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitlebarBackground(int backgroundResId) {
		setBackgroundColor(backgroundResId);
	}
}
