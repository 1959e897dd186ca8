/*
 * Supplies a ViewPager2 as the content of the pull-to-refresh layout, and decides top and bottom
 * from the current page plus two flags kept by a page-change callback. The callback sets
 * atFirstPage when page 0 reports a zero offset, and sets atLastPage when the scrolled position is
 * the last page. isContentAtTop and isContentAtBottom need both the current item and the flag.
 * Scroll delegates, content scrolling, layout managers and setSelectionFromTop have no effect
 * here, so the scroll-driven auto-load from the base layout does not run for this content.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.drawing.FloatUtils;

import content.ContentAdapter;
import content.ScrollDelegate;

public class PtrSimpleViewPager2 extends PtrSimpleLayout<ViewPager2> {

    /**
     * Both flags start false and stay false until the first onPageScrolled call, so neither pull
     * direction can start from rest before then.
     */
    protected boolean atFirstPage;
    protected boolean atLastPage;

    public PtrSimpleViewPager2(Context context) {
        this(context, null);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addScrollListener(ScrollDelegate<ViewPager2> scrollListener) {
        // not support
    }

    @Override
    protected boolean isContentEmpty() {
        return contentView == null || contentView.getAdapter() == null ||
                contentView.getAdapter().getItemCount() == 0;
    }

    /**
     * A pager shows one current page, so the current item serves as the last visible position.
     */
    @Override
    public int getLastVisiblePosition() {
        return contentView.getCurrentItem();
    }

    /**
     * Same as the normal path of the base canPullDown, without its branch for disabled content
     * scrolling: a drag in progress continues, and from rest a refresh needs refreshEnable, the
     * first page, and the header's top not below the pager's top.
     */
    @Override
    protected boolean canPullDown() {
        if (contentView == null || refreshView == null || isContentEmpty()) {
            return false;
        }
        if (!ptrIndicator.isAtStart()) {
            return true;
        }
        boolean refreshAtTop = refreshView.getTop() <= contentView.getTop();
        return refreshEnable && isContentAtTop() && refreshAtTop;
    }

    /**
     * Refused for empty content, or when loading and scrolling after disable are both off; a drag
     * in progress continues, and from rest the pager must be on its last page.
     */
    @Override
    protected boolean canPullUp() {
        if (contentView == null || loadView == null || isContentEmpty()) {
            return false;
        }
        if (!loadEnable && !enableScrollAfterDisabled) {
            return false;
        }
        if (!ptrIndicator.isAtStart()) {
            return true;
        }
        return isContentAtBottom();
    }

    @Override
    protected void scrollContentBy(int offset) {
        // not support
    }

    /**
     * Also requires the callback's flag, so page 0 counts as the top only when its last reported
     * scroll offset was zero.
     */
    @Override
    protected boolean isContentAtTop() {
        return contentView != null && contentView.getCurrentItem() == 0
                && atFirstPage;
    }

    /**
     * Needs both the current item and the callback's last position to be the final page; e.g. with
     * 5 pages, current item 4 and a last callback position of 4.
     */
    @Override
    protected boolean isContentAtBottom() {
        return contentView != null && contentView.getAdapter() != null
                && contentView.getCurrentItem() == contentView.getAdapter().getItemCount() - 1
                && atLastPage;
    }

    @Override
    protected ViewPager2 createContentView(Context context) {
        ViewPager2 viewPager2 = new ViewPager2(context);
        viewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager2.setLayoutParams(generateDefaultLayoutParams());
        Drawable background = getBackground();
        if (background != null) {
            viewPager2.setBackgroundDrawable(background);
        }
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nearlyEqual tolerates small float error in the offset, so page 0 counts as
                // settled only when its offset is essentially zero.
                atFirstPage = position == 0 && FloatUtils.nearlyEqual(positionOffset, 0.0F);
                // Without an adapter the target is -1, which no page position matches, so
                // atLastPage becomes false.
                atLastPage = position == (contentView != null
                        && contentView.getAdapter() != null ? contentView.getAdapter().getItemCount() - 1 : -1);
            }
        });
        return viewPager2;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setEnableNestedScroll(true);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) {
            contentView.setAdapter(adapter);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // not support
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        // not support
    }

    /**
     * Accepts RecyclerView adapters and null, which clears the pager; other adapter types are
     * ignored.
     */
    @Override
    public void setIAdapter(ContentAdapter adapter) {
        if (adapter instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }
}
