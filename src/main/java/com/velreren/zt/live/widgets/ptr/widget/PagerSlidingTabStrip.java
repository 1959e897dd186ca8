/*
 * A horizontally scrolling tab strip that follows a ViewPager. setViewPager registers the inner
 * page listener and builds one tab per adapter page inside a RadioGroup: an icon button when the
 * adapter implements IconTabProvider, otherwise a text radio button. As the pager scrolls, the
 * listener records currentPosition and positionOffset, scrolls the strip, cross-fades the text
 * colors of the current and next tab, and requests a redraw. onDraw then paints an indicator that
 * stretches between tab centres, plus an optional underline and dividers. setViewPager must be
 * called before any tab click or pager callback, because both read viewPager.
 */
package com.velreren.zt.live.widgets.ptr.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.velreren.zt.live.widgets.R;

import listener.OnPageChangeListener;
import utils.FloatUtils;

public class PagerSlidingTabStrip extends HorizontalScrollView{
    /**
     * populateTabs gives adapters that implement this an icon tab for each page instead of a text
     * tab.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }
    public interface TextTabAddListener{

    }

    //Listeners
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    //Settings
    protected int tabCount;
    /**
     * Color lists keyed by tab position, stored by applyTabTextColor. updateTabTextColor and
     * blendTabTextColor read them back, so positions without an entry, such as icon tabs, are
     * never recolored.
     */
    protected SparseArray<ColorStateList> tabTextColors = new SparseArray<>();
    /**
     * Position last passed to updateSelectedTab. styleTab uses it to decide which tab is bold.
     */
    protected int selectedPosition = 0;
    /**
     * Left page of the current scroll, as reported by onPageScrolled. The indicator and the color
     * blending work from this tab and the one after it.
     */
    protected int currentPosition = 0;
    /**
     * Scroll fraction from currentPosition toward the next page, from 0 to just under 1.
     */
    protected float positionOffset = 0;

    //Styles
    protected int indicatorColor = 0xFF0BBE06;
    protected int underlineColor = 0xFFE7E7E7;
    protected int dividerColor = 0x00000000;
    protected ColorStateList tabTextColor = ContextCompat.getColorStateList(getContext(), R.color.zt_tab_color);
    protected int tabBackgroundResId = R.drawable.default_tab_background;

    protected boolean allCaps = true;
    /**
     * These sizes start in dp and are converted to px in init before any XML attribute can
     * override them.
     */
    protected int indicatorHeight = 3;
    protected int indicatorWidth = 12;
    protected int underlineHeight = 0;
    protected int dividerPadding = 12;
    protected int dividerWidth = 1;
    protected int tabPaddingLeftRight = 12;
    protected int tabTextSize = 17;
    /**
     * Amount subtracted from a tab's left edge in scrollToChild, so the target tab does not sit
     * flush against the strip's left edge.
     */
    protected int scrollOffset = 52;
    /**
     * Last target computed by scrollToChild. A new target equal to it causes no scroll.
     */
    protected int lastScrollX = 0;
    protected boolean shouldExpand = false;
    /**
     * When true, a page selection smooth-scrolls the chosen tab to the screen centre. When false,
     * the strip tracks scroll progress in onPageScrolled instead.
     */
    protected boolean scrollToCenter = false;


    /**
     * Filled lazily from the display metrics in scrollToChild and used only for centring.
     */
    private int screenWidth = 0;//屏幕宽度
    /**
     * Set in the click handler when the click targets a different page, and cleared in
     * onPageSelected.
     */
    private boolean tabClicked = false;
    /**
     * Lets init read android:textSize from the view's XML attributes.
     */
    private static final int[] TEXT_SIZE_ATTRS = new int[]{
            android.R.attr.textSize
    };
    protected static final int[] EMPTY_STATES = new int[]{};
    /**
     * State set under which blendTabTextColor looks up the highlighted color of a tab's color
     * list.
     */
    protected final static int[] CHECKED_ENABLED_STATES = new int[]{android.R.attr.state_checked,
            android.R.attr.state_enabled};


