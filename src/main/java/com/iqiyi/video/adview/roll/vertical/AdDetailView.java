/*
 * A LinearLayout holder for the ad's detail button that inflates its own layout into itself, with
 * a black background and its children centered vertically. The two shorter constructors chain into
 * the three-argument one, so initView runs once for each instance.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;

public class AdDetailView extends LinearLayout {
    public AdDetailView(Context context) {
        this(context, null);
    }

    public AdDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_detail, this);
    }
}
