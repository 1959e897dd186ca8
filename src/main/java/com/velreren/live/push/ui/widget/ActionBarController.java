/*
 * Wraps an inflated action bar view and exposes show, hide, text, color and listener operations
 * for its title and its left and right buttons. The child views are looked up once, in the
 * constructor, and later calls act only on those cached views.
 */
package com.velreren.live.push.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.live.push.ui.R;

public class ActionBarController {

    private final View mActionBarView;
    private final TextView mButtonLeft;
    private final TextView mButtonRight;
    private TextView mTextViewTitle;

    /**
     * The given view must contain children with the ids text_title, button_left and button_right,
     * because every later method uses these references directly.
     */
    public ActionBarController(View actionBarView) {
        this.mActionBarView = actionBarView;
        this.mTextViewTitle =  actionBarView.findViewById(R.id.text_title);
        this.mButtonLeft = actionBarView.findViewById(R.id.button_left);
        this.mButtonRight = actionBarView.findViewById(R.id.button_right);
    }

    /**
     * The cast works only when the right button's parent gives it MarginLayoutParams; otherwise it
     * throws ClassCastException.
     */
    public ViewGroup.MarginLayoutParams getButtonRightLayoutParams() {
        return (ViewGroup.MarginLayoutParams) mButtonRight.getLayoutParams();
    }

    public View getLeftButton() {
        return mButtonLeft;
    }

    public void hideLeftButton() {
        this.mButtonLeft.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        this.mButtonRight.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as enabled; an INVISIBLE bar also reports false.
     */
    public boolean isEnable() {
        return mActionBarView.getVisibility() == View.VISIBLE;
    }

    public void setActionBarBackgroundColor(int color) {
        mActionBarView.setBackgroundColor(color);
    }

    public void setBackgroundAlpha(float alpha) {
        mActionBarView.setAlpha(alpha);
    }

    public void setButtonRightClickable(boolean clickable) {
        mButtonRight.setClickable(clickable);
    }

    public void setEnable(boolean enable) {
        // GONE instead of INVISIBLE makes a disabled bar stop taking up layout space.
        this.mActionBarView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mActionBarView.requestLayout();
    }

    public void setOnClickLeftListener(View.OnClickListener listener) {
        this.mButtonLeft.setOnClickListener(listener);
    }

    public void setOnClickRightListener(View.OnClickListener listener) {
        this.mButtonRight.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        this.mButtonRight.setText(text);
    }

    /**
     * Sets the button's background, not a compound drawable, so any text set on the button stays
     * drawn on top of the image.
     */
    public void setRightImage(int drawableId) {
        this.mButtonRight.setBackgroundResource(drawableId);
    }

    public void setRightText(CharSequence text) {
        this.mButtonRight.setText(text);
    }

    public void setTitleClickListener(View.OnClickListener clickListener) {
        this.mTextViewTitle.setOnClickListener(clickListener);
    }

    public void setTitleText(CharSequence text) {
        // A null title is ignored, so the previous title stays on screen.
        if(text == null) {
            return;
        }
        mTextViewTitle.setText(text);
    }

    /**
     * strId is a string resource id, and TextView resolves it to the text.
     */
    public void setTitleText(int strId) {
        mTextViewTitle.setText(strId);
    }

    public void setTitleTextAlpha(float alpha) {
        mTextViewTitle.setAlpha(alpha);
    }

    public void showLeftButton() {
        this.mButtonLeft.setVisibility(View.VISIBLE);
    }

    public void showRightButton() {
        this.mButtonRight.setVisibility(View.VISIBLE);
    }
}