    protected ViewPager viewPager;
    /**
     * A RadioGroup, so at most one radio-button tab is checked at a time. onPageScrolled calls
     * clearCheck when the left page changes.
     */
    protected RadioGroup tabContainer;
    protected Typeface typeface = null;
    protected int typefaceStyle = Typeface.NORMAL;


    protected Paint indicatorPaint;
    protected Paint underlinePaint;
    protected Paint dividerPaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    /**
     * Builds the container, converts the dp defaults to px, then lets XML attributes override
     * them. The conversion must come first, because the defaults passed to getDimensionPixelSize
     * are treated as px.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle, int style) {
        tabContainer = new RadioGroup(context);
        // A HorizontalScrollView normally skips onDraw, so setWillNotDraw(false) is needed for the
        // indicator to appear. Fill-viewport stretches a narrow container to the strip's width.
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);

        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, the default 52dp at density 2.0 becomes 104px. The int cast truncates
        // fractional pixels.
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        indicatorWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        // The text size is converted as dip, not sp, so the user's font scale does not affect this
        // default.
        tabTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabTextSize, dm);

        // get system attrs (android:textSize)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_SIZE_ATTRS);
        // An android:textSize in XML replaces the 17dp default.
        tabTextSize = typedArray.getDimensionPixelSize(0, tabTextSize);
        typedArray.recycle();

        // get custom attrs
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = typedArray.getColor(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorColor,
                indicatorColor);
        scrollToCenter = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollToCenter, scrollToCenter);
        underlineColor = typedArray.getColor(
                R.styleable.PagerSlidingTabStrip_pstsUnderlineColor,
                underlineColor);
        dividerColor = typedArray.getColor(
                R.styleable.PagerSlidingTabStrip_pstsDividerColor,
                dividerColor);
        indicatorHeight = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight,
                indicatorHeight);
        indicatorWidth = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth,
                indicatorWidth);
        underlineHeight = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight,
                underlineHeight);
        dividerPadding = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsDividerPadding,
                dividerPadding);
        tabPaddingLeftRight = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight,
                tabPaddingLeftRight);
        tabBackgroundResId = typedArray.getResourceId(
                R.styleable.PagerSlidingTabStrip_pstsTabBackground,
                tabBackgroundResId);
        shouldExpand = typedArray.getBoolean(
                R.styleable.PagerSlidingTabStrip_pstsShouldExpand,
                shouldExpand);
        scrollOffset = typedArray.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_pstsScrollOffset,
                scrollOffset);
        allCaps = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps,
                allCaps);

        typedArray.recycle();

        // init indicatorPaint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // The indicator is drawn as one thick line in drawIndicator, so the stroke width is its
        // height.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        // A butt cap makes the line end exactly at its endpoints with no extension.
        indicatorPaint.setStrokeCap(Paint.Cap.BUTT);

        // init underlinePaint
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setStrokeCap(Paint.Cap.BUTT);

        // init dividerPaint
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private void addIconTab(final int position, int resId) {
        ImageView imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);
        addTab(position, imageButton);

    }

    /**
     * A TipRadioButton, so the tab takes part in RadioGroup checking and can show a tip through
     * setTipShow.
     */
    private void addTextTab(final int position, CharSequence title) {
        TipRadioButton tab = new TipRadioButton(getContext());
        tab.setButtonDrawable(new ColorDrawable());//把小圆点去掉
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setLines(1);
        tab.setIncludeFontPadding(false);
        tab.setBackgroundColor(Color.TRANSPARENT);
        addTab(position, tab);
        // styleTab runs after insertion and also records the tab's color list in tabTextColors.
        styleTab(tab, position);
    }

