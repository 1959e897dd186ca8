package app.loginui;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * Turns a SparseArray of key lists into ViewPager pages, where each page is a horizontal
 * RecyclerView driven by an IconAdapter. A tap on an icon in any page is forwarded to a single
 * page listener. Each page container is created per instantiateItem, added to the pager, returned
 * as the page object and removed again in destroyItem.
 */
public class IconPagerAdapter extends PagerAdapter {
    private final SparseArray<List<String>> iconsByPage;
    private final PBActivity activity;
    private final OnPageIconClickListener listener;

    public interface OnPageIconClickListener {
        void onIconClick(String pingbackKey);
    }

    public IconPagerAdapter(PBActivity mActivity, SparseArray<List<String>> iconPages, OnPageIconClickListener pageListener) {
        this.activity = mActivity;
        this.iconsByPage = iconPages;
        this.listener = pageListener;

    }

    /**
     * 创建指定位置页面视图
     */
    @NonNull
    @Override
    public Object instantiateItem(ViewGroup color, int clickItem) {
        FrameLayout pageContainer = new FrameLayout(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The no-argument decoration puts a 25 dp gap after every icon except the last.
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        // Pages are read by position key, so keys are expected to run from 0 to size()-1; a
        // missing key returns null, which IconAdapter shows as an empty row.
        List<String> mItems = iconsByPage.get(clickItem);
        IconAdapter mAdapter = new IconAdapter(activity, mItems, iconName -> {
            // 处理点击事件
            if (listener != null) {
                listener.onIconClick(iconName);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The list wraps its content and is centred horizontally, so a short row of icons sits in
        // the middle of the page.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL; // 水平居中
        pageContainer.addView(recyclerView, lp);
        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        color.addView(pageContainer, vl);
        // The container itself is the page object, which is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return pageContainer;
    }

    /**
     * 销毁指定位置的页面视图
     */
    @Override
    public void destroyItem(@NonNull ViewGroup color, int plugin, @NonNull Object dockLightWindowContainers) {
        color.removeView((View) dockLightWindowContainers);
    }

    /**
     * 判断视图是否对应该页面对象
     */
    @Override
    public boolean isViewFromObject(@NonNull View v, @NonNull Object obj) {
        return v == obj;
    }

    /**
     * 获取页面总数
     */
    @Override
    public int getCount() {
        // Counts entries in the SparseArray, not the highest key.
        return iconsByPage.size();
    }
}
