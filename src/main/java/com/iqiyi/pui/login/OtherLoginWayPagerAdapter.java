/*
 * Pager adapter that builds one page per entry of a SparseArray of login-way groups and lays each
 * group's items into four fixed icon and title slots of an inflated layout. Each item gets its
 * icon, title and click listener, and the shared OtherWayView handles clicks on both the icon and
 * the title. The item type is stored as the icon's tag. An item whose type matches the stored
 * login level gets a corner badge, and type 15 gets a recommendation badge. Pages are removed on
 * destroy and matched by identity with the view returned.
 */
package com.iqiyi.pui.login;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import psdk.view.OtherWayView;
import psdk.view.PRL;

public class OtherLoginWayPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private SparseArray<List<OtherWayView.LoginWayItem>> wayGroups;
    private OtherWayView clickListener;

    public OtherLoginWayPagerAdapter(Context context, SparseArray<List<OtherWayView.LoginWayItem>> wayGroups, OtherWayView clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.wayGroups = wayGroups;
        this.clickListener = clickListener;
    }

    /**
     * A way is flagged when its type pairs with the current PwdVisibilityPrefs login level: 0 with
     * 29, 1 with 4, 3 with 2, 4 with 30, 5 with 1, 8 with 32. Any other type, or a mismatched
     * level, returns false. Example: type 1 at level 4 returns true, and type 1 at level 29 falls
     * through to false.
     */
    private boolean isWayAvailable(OtherWayView.LoginWayItem way) {
        switch (way.type) {
            case 0:
                if (PwdVisibilityPrefs.getLoginLevel() == 29) {
                    return true;
                }
                break;
            case 1:
                if (PwdVisibilityPrefs.getLoginLevel() == 4) {
                    return true;
                }
                break;
            case 3:
                if (PwdVisibilityPrefs.getLoginLevel() == 2) {
                    return true;
                }
                break;
            case 4:
                if (PwdVisibilityPrefs.getLoginLevel() == 30) {
                    return true;
                }
                break;
            case 5:
                if (PwdVisibilityPrefs.getLoginLevel() == 1) {
                    return true;
                }
                break;
            case 8:
                if (PwdVisibilityPrefs.getLoginLevel() == 32) {
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isRecommended(OtherWayView.LoginWayItem way) {
        if (way.type == 15) {
            return true;
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // instantiateItem looks groups up by key with get(position), so the keys are expected to
        // run from 0 to size minus 1. A missing key yields a null list.
        return wayGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching, then added to the container explicitly before it
        // is returned.
        View view = inflater.inflate(R.layout.psdk_other_login_way_item, container, false);

        // Counts items within this page's group to choose a slot, and starts again at 0 for every
        // page.
        int itemIndex = 0;
        List<OtherWayView.LoginWayItem> wayItems = wayGroups.get(position);
        for (OtherWayView.LoginWayItem way : wayItems) {
            View itemView = null;
            TextView tv = null;
            // Fresh layout params and a badge ImageView are made for each item. They are only
            // attached when a badge applies.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            switch (itemIndex) {
                case 0:
                    itemView = view.findViewById(R.id.img_one);
                    tv = view.findViewById(R.id.tv_one);
                    // The badge is aligned to the left edge of the slot's icon, shifted 60 pixels
                    // right, and added to the slot's PRL container.
                    if (isWayAvailable(way) || isRecommended(way)) {
                        PRL rl = (PRL) view.findViewById(R.id.rl_one);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
                        layoutParams.leftMargin = 60;
                        imageView.setLayoutParams(layoutParams);
                        // isWayAvailable takes precedence when both hold. Type 15 has no case in
                        // isWayAvailable, so a type-15 item always gets the recommendation badge.
                        if (isWayAvailable(way)) {
                            imageView.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            imageView.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(imageView);
                    }
                    break;
                case 1:
                    itemView = view.findViewById(R.id.img_two);
                    tv = view.findViewById(R.id.tv_two);
                    if (isWayAvailable(way) || isRecommended(way)) {
                        PRL rl = (PRL) view.findViewById(R.id.rl_two);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
                        layoutParams.leftMargin = 60;
                        imageView.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            imageView.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            imageView.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(imageView);
                    }
                    break;
                case 2:
                    itemView = view.findViewById(R.id.img_three);
                    tv = view.findViewById(R.id.tv_three);
                    if (isWayAvailable(way) || isRecommended(way)) {
                        PRL rl = (PRL) view.findViewById(R.id.rl_three);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
                        layoutParams.leftMargin = 60;
                        imageView.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            imageView.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            imageView.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(imageView);
                    }
                    break;
                default:
                    // the fourth and any later item use the last slot
                    itemView = view.findViewById(R.id.img_four);
                    tv = view.findViewById(R.id.tv_four);
                    if (isWayAvailable(way) || isRecommended(way)) {
                        PRL rl = (PRL) view.findViewById(R.id.rl_four);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
                        layoutParams.leftMargin = 60;
                        imageView.setLayoutParams(layoutParams);
                        if (isWayAvailable(way)) {
                            imageView.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            imageView.setImageResource(R.drawable.psdk_recom_login);
                        }
                        rl.addView(imageView);
                    }
                    break;
            }
            ((ImageView) itemView).setImageResource(way.iconRes);
            tv.setText(way.titleRes);
            // The item type travels with the clicked icon, so the shared listener can tell the
            // ways apart. The title view gets no tag here.
            itemView.setTag(way.type);
            tv.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            itemIndex ++;
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the object returned from instantiateItem.
        return view.equals(object);
    }
}
