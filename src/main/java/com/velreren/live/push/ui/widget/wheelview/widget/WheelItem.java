/*
 * Builds one row of a wheel list: a 45dp-high, centered horizontal LinearLayout holding an
 * ImageView that starts hidden and a single-line black TextView. setImage shows the icon beside
 * the text, and setText replaces the label and optionally its gravity.
 */
package com.velreren.live.push.ui.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.live.push.ui.widget.wheelview.util.WheelUtils;

public class WheelItem extends FrameLayout {
    private ImageView mImage;
    private TextView mText;

    public WheelItem(Context context) {
        super(context);
        init();
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LinearLayout root = new LinearLayout(getContext());
        // Row height is fixed at 45dp and converted to pixels by WheelUtils.dip2px, while the
        // width fills the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                WheelUtils.dip2px(getContext(), 45));
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Padding and the image margin below are raw pixels, not dp, so their visual size varies
        // with screen density.
        root.setPadding(20, 20, 20, 20);
        root.setGravity(Gravity.CENTER);
        addView(root, params);

        mImage = new ImageView(getContext());
        // Tags 100 and 101 distinguish the image view and the text view inside the row.
        mImage.setTag(100);
        // GONE keeps the image from taking any space until setImage is called, so text-only rows
        // center the label alone.
        mImage.setVisibility(GONE);
        FrameLayout.LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.rightMargin = 20;
        root.addView(mImage, imageParams);


        mText = new TextView(getContext());
        mText.setTag(101);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setSingleLine();
        mText.setIncludeFontPadding(false);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.BLACK);

        // MATCH_PARENT lets the label take all width left after the image; long text is cut with a
        // trailing ellipsis on one line.
        FrameLayout.LayoutParams textParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        root.addView(mText, textParam);
    }

    public void setImage(int imageId) {
        mImage.setVisibility(VISIBLE);
        mImage.setImageResource(imageId);
    }

    public void setText(CharSequence text, int gravity) {
        mText.setText(text);
        // Only a positive gravity is applied; 0 (Gravity.NO_GRAVITY) or a negative value keeps the
        // current gravity, which starts as CENTER.
        if (gravity > 0) {
            mText.setGravity(gravity);
        }
    }
}
