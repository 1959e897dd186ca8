/*
 * Page-change listener that highlights the indicator view at the selected page's index with alpha
 * 1 and dims every other view in the list to 0.3. The scroll callbacks do nothing, and list
 * indices are expected to line up with pager positions.
 */
package com.iqiyi.pui.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class OtherWayPageListener implements ViewPager.OnPageChangeListener {
    private List<View> views;

    public OtherWayPageListener(List<View> views) {
        this.views = views;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < views.size(); i++) {
            if (position == i) {
                views.get(i).setAlpha(1);
            } else {
                views.get(i).setAlpha((float) 0.3);
            }
        }
    }
}
