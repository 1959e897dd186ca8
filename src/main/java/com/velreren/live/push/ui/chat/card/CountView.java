/*
 * Shows a count as one to four yellow digit images, using the same digit split as the combo
 * display but with no multiplier image and no choice of palette. initView inflates the layout and
 * caches the four slots, and setCount passes the value straight to setComboRes.
 */
package com.velreren.live.push.ui.chat.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.live.push.ui.R;

public class CountView extends RelativeLayout {
    private ImageView mImg1 = null;
    private ImageView mImg2 = null;
    private ImageView mImg3 = null;
    private ImageView mImg4 = null;

    /**
     * Indexed by digit value, so the ten entries must stay in 0 to 9 order.
     */
    private final int[] mYellowIds = {R.drawable.zt_combo_1_0, R.drawable.zt_combo_1_1, R.drawable.zt_combo_1_2,
            R.drawable.zt_combo_1_3, R.drawable.zt_combo_1_4, R.drawable.zt_combo_1_5, R.drawable.zt_combo_1_6,
            R.drawable.zt_combo_1_7, R.drawable.zt_combo_1_8, R.drawable.zt_combo_1_9};

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.zt_layout_gift_count, this);
        mImg1 = (ImageView) findViewById(R.id.img_1);
        mImg2 = (ImageView) findViewById(R.id.img_2);
        mImg3 = (ImageView) findViewById(R.id.img_3);
        mImg4 = (ImageView) findViewById(R.id.img_4);
    }

    /**
     * Fills slots from mImg1 with the highest nonzero digit first. For example, 42 puts 4 in mImg1
     * and 2 in mImg2 and leaves mImg3 and mImg4 gone. Only the last four digits of the value are
     * read.
     */
    private void setComboRes(int[] img, int combo) {
        // GONE, unlike INVISIBLE, takes unused slots out of the layout so the view shrinks to fit
        // the digits shown.
        mImg2.setVisibility(View.GONE);
        mImg3.setVisibility(View.GONE);
        mImg4.setVisibility(View.GONE);

        int thousand;
        int hundred;
        int ten;
        int unit;
        unit = combo % 10;
        ten = (combo / 10) % 10;
        hundred = (combo / 100) % 10;
        thousand = (combo / 1000) % 10;
        if (thousand > 0) {
            mImg1.setImageResource(img[thousand]);
            mImg2.setImageResource(img[hundred]);
            mImg3.setImageResource(img[ten]);
            mImg4.setImageResource(img[unit]);
            mImg2.setVisibility(View.VISIBLE);
            mImg3.setVisibility(View.VISIBLE);
            mImg4.setVisibility(View.VISIBLE);
        } else {
            if (hundred > 0) {
                mImg1.setImageResource(img[hundred]);
                mImg2.setImageResource(img[ten]);
                mImg3.setImageResource(img[unit]);
                mImg2.setVisibility(View.VISIBLE);
                mImg3.setVisibility(View.VISIBLE);
            } else {
                if (ten > 0) {
                    mImg1.setImageResource(img[ten]);
                    mImg2.setImageResource(img[unit]);
                    mImg2.setVisibility(View.VISIBLE);
                } else {
                    mImg1.setImageResource(img[unit]);
                }
            }
        }
    }

    /**
     * Every count uses the yellow palette; there is no tiering by size.
     */
    public void setCount(int combo) {
        setComboRes(mYellowIds, combo);
    }
}
