/*
 * Builds its three rows in code: a top message container for callers to fill, a tab bar and a
 * fixed-size page container. The tab bar's first child is always the watcher count, followed by
 * one tab per page. setFragments adds the pages to the activity's FragmentManager, makes a tab for
 * each and shows the first. select moves one page's view into the container and marks its tab.
 * onDestroy undoes setFragments, and setFragments calls it first, so a second call replaces the
 * tabs and pages instead of adding to them.
 */
package com.velreren.live.push.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.live.push.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat panel of the screen live's floating window: a line for top messages, a header with
 * the watcher count and one tab per page (chat, gifts), and the chosen page below. The pages are
 * fragments of the hosting activity; a floating window is no part of the activity's views, so
 * they are added without a container and their views are put here.
 */
public class DanmuView extends LinearLayout {

    private final FrameLayout topMessageContainer;
    private final TextView watchNumView;
    private final LinearLayout tabBar;
    private final FrameLayout pageContainer;
    private final List<Fragment> fragments = new ArrayList<>();
    private int selected;

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Translucent black behind the whole panel.
        setBackgroundColor(0x99000000);
        topMessageContainer = new FrameLayout(context);
        addView(topMessageContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabBar = new LinearLayout(context);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        watchNumView = new TextView(context);
        watchNumView.setTextColor(0xFFFFFFFF);
        tabBar.addView(watchNumView);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageContainer = new FrameLayout(context);
        // Only the page area has a fixed size, taken from resources; the two rows above it wrap
        // their content.
        addView(pageContainer, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.pu_floating_danmu_width),
                getResources().getDimensionPixelSize(R.dimen.pu_floating_danmu_height)));
    }

    public FrameLayout getTopMessageContainer() {
        return topMessageContainer;
    }

    public void setWatchNum(String num) {
        watchNumView.setText(num);
    }

    /** Shows only the header, as the window does while it is docked at the edge. */
    public void setEncloseStatus() {
        // Only select shows the pages again.
        pageContainer.setVisibility(GONE);
    }

    public void setFragments(List<Fragment> pages) {
        FragmentManager manager = fragmentManager();
        // The pages need a FragmentActivity's manager. In any other context the call does nothing
        // and the old pages stay.
        if (manager == null) {
            return;
        }
        onDestroy();
        String[] titles = getResources().getStringArray(R.array.pu_floating_danmu_tabs);
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            // Titles come from the resource array in page order. A page past the end of the array
            // gets its 1-based number, so with two titles a third page is labelled 3.
            tab.setText(i < titles.length ? titles[i] : String.valueOf(i + 1));
            tab.setTextColor(0xFFFFFFFF);
            tab.setPadding(24, 8, 24, 8);
            tab.setOnClickListener(v -> select(index));
            tabBar.addView(tab);
            fragments.add(pages.get(i));
            // Each page is added with a tag and no container id, so the fragment runs its
            // lifecycle but the manager does not place its view anywhere.
            transaction.add(pages.get(i), "floating_page_" + i);
        }
        // The commit runs now so that the pages are in the manager before select(0) asks the first
        // one for its view.
        transaction.commitNowAllowingStateLoss();
        select(0);
    }

    private void select(int index) {
        // An out-of-range index, such as 0 when there are no pages, changes nothing.
        if (index >= fragments.size()) {
            return;
        }
        selected = index;
        pageContainer.setVisibility(VISIBLE);
        // The previous page's view is taken out first, since the container shows one page at a
        // time. A page that has no view yet leaves the container empty.
        pageContainer.removeAllViews();
        View page = fragments.get(index).getView();
        if (page != null) {
            pageContainer.addView(page);
        }
        // Tab children start at 1, after the watcher count, so page i matches child i + 1.
        // Selecting page 1 marks child 2 and no other.
        for (int i = 1; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i - 1 == selected);
        }
    }

    public void onDestroy() {
        pageContainer.removeAllViews();
        // Every tab is removed except child 0, the watcher count.
        while (tabBar.getChildCount() > 1) {
            tabBar.removeViewAt(1);
        }
        FragmentManager manager = fragmentManager();
        // Removal is skipped when there are no pages or the manager is already destroyed. The
        // commit runs later and is allowed after the state is saved.
        if (manager != null && !fragments.isEmpty() && !manager.isDestroyed()) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        // The list is cleared in every case, so a second call finds nothing to remove.
        fragments.clear();
    }

    private FragmentManager fragmentManager() {
        Context context = getContext();
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }
}