    /**
     * Inserts the tab at index position, which is also the page it jumps to. The jump uses
     * setCurrentItem with smoothScroll false, so there is no animation.
     */
    protected void addTab(final int position, View tabView) {
        tabView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) tabClicked = true;
                viewPager.setCurrentItem(position, false);
                if (null != tabClickListener) {
                    tabClickListener.onClick(v);
                }
            }
        });
        // In expand mode each tab gets zero width and weight 1, so all tabs split the width that
        // onMeasure forces on the container equally.
        if (shouldExpand) {
            tabView.setPadding(0, 0, 0, 0);
            RadioGroup.LayoutParams layoutParamsll = new RadioGroup.LayoutParams(
                    0, LayoutParams.MATCH_PARENT, 1.0f);
            tabContainer.addView(tabView, position, layoutParamsll);
        } else {
            // Otherwise tabs wrap their content plus side padding, so the container can grow wider
            // than the strip and scroll.
            tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            RadioGroup.LayoutParams layoutParamsll = new RadioGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabContainer.addView(tabView, position, layoutParamsll);
        }

    }

    protected class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Once scrolling stops, the strip is realigned to the pager's current item
                    // with no offset.
                    scrollToChild(viewPager.getCurrentItem(), 0);
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                default:
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // This is the tab that was current before this callback updates currentPosition.
            View currentTab = tabContainer.getChildAt(currentPosition);

            // When the left page changes, the old tab gets its full color list back and all tabs
            // are unchecked. updateTabStates checks the new tab again once the offset reaches 0.
            if (currentPosition != position) {
                if (currentTab instanceof TextView) {
                    TextView prevTextView = (TextView) currentTab;
                    updateTabTextColor(currentPosition, prevTextView);
                }
                tabContainer.clearCheck();
            }
            // Resets the old next tab unless it is becoming the new current tab. For example,
            // moving from 2 to 4 resets tab 3, while moving from 2 to 3 leaves tab 3 to
            // updateTabStates.
            if (currentPosition + 1 != position && tabContainer.getChildAt(currentPosition + 1) instanceof TextView) {
                updateTabTextColor(currentPosition + 1, (TextView) tabContainer.getChildAt(currentPosition + 1));
            }

            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            // The target is the current tab's left edge plus the offset times its width. For
            // example, left 300, width 200 and offset 0.5 give 400, before scrollOffset is
            // subtracted in scrollToChild.
            if (!scrollToCenter && tabContainer.getChildAt(position) != null) { // 不直接用false，只有设置为true，强制将点击的滚动到中间
                scrollToChild(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            }

            // Colors are updated first, then invalidate makes onDraw move the indicator to the new
            // offset.
            updateTabStates();

            invalidate();

        }

        @Override
        public void onPageSelected(int position) {
            // In centre mode, scrolling happens here on selection and not during the drag.
            if (scrollToCenter) {
                scrollToChild(position, 0);
            }
            updateSelectedTab(position);
            tabClicked = false;
        }
    }

    /**
     * Puts the stored color list back on the tab, so its state colors apply again after a blend
     * has set a single fixed color.
     */
    private void updateTabTextColor(int position, TextView prevTextView) {
        if (prevTextView != null) {
            ColorStateList tabTextColor = tabTextColors.get(position);
            if (tabTextColor != null) {
                prevTextView.setTextColor(tabTextColor);
            }
        }
    }

    /**
     * Returns the previously selected tab to the configured style and makes the new one bold.
     * Non-text tabs are skipped, but selectedPosition is still updated.
     */
    private void updateSelectedTab(int position) {
        View prevTab = tabContainer.getChildAt(selectedPosition);
        if (prevTab instanceof TextView) {
            ((TextView) prevTab).setTypeface(typeface, typefaceStyle);
        }

        View selectedTab = tabContainer.getChildAt(position);
        if (selectedTab instanceof TextView) {
            ((TextView) selectedTab).setTypeface(typeface, Typeface.BOLD);
        }

        selectedPosition = position;
    }

    /**
     * Cross-fades the current and next tab. At offset 0.4, the current tab gets fraction 1 - 1.25
     * * 0.4 = 0.5 and the next gets 1.25 * 0.4 - 0.25 = 0.25. The current tab fades out by offset
     * 0.8; the next starts at 0.2 and reaches 1 at offset 1.
     */
    private void updateTabStates() {
        View currentTab = tabContainer.getChildAt(currentPosition);
        // At an offset equal to 0 as judged by FloatUtils.isEqual, the page is at rest, so its tab
        // is checked and its full color list is restored.
        if (FloatUtils.isEqual(positionOffset, 0)
                && currentTab instanceof Checkable) {
            ((Checkable) currentTab).setChecked(true);
        }
        if (currentTab instanceof TextView) {
            if (FloatUtils.isEqual(positionOffset, 0)) {
                updateTabTextColor(currentPosition, (TextView) currentTab);
            } else if (positionOffset < 0.8) {
                blendTabTextColor(currentPosition, (TextView) currentTab, 1 - 1.25f * positionOffset);
            } else if (currentTab instanceof Checkable && ((Checkable) currentTab).isChecked()) {
                blendTabTextColor(currentPosition, (TextView) currentTab, 0);
            }
        }
        View nextTab = tabContainer.getChildAt(currentPosition + 1);
        if (nextTab instanceof TextView) {
            if (positionOffset > 0.2) {
                blendTabTextColor(currentPosition + 1, (TextView) nextTab, 1.25f * positionOffset - 0.25f);
            } else {
                blendTabTextColor(currentPosition + 1, (TextView) nextTab, 0);
            }
        }
    }

    /**
     * Blends the tab's default color (empty-state lookup, falling back to 0xFF333333) with its
     * checked-and-enabled color (falling back to the default) using a linear ARGB blend. Fraction
     * 0 gives the default color and 1 gives the checked color. The result replaces the color list
     * until updateTabTextColor runs.
     */
    private void blendTabTextColor(int position, TextView tab_title, float fraction) {
        if (tab_title != null) {
            ColorStateList tabTextColor = tabTextColors.get(position);
            if (tabTextColor != null) {
                int defaultColor = tabTextColor.getColorForState(EMPTY_STATE_SET,
                        0xFF333333);
                int checkedColor = tabTextColor.getColorForState(
                        CHECKED_ENABLED_STATES, defaultColor);
                int blend = ColorUtils.blendARGB(defaultColor, checkedColor, fraction);
                tab_title.setTextColor(blend);
            }

        }
    }


    /**
     * Applies the px text size, bold for the selected position or the configured style for others,
     * the current color list, and all caps when allCaps is set.
     */
    private void styleTab(TextView tab, int position) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        if (position == selectedPosition) {
            tab.setTypeface(typeface, Typeface.BOLD);
        } else {
            tab.setTypeface(typeface, typefaceStyle);
        }
        applyTabTextColor(tab, position, tabTextColor);
        if (allCaps) {
            tab.setAllCaps(true);
        }
    }


    /**
     * Protected, so subclasses can choose a per-tab color. The put matters because later resets
     * and blends read the list from tabTextColors.
     */
    protected void applyTabTextColor(TextView tab, int position, ColorStateList tabTextColor) {
        tab.setTextColor(tabTextColor);
        tabTextColors.put(position, tabTextColor);
    }

    /**
     * Clears the visual state of the old current and next tabs, then adopts the pager's current
     * item: checks it, makes it bold, and scrolls to it.
     */
    protected void restoreCurrentTab() {
        View previousTab = tabContainer.getChildAt(currentPosition);
        if (previousTab instanceof TextView) {
            updateTabTextColor(currentPosition, (TextView) previousTab);
            ((TextView) previousTab).setTypeface(typeface, typefaceStyle);
        }
        View nextTab = tabContainer.getChildAt(currentPosition + 1);
        if (nextTab instanceof TextView) {
            updateTabTextColor(currentPosition + 1, (TextView) nextTab);
        }
        currentPosition = viewPager.getCurrentItem();
        // Skips the rest when the pager's item has no tab built yet.
        if (tabContainer.getChildCount() > currentPosition) {
            View currentTab = tabContainer.getChildAt(currentPosition);
            if (currentTab instanceof Checkable) {
                ((Checkable) currentTab).setChecked(true);
            }
            updateSelectedTab(currentPosition);
            scrollToChild(currentPosition, 0);
        }
    }

    /**
     * 设置自定义的点击
     */
    protected OnClickListener tabClickListener;

    public void setTabClickListener(OnClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
    }

    public LinearLayout getTabContainer() {
        return tabContainer;
    }

    /**
     * Rebuilds every tab from scratch. This requires viewPager to be set and to have an adapter.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        int resId;
        for (int i = 0; i < tabCount; i++) {
            if (viewPager.getAdapter() instanceof IconTabProvider) {
                resId = ((IconTabProvider) viewPager.getAdapter()).getPageIconResId(i);
                addIconTab(i, resId);
            } else {
                addTextTab(i, viewPager.getAdapter().getPageTitle(i));
            }

        }
        // Defers restoreCurrentTab until after layout, so tab positions are valid for
        // scrollToChild. The listener removes itself, so it runs once per populate.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Without a pager the listener stays registered and tries again on the next layout
                // pass.
                if (viewPager == null) {
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                restoreCurrentTab();
            }
        });
    }

    /**
     * Draws a vertical line at the right edge of every tab except the last, inset top and bottom
     * by dividerPadding. The default divider color is fully transparent.
     */
    private void drawDividers(Canvas canvas, int height) {
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }

    /**
     * A horizontal line across the whole container, centred in the bottom underlineHeight band. It
     * is skipped at the default height of 0.
     */
    private void drawUnderline(Canvas canvas, int height) {
        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawLine(
                    0,
                    height - underlineHeight / 2f,
                    tabContainer.getWidth(),
                    height - underlineHeight / 2f,
                    underlinePaint);
        }
    }

    /**
     * The indicator runs between the centres of the current and next tab. With width 24, current
     * centre 100 and next centre 200: offset 0.25 gives left 88 and right 112 + 100 * 0.5 = 162;
     * offset 0.75 gives left 200 - 12 - 50 = 138 and right 212. The leading end moves first, then
     * the trailing end catches up.
     */
    protected void drawIndicator(Canvas canvas, int height) {
        indicatorPaint.setColor(indicatorColor);
        float left;
        float right;

        // The indicator sits directly above the underline band.
        int indicatorY = height - underlineHeight;

        View currentTab = tabContainer.getChildAt(currentPosition);

        float leftX = (currentTab.getLeft() + currentTab.getRight()) / 2.0f;

        // A centre of 0 means the tabs have not been laid out yet, so nothing is drawn.
        if (FloatUtils.isEqual(leftX, 0)) {
            return;
        }

        View nextTab = tabContainer.getChildAt(currentPosition + 1);
        float offsetX = leftX;

        // The last tab has no next tab, so offsetX equals leftX and the indicator keeps its fixed
        // width.
        if (nextTab != null) {
            offsetX = (nextTab.getLeft() + nextTab.getRight()) / 2.0f;
        }

        if (positionOffset <= 0.5f) {
            left = leftX - indicatorWidth / 2f;
            right = leftX + indicatorWidth / 2f + (offsetX - leftX) * positionOffset * 2;
        } else {
            left = offsetX - indicatorWidth / 2f - (offsetX - leftX) * (1 - positionOffset) * 2;
            right = offsetX + indicatorWidth / 2f;
        }

        // Each end is pulled in by half the indicator height. The y coordinate puts the stroke's
        // centre half a height above indicatorY, so its bottom edge meets indicatorY.
        float topX = left + indicatorHeight / 2f;
        float endX = right - indicatorHeight / 2f;
        canvas.drawLine(topX, indicatorY - indicatorHeight / 2f,
                endX, indicatorY - indicatorHeight / 2f, indicatorPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped in the layout preview and before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();
        // Later calls paint over earlier ones, so the underline and dividers cover the indicator
        // where they overlap.
        drawIndicator(canvas, height);
        drawUnderline(canvas, height);
        drawDividers(canvas, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In expand mode the container is measured at exactly the strip's width, so the tab
        // weights split it. Otherwise its width is unspecified, so it takes its natural width and
        // can scroll. The strip itself always takes the spec sizes as given.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (shouldExpand) {
            tabContainer.measure(
                    MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            tabContainer.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    heightMeasureSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * When positive, scrollToChild uses this once instead of the tab's position, then resets it to
     * 0.
     */
    private int pendingScrollX;

    /**
     * Returns the centred tab only when it smooth-scrolls in centre mode, and null in every other
     * case.
     */
    public View scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return null;
        }

        if (0 == screenWidth) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        int newScrollX;

        if (pendingScrollX > 0) {
            newScrollX = pendingScrollX;
            pendingScrollX = 0;
        } else {
            newScrollX = tabContainer.getChildAt(position).getLeft() + offset;
        }
        // The first tab at rest gets no scrollOffset, so the strip can return to 0. For example,
        // tab 3 with left 450 and offset 104 gives 346.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // The comparison uses the left-based target even in centre mode, so a repeated target
        // skips the centring scroll as well.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            if (scrollToCenter) {
                View scrollToView = tabContainer.getChildAt(position);
                // The tab's centre minus half the screen width. For example, left 800, width 200
                // and screen 1080 give 900 - 540 = 360.
                int destPos = scrollToView.getLeft() + scrollToView.getMeasuredWidth() / 2 - screenWidth / 2;
                smoothScrollTo(destPos, 0);
                return scrollToView;
            } else {
                scrollTo(newScrollX, 0);
                return null;
            }
        }

        return null;
    }

    @SuppressWarnings("unused")
    public void setIndicatorColor(int indicatorColor) {
        if (this.indicatorColor != indicatorColor) {
            this.indicatorColor = indicatorColor;
            invalidate();
        }
    }

    public void setIndicatorColorResource(int resId) {
        this.setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    @SuppressWarnings("unused")
    public void setSelectTabToCenter(boolean scrollToCenter) {
        this.scrollToCenter = scrollToCenter;
    }

    /**
     * The paint stroke is updated too, because drawIndicator uses the stroke width as the drawn
     * height.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        if (this.indicatorHeight != indicatorLineHeightPx) {
            this.indicatorHeight = indicatorLineHeightPx;
            indicatorPaint.setStrokeWidth(indicatorHeight);
            invalidate();
        }
    }

    public void setIndicatorWidth(int indicatorLineWidthPx) {
        if (this.indicatorWidth != indicatorLineWidthPx) {
            this.indicatorWidth = indicatorLineWidthPx;
            invalidate();
        }
    }

    @SuppressWarnings("unused")
    public void setUnderlineColor(int underlineColor) {
        if (this.underlineColor != underlineColor) {
            this.underlineColor = underlineColor;
            invalidate();
        }
    }

    public void setUnderlineColorResource(int resId) {
        this.setUnderlineColor(ContextCompat.getColor(getContext(), resId));
    }

    @SuppressWarnings("unused")
    public void setDividerColor(int dividerColor) {
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            invalidate();
        }
    }

    public void setDividerColorResource(int resId) {
        this.setDividerColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        if (this.underlineHeight != underlineHeightPx) {
            this.underlineHeight = underlineHeightPx;
            underlinePaint.setStrokeWidth(underlineHeight);
            invalidate();
        }
    }

    public void setDividerPadding(int dividerPaddingPx) {
        if (this.dividerPadding != dividerPaddingPx) {
            this.dividerPadding = dividerPaddingPx;
            invalidate();
        }
    }

    @SuppressWarnings("unused")
    public void setScrollOffset(int scrollOffsetPx) {
        if (this.scrollOffset != scrollOffsetPx) {
            this.scrollOffset = scrollOffsetPx;
            invalidate();
        }
    }

    /**
     * requestLayout re-runs onMeasure, but tabs already added keep the layout params and padding
     * that addTab gave them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        if (this.shouldExpand != shouldExpand) {
            this.shouldExpand = shouldExpand;
            requestLayout();
        }
    }

    @SuppressWarnings("unused")
    public void setAllCaps(boolean allCaps) {
        if (this.allCaps != allCaps) {
            this.allCaps = allCaps;
            invalidate();
        }
    }

    /**
     * The size is in px. refreshTabStyles reapplies it to the existing tabs.
     */
    public void setTextSize(int textSizePx) {
        if (this.tabTextSize != textSizePx) {
            this.tabTextSize = textSizePx;
            refreshTabStyles();
        }
    }

    /**
     * Walks at most min(child count, tabCount) tabs. It sets the background resource on every tab,
     * icon tabs included, and restyles text tabs, which also re-records their color lists.
     */
    private void refreshTabStyles() {
        int count = Math.min(tabContainer.getChildCount(), tabCount);
        for (int i = 0; i < count; i++) {
            View view = tabContainer.getChildAt(i);
            if (view == null) {
                break;
            }
            view.setBackgroundResource(tabBackgroundResId);
            if (view instanceof TextView) {
                styleTab((TextView) view, i);
            }
        }
    }

    public void setTextColorResource(int textColorResource) {
        setTabTextColor(ContextCompat.getColorStateList(getContext(), textColorResource));
    }

    public void setTabTextColor(ColorStateList tabColor) {
        // Compares the color list by reference, so an equal but distinct list still triggers a
        // restyle.
        if (this.tabTextColor != tabColor) {
            this.tabTextColor = tabColor;
            refreshTabStyles();
        }
    }

    public void setTabBackground(int resId) {
        if (this.tabBackgroundResId != resId) {
            this.tabBackgroundResId = resId;
            invalidate();
        }
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        if (this.tabPaddingLeftRight != paddingPx) {
            this.tabPaddingLeftRight = paddingPx;
            refreshTabStyles();
        }
    }

    /**
     * The style applies only to unselected tabs. styleTab always makes the selected tab bold.
     */
    public void setTypeface(Typeface typeface, int style) {
        if (this.typeface != typeface || this.typefaceStyle != style) {
            this.typeface = typeface;
            this.typefaceStyle = style;
            refreshTabStyles();
        }
    }

    /**
     * viewPager is assigned before the adapter check, so a pager without an adapter is still
     * stored when the IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageChangeListener);
        this.populateTabs();
    }

    public void setTextTabAddListener(TextTabAddListener textTabAddListener){
    }

    /**
     * 是否显示提示
     *
     * @param currentPosition
     * @param isShow
     */
    public void setTipShow(int currentPosition, boolean isShow) {
        // Out-of-range positions are ignored. Only TipRadioButton tabs can show a tip, but a
        // redraw is posted for any in-range position.
        if (this.getTabContainer() != null && this.getTabContainer().getChildCount() > currentPosition) {
            View childAt = this.getTabContainer().getChildAt(currentPosition);
            if (childAt instanceof TipRadioButton) {
                TipRadioButton tipRadioButton = (TipRadioButton) childAt;
                tipRadioButton.setTipOn(isShow);
            }
            this.postInvalidate();
        }
    }


    /**
     * Parcelable holding a tab position and a scroll offset. writeToParcel and the Parcel
     * constructor must keep the same field order: position first, then scrollOffset.
     */
    public static class TabSavedState implements Parcelable {

        private int scrollOffset;
        private int position;

        public TabSavedState() {
        }

        /**
         * Returns 0 because the parcel holds only ints and no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeInt(scrollOffset);
        }

        protected TabSavedState(Parcel in) {
            this.position = in.readInt();
            this.scrollOffset = in.readInt();
        }

        public static final Parcelable.Creator<TabSavedState> CREATOR = new Parcelable.Creator<TabSavedState>() {

            @Override
            public TabSavedState createFromParcel(Parcel source) {
                // Reads fields in the order writeToParcel wrote them.
                return new TabSavedState(source);
            }

            @Override
            public TabSavedState[] newArray(int size) {
                return new TabSavedState[size];
            }
        };

    }
}
