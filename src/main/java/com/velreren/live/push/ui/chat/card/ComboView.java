/*
 * Renders a combo number as up to four digit images after a multiplier image, choosing one of
 * three colour palettes by the size of the number. The constructors all end in initView, which
 * inflates the layout and caches the five image views. setCombo then picks the palette and
 * multiplier image and passes the digits to setComboRes. Digit slots fill from mImg1, so the first
 * slot holds the highest nonzero digit.
 */
package com.velreren.live.push.ui.chat.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.live.push.ui.R;

public class ComboView extends LinearLayout {
    private ImageView mImgMulti = null;
    private ImageView mImg1 = null;
    private ImageView mImg2 = null;
    private ImageView mImg3 = null;
    private ImageView mImg4 = null;

    /**
     * Each palette array is indexed by digit value, so entry d must be the image for digit d and
     * all three arrays need ten entries in 0 to 9 order.
     */
    private final int[] mYellowIds = {R.drawable.zt_combo_1_0, R.drawable.zt_combo_1_1, R.drawable.zt_combo_1_2,
            R.drawable.zt_combo_1_3, R.drawable.zt_combo_1_4, R.drawable.zt_combo_1_5, R.drawable.zt_combo_1_6,
            R.drawable.zt_combo_1_7, R.drawable.zt_combo_1_8, R.drawable.zt_combo_1_9};

    private final int[] mOrangeIds = {R.drawable.zt_combo_2_0, R.drawable.zt_combo_2_1, R.drawable.zt_combo_2_2,
            R.drawable.zt_combo_2_3, R.drawable.zt_combo_2_4, R.drawable.zt_combo_2_5, R.drawable.zt_combo_2_6,
            R.drawable.zt_combo_2_7, R.drawable.zt_combo_2_8, R.drawable.zt_combo_2_9};

    private final int[] mRedIds = {R.drawable.zt_combo_3_0, R.drawable.zt_combo_3_1, R.drawable.zt_combo_3_2,
            R.drawable.zt_combo_3_3, R.drawable.zt_combo_3_4, R.drawable.zt_combo_3_5, R.drawable.zt_combo_3_6,
            R.drawable.zt_combo_3_7, R.drawable.zt_combo_3_8, R.drawable.zt_combo_3_9};

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.zt_layout_gift_combo, this);
        mImgMulti = (ImageView) findViewById(R.id.img_multi);
        mImg1 = (ImageView) findViewById(R.id.img_1);
        mImg2 = (ImageView) findViewById(R.id.img_2);
        mImg3 = (ImageView) findViewById(R.id.img_3);
        mImg4 = (ImageView) findViewById(R.id.img_4);
    }

    /**
     * Splits combo into decimal digits and shows only as many slots as the number has. For
     * example, 305 gives hundred 3, ten 0 and unit 5, so mImg1 to mImg3 show 3, 0, 5 and mImg4
     * stays hidden. Only the last four digits are read, and 0 shows a single 0 in mImg1.
     */
    private void setComboRes(int[] img, int combo) {
        // Slots 2 to 4 are reset first so a shorter number does not keep digits from a longer
        // previous one; INVISIBLE keeps their space reserved in the layout.
        mImg2.setVisibility(View.INVISIBLE);
        mImg3.setVisibility(View.INVISIBLE);
        mImg4.setVisibility(View.INVISIBLE);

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
     * Values up to 10 use the yellow palette, 11 to 20 orange and 21 or more red, and the
     * multiplier image always matches the palette.
     */
    public void setCombo(int combo) {
        if (combo < 11) {
            mImgMulti.setImageResource(R.drawable.zt_combo_1_x);
            setComboRes(mYellowIds, combo);
        } else if (combo < 21) {
            mImgMulti.setImageResource(R.drawable.zt_combo_2_x);
            setComboRes(mOrangeIds, combo);
            // Every value in this range has two digits, so the second slot is shown here as well
            // as inside setComboRes.
            mImg2.setVisibility(View.VISIBLE);
        } else {
            mImgMulti.setImageResource(R.drawable.zt_combo_3_x);
            setComboRes(mRedIds, combo);
        }
    }
}
