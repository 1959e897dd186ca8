/*
 * A horizontally scrolling strip of tab views held in one RadioGroup row, with an indicator bar
 * drawn under the current tab. A tap on a tab and a page change in a linked ViewPager both end in
 * setCurrentPosition. That call restyles the stubs, scrolls the tab into view and redraws;
 * selectTab also reports the position to the listener. While a linked pager scrolls,
 * currentPosition and pageOffset follow it, and onDraw slides the indicator between two tabs.
 * tabStubs are matched to the row's children by index, so the two must stay in the same order.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The native view behind the JS "TabLayout": a scrolling row of Tab stubs with an indicator under
 * the selected one. A click on a tab, or a page of a linked ViewPager, selects it and tells the
 * listener.
 */
public class ReactTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /** The stubs, in the order of the tab container's children. */
    final List<ReactTabStub> tabStubs = new ArrayList<>();

    /**
     * The scroll view's only direct child. removeAllViews empties it but keeps it attached.
     */
    private final RadioGroup tabContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectedListener onTabSelectedListener;
    private ViewPager viewPager;

    /**
     * An index into the row's children. pageOffset is the fraction from 0 to 1 toward the next
     * tab, and it is non-zero only while a pager is scrolling.
     */
    private int currentPosition;
    private float pageOffset;
    /**
     * Used only while no indicator gradient is set.
     */
    private int indicatorColor = 0xFFFF6633;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorBottom;
    /**
     * 0 counts as unset: a gradient is drawn only when both its colours are non-zero. The same
     * holds for the title gradient colours.
     */
    private int indicatorGradientStartColor;
    private int indicatorGradientStopColor;
    private int titleGradientStartColor;
    private int titleGradientStopColor;
    private boolean selectTabToCenter;
    private boolean shouldExpand;
    private boolean shouldBold;

    /**
     * Measures again at the current size with EXACTLY specs and lays out at the current bounds, so
     * the children are re-laid out while this view keeps its size.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public ReactTabLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // The scroll view would otherwise skip onDraw, and the indicator would never appear.
        setWillNotDraw(false);
        tabContainer = new RadioGroup(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT lets the row grow wider than the viewport so that it scrolls.
        // setFillViewport stretches it when tabs should expand.
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default bar is 2 dp high; for example, at density 3 it is 6 px.
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    /** React lays out only itself: a child's request gets a pass of its own. */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting runs the extra pass after the current message, once the request has been
        // recorded.
        post(measureAndLayout);
    }

    public ViewGroup getTabContainer() {
        return tabContainer;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void addTabView(int index, View tab) {
        tabContainer.addView(tab, index);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, so it stays correct after tabs are
                // inserted or removed before this one.
                int position = tabContainer.indexOfChild(v);
                if (position < 0) {
                    return;
                }
                // With a pager, selection goes through its onPageSelected callback, which calls
                // selectTab. Without one, the tab is selected directly.
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                } else {
                    selectTab(position);
                }
            }
        });
        // A new tab gets the expand weight and the current selection styles at once.
        applyExpand();
        updateTabStyles();
    }

    /** The layout's children are its tabs: the row they sit in stays. */
    @Override
    public void removeAllViews() {
        // super is not called, so the row itself stays in place and tabs can be added to it again.
        tabContainer.removeAllViews();
    }

    public void removeTabView(View tab) {
        tabContainer.removeView(tab);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Resetting the offset puts the indicator fully under the new tab.
        pageOffset = 0;
        // The check stops a page selection from setting the pager again. false switches the page
        // without animation.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        updateTabStyles();
        scrollToTab(position);
        invalidate();
    }

    private void selectTab(int position) {
        setCurrentPosition(position);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
    }

    /** The pages of the pager select the tabs, and the indicator follows its scrolling. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a scroll, position is the left page of the pair, and only the indicator
                // is redrawn; the tab styles stay as they are.
                currentPosition = position;
                pageOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Takes the pager's current page without notifying the listener.
        setCurrentPosition(pager.getCurrentItem());
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** 0: as wide as the tab. */
    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setmIndicatorBottom(int bottom) {
        indicatorBottom = bottom;
        invalidate();
    }

    public void setIndicatorGradientStartColor(int color) {
        indicatorGradientStartColor = color;
        invalidate();
    }

    public void setIndicatorGradientStopColor(int color) {
        indicatorGradientStopColor = color;
        invalidate();
    }

    public void setTabTitleTexts(List<String> texts) {
        // Pairs texts and stubs by index up to the shorter list. Extra texts or stubs are left
        // untouched.
        for (int i = 0; i < texts.size() && i < tabStubs.size(); i++) {
            tabStubs.get(i).setName(texts.get(i));
        }
    }

    public void setTitleTextColor(int color) {
        for (ReactTabStub stub : tabStubs) {
            stub.setNormalTextColor(color);
        }
    }

    public void setSelectedTitleTextColor(int color) {
        for (ReactTabStub stub : tabStubs) {
            stub.setSelectedTextColor(color);
        }
    }

    public void setTabSelectedGradientStartColor(int color) {
        titleGradientStartColor = color;
        updateTabStyles();
    }

    public void setTabSelectedGradientStopColor(int color) {
        titleGradientStopColor = color;
        updateTabStyles();
    }

    public void setSelectTabToCenter(boolean toCenter) {
        selectTabToCenter = toCenter;
    }

    /** The tabs share the layout's width. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        // Fill-viewport stretches the row to the scroll view's width, so the weights below share
        // that width.
        setFillViewport(expand);
        applyExpand();
    }

    public void setShouldBold(boolean bold) {
        shouldBold = bold;
        updateTabStyles();
    }

    private void applyExpand() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = tabContainer.getChildAt(i).getLayoutParams();
            // Only sets values: with expand off, each child's params stay as they are.
            if (shouldExpand && lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).weight = 1;
                // Zero width with weight 1 splits the row evenly; for example, 4 tabs in a 1080 px
                // row get 270 px each.
                lp.width = 0;
            }
        }
    }

    /** Selected state, bold and gradient title of each tab. */
    private void updateTabStyles() {
        for (int i = 0; i < tabStubs.size(); i++) {
            ReactTabStub stub = tabStubs.get(i);
            boolean selected = i == currentPosition;
            stub.setTabSelected(selected);
            // A stub with no TextView under this id keeps only its selected state.
            View title = stub.findViewById(R.id.tabText);
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                text.setTypeface(null, selected && shouldBold ? Typeface.BOLD : Typeface.NORMAL);
                // Only the selected tab gets a gradient. Every other title gets a null shader,
                // which brings back its plain text colour.
                boolean gradient = selected && titleGradientStartColor != 0 && titleGradientStopColor != 0;
                // The gradient spans the text view's width. max(1, ...) keeps the end apart from
                // the start before the view has been laid out and has width 0.
                text.getPaint().setShader(gradient ? new LinearGradient(0, 0, Math.max(1, text.getWidth()), 0,
                        titleGradientStartColor, titleGradientStopColor, Shader.TileMode.CLAMP) : null);
                text.invalidate();
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = tabContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centring example: a 1080 px strip and a 200 px tab at left 900 give x = 900 − 440 = 460.
        // max(0, ...) stops early tabs from scrolling past the left edge.
        int x = selectTabToCenter ? tab.getLeft() - (getWidth() - tab.getWidth()) / 2 : tab.getLeft();
        smoothScrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An index outside the row gives null, and then nothing is drawn.
        View tab = tabContainer.getChildAt(currentPosition);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabContainer.getChildAt(currentPosition + 1);
        // Example: tab 0..200, next tab 200..400, offset 0.25 gives a bar from 50 to 250.
        if (pageOffset > 0 && next != null) {
            left += (next.getLeft() - left) * pageOffset;
            right += (next.getRight() - right) * pageOffset;
        }
        // A fixed width is centred on the span; for example, centre 150 and width 60 give
        // 120..180.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        // The bar's bottom edge sits indicatorBottom px above the view's bottom.
        float bottom = getHeight() - indicatorBottom;
        float top = bottom - indicatorHeight;
        if (indicatorGradientStartColor != 0 && indicatorGradientStopColor != 0) {
            // The shader is rebuilt on each draw so that it spans the bar's current position.
            indicatorPaint.setShader(new LinearGradient(left, 0, right, 0, indicatorGradientStartColor,
                    indicatorGradientStopColor, Shader.TileMode.CLAMP));
        } else {
            indicatorPaint.setShader(null);
            indicatorPaint.setColor(indicatorColor);
        }
        // A corner radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(left, top, right, bottom, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }
}
