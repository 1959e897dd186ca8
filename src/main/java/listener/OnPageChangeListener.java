package listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A page-change listener that a tab strip hands on to its pager.
 */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
}
