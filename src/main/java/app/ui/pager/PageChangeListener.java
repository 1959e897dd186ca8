/*
 * Alias of ViewPager.OnPageChangeListener that adds no methods of its own.
 */
package app.ui.pager;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
